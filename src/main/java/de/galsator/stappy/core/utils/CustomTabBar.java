/*
 * Draws a row of equal-width tabs, one per title, with rounded outer corners on the first and last
 * tab, and tracks which tab is pressed and which is selected. Each title becomes a TabItem that
 * stores its position, its width, a rectangle used for hit tests and a path used for painting.
 * onMeasure must run after the titles are set, because it fills in those rectangles and paths. A
 * touch marks the tab under the finger as pressed, and the release selects the tab under it and
 * reports its position to the listener. setSelectedPosition selects a tab from code and does not
 * call the listener.
 */
package de.galsator.stappy.core.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.listener.CustomTabClickListener;

import java.util.ArrayList;

/**
 * This class provides a tabbar which displays multiple tabs and reacts to user clicks.
 */
public class CustomTabBar extends View {

    /**
     * Items are kept in position order, with each one's position equal to its index at the time it
     * was added.
     */
    private ArrayList<TabItem> items = new ArrayList<>();
    /**
     * init adds these titles only in edit mode; setCrumbTitles replaces them.
     */
    private String[] crumbTitles = new String[]{"Crumb A", "Crumb B", "Crumb C", "Crumb D"};
    private Paint textPaint, textPaintLocked, idlePaint, selectedPaint, pressedPaint;
    private float cornerRadiusSmall;
    /**
     * currentItem holds the last position selected, by a tap or by setSelectedPosition.
     */
    private int currentItem;

    private Context mContext;
    private CustomTabClickListener listener;

    public CustomTabBar(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public CustomTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public CustomTabBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        int textColor = getResources().getColor(R.color.white);
        int textColorLocked = getResources().getColor(R.color.white_transparent);
        int idleColor = getResources().getColor(R.color.white_very_transparent);
        int selectedColor = getResources().getColor(R.color.colorPrimary);
        int pressedColor = getResources().getColor(R.color.colorPrimaryDark);
        int textSize = getResources().getDimensionPixelSize(R.dimen.font_small);
        cornerRadiusSmall = getResources().getDimension(R.dimen.corner_radius_small);

        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);

        textPaintLocked = new Paint();
        // Paint.set copies every attribute of textPaint, so the locked paint has the same size and
        // antialiasing and differs only in colour.
        textPaintLocked.set(textPaint);
        textPaintLocked.setColor(textColorLocked);

        idlePaint = new Paint();
        idlePaint.setColor(idleColor);
        idlePaint.setAntiAlias(true);

        selectedPaint = new Paint();
        // The selected and pressed paints copy the idle paint's antialiasing and change only the
        // colour.
        selectedPaint.set(idlePaint);
        selectedPaint.setColor(selectedColor);

        pressedPaint = new Paint();
        pressedPaint.set(idlePaint);
        pressedPaint.setColor(pressedColor);

        // In the layout editor the bar shows the sample titles with the second tab selected, and
        // the asset font is loaded only outside the editor.
        if (isInEditMode()) {
            addItems(crumbTitles);
            setSelectedPosition(1);
        } else {
            Typeface tf = Typeface.createFromAsset(mContext.getAssets(), mContext.getString(R.string.font_book));
            textPaint.setTypeface(tf);
        }
    }

    /**
     * This method sets CrumbTitles to populate the tabBar's items with.
     *
     * @param titles Array of Strings which will be filled in as Crumb's names.
     */
    public void setCrumbTitles(String[] titles) {
        // New titles are added as items immediately, and their geometry is filled in on the next
        // measure pass.
        crumbTitles = titles;
        addItems(crumbTitles);
        for (String s : crumbTitles) {
            // A title longer than 20 characters switches both text paints to the tiny size for
            // every tab, not just the long one. The loop stops at the first such title.
            if (s.length() > 20) {
                int textSize = getResources().getDimensionPixelSize(R.dimen.font_tiny);
                textPaint.setTextSize(textSize);
                textPaintLocked.setTextSize(textSize);
                break;
            }
        }
    }

    private void addItems(String[] titles) {
        // Each item's position is its index in the titles array, starting at 0.
        for (int i = 0; i < titles.length; i++) {
            CustomTabBar.TabItem item = new CustomTabBar.TabItem();
            item.setTitle(titles[i]);
            item.setPosition(i);
            items.add(item);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int desiredHeight = MeasureSpec.getSize(heightMeasureSpec);

        for (CustomTabBar.TabItem item : items) {
            Path currentPath = new Path();
            // Width is split by integer division, so with 1000 pixels and 3 tabs each tab is 333
            // pixels wide, the tabs end at 999, and the last pixel is left unfilled. With no items
            // the loop body never runs, so there is no division by zero.
            item.setWidth(desiredWidth / items.size());
            int start = item.getPosition() * item.getWidth();
            int end = (item.getPosition() + 1) * item.getWidth();
            item.setBackground(start, 0, end, desiredHeight);
            // The first tab is rounded on its left corners only. A single tab also takes this
            // branch, because it is tested before the last-tab case.
            if (item.getPosition() == 0) {
                currentPath.moveTo(start, cornerRadiusSmall);
                currentPath.quadTo(start, 0, start + cornerRadiusSmall, 0);
                currentPath.lineTo(end, 0);
                currentPath.lineTo(end, desiredHeight);
                currentPath.lineTo(start + cornerRadiusSmall, desiredHeight);
                currentPath.quadTo(start, desiredHeight, start, desiredHeight - cornerRadiusSmall);
            } else if (item.getPosition() == items.size() - 1) {
                currentPath.moveTo(start, 0);
                currentPath.lineTo(end - cornerRadiusSmall, 0);
                currentPath.quadTo(end, 0, end, cornerRadiusSmall);
                currentPath.lineTo(end, desiredHeight - cornerRadiusSmall);
                currentPath.quadTo(end, desiredHeight, end - cornerRadiusSmall, desiredHeight);
                currentPath.lineTo(start, desiredHeight);
            } else {
                currentPath.moveTo(start, 0);
                currentPath.lineTo(end, 0);
                currentPath.lineTo(end, desiredHeight);
                currentPath.lineTo(start, desiredHeight);
            }
            currentPath.close();
            item.setBackgroundPath(currentPath);
        }

        setMeasuredDimension(desiredWidth, desiredHeight);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centerY = getHeight() / 2;

        for (CustomTabBar.TabItem item : items) {
            Rect boundsText = new Rect();

            // Pressed is checked before selected, so a tab under the finger shows the pressed
            // colour even if it is already selected.
            if (item.isPressed()) {
                canvas.drawPath(item.getBackgroundPath(), pressedPaint);
            } else if (item.isSelected()) {
                canvas.drawPath(item.getBackgroundPath(), selectedPaint);
            } else {
                canvas.drawPath(item.getBackgroundPath(), idlePaint);
            }
            // For example, with a tab width of 333, the tab at position 1 has its centre at 333 +
            // 166 = 499.
            int centerX = (item.getPosition() * item.getWidth()) + (item.getWidth() / 2);
            textPaint.getTextBounds(item.getTitle(), 0, item.getTitle().length(), boundsText);
            // drawText takes a baseline, so adding a third of the text height lowers the glyphs
            // until they sit roughly centred on centerY.
            canvas.drawText(item.getTitle(), centerX - (boundsText.width() / 2), centerY + (boundsText.height() / 3), textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                result = true;
                // Only tabs under the finger become pressed. Returning true claims the gesture so
                // that the up or cancel event follows.
                for (CustomTabBar.TabItem item : items) {
                    if (item.overlaps(event.getX(), event.getY())) {
                        item.setPressed(true);
                        invalidate();
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                result = true;
                // Releasing outside every tab keeps the current selection. The listener is called
                // without a null check.
                boolean hit = false;
                // RectF.contains includes the left and top edges but excludes the right and bottom
                // ones, so adjacent tabs never both contain a point, and at most one tab is hit.
                for (CustomTabBar.TabItem item : items) {
                    if (item.overlaps(event.getX(), event.getY())) {
                        hit = true;
                    }
                }
                for (CustomTabBar.TabItem item : items) {
                    item.setPressed(false);
                    if (item.overlaps(event.getX(), event.getY())) {
                        item.setSelected(true);
                        currentItem = item.getPosition();
                        listener.onTabClick(item.getPosition());
                    } else if (hit) {
                        item.setSelected(false);
                    }
                }

                invalidate();
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                // A cancelled gesture clears the pressed state without selecting anything and
                // returns false.
                for (CustomTabBar.TabItem item : items) {
                    item.setPressed(false);
                }
                invalidate();
                break;
            }
        }

        return result;
    }

    /**
     * This method sets the TabClickListener which reacts on tab-clicks.
     *
     * @param listener The TabClickListener to react on tab-clicks.
     */
    public void setTabClickListener(CustomTabClickListener listener) {
        this.listener = listener;
    }

    /**
     * This method sets the passed position as selected.
     *
     * @param currentItem The currentPosition to set as selected.
     */
    public void setSelectedPosition(int currentItem) {
        // currentItem is stored even if no item has that position; in that case every tab ends up
        // deselected.
        this.currentItem = currentItem;
        for (CustomTabBar.TabItem item : items) {
            if (item.getPosition() == currentItem) {
                item.setSelected(true);
            } else {
                item.setSelected(false);
            }
        }
        invalidate();
    }

    /**
     * @return The current Position which is set as selected.
     */
    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * TabItem holds one tab's state; all of its geometry is written by onMeasure, and its pressed
     * and selected flags are written by the touch and selection methods.
     */
    private class TabItem {
        private String title;
        private int width, position;
        private boolean selected = false, pressed = false;

        private RectF background = new RectF();
        private Path backgroundPath = new Path();

        public TabItem() {

        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * This rectangle is used only for hit testing in overlaps; painting uses the separate
         * path.
         */
        public void setBackground(float left, float top, float right, float bottom) {
            background.set(left, top, right, bottom);
        }

        public Path getBackgroundPath() {
            return backgroundPath;
        }

        public void setBackgroundPath(Path backgroundPath) {
            this.backgroundPath = backgroundPath;
        }

        public boolean overlaps(float x, float y) {
            return background.contains(x, y);
        }

        public boolean isPressed() {
            return pressed;
        }

        public void setPressed(boolean pressed) {
            this.pressed = pressed;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }
}
