/*
 * A custom View that draws a row of arrow-shaped crumbs with centred titles and lets the user tap
 * unlocked ones. Titles become BreadcrumbItem entries through addItems, either from setCrumbTitles
 * or, in the layout editor, from sample titles. onMeasure splits the width evenly, stores each
 * item's hit rectangle and builds its arrow Path. onDraw fills each path in the selected or idle
 * color and draws the title on top. Touches, setSelectedPosition and setItemLocked change the
 * items' flags and redraw.
 */
package de.galsator.stappy.core.utils;

import android.content.Context;
import android.content.res.TypedArray;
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

public class Breadcrumb  extends View {

    private ArrayList<BreadcrumbItem> items = new ArrayList<>();
    private String[] crumbTitles = {"Crumb A", "Crumb B", "Crumb C", "Crumb D"};
    private Context mContext;
    private int currentItem = 0;
    private int paddingMedium;
    private int idleColor;
    private int selectedColor;
    private Paint idlePaint;
    private Paint selectedPaint;
    private Paint textPaint;
    private Paint textPaintLocked;
    private float cornerRadiusSmall;

    private CustomTabClickListener listener;

    /**
     * This constructor skips setAttributes, so idleColor and selectedColor keep the int default 0.
     */
    public Breadcrumb(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public Breadcrumb(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setAttributes(context, attrs);
        init();
    }

    public Breadcrumb(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setAttributes(context, attrs);
        init();
    }

    private void setAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.Breadcrumb, 0, 0);
        try {
            // Styleable index 0 gives the idle fill and index 1 the selected fill, falling back to
            // the resource colors; the array is recycled in finally.
            idleColor = a.getInt(0, getResources().getColor(R.color.ready_dark_color));
            selectedColor = a.getInt(1, getResources().getColor(R.color.colorPrimary));
        } finally {
            a.recycle();
        }
    }

    private void init() {
        //region add resources
        paddingMedium = (int) getResources().getDimension(R.dimen.padding_medium);
        final int textColor = getResources().getColor(R.color.white);
        final int textColorLocked = getResources().getColor(R.color.white_transparent);
        final int textSize = getResources().getDimensionPixelSize(R.dimen.font_small);
        cornerRadiusSmall = getResources().getDimension(R.dimen.corner_radius_small);
        //endregion

        //region configure paints
        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaintLocked = new Paint();
        textPaintLocked.setColor(textColorLocked);
        textPaintLocked.setTextSize(textSize);
        textPaintLocked.setAntiAlias(true);
        idlePaint = new Paint();
        idlePaint.setColor(idleColor);
        idlePaint.setAntiAlias(true);
        selectedPaint = new Paint();
        selectedPaint.setColor(selectedColor);
        selectedPaint.setAntiAlias(true);
        //endregion

        //region some checks for local view
        if(isInEditMode()) {
            addItems(crumbTitles);
            setSelectedPosition(1);
        }else{
            Typeface customTypeface = Typeface.createFromAsset(mContext.getAssets(), mContext.getString(R.string.font_book));
            textPaint.setTypeface(customTypeface);
        }
        //endregion
    }

    /**
     * Each call appends one item per title to the list; earlier items are not removed.
     */
    public void setCrumbTitles(String[] crumbTitles) {
        this.crumbTitles = crumbTitles;
        addItems(crumbTitles);

        // If any title is longer than 16 characters, both text paints switch to the tiny font for
        // every crumb. The loop stops at the first such title, and later calls do not set the size
        // back.
        for(String crumb : crumbTitles) {
            if(crumb.length() > 16) {
                int textSize = getResources().getDimensionPixelSize(R.dimen.font_tiny);
                textPaint.setTextSize(textSize);
                textPaintLocked.setTextSize(textSize);
                break;
            }
        }
    }

    private void addItems(String[] crumbTitles) {
        for(int i = 0; i < crumbTitles.length; i++) {
            BreadcrumbItem item = new BreadcrumbItem();
            item.setTitle(crumbTitles[i]);
            item.setPosition(i);

            // The item at index 1 starts selected; with fewer than two titles no item starts
            // selected.
            if(i == 1) {
                item.setSelected(true);
            }

            items.add(item);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        final int parentHeightHalf = parentHeight/2;

        // An empty list skips this loop, so the division by items.size() never sees zero.
        for(BreadcrumbItem item : items) {
            // For example, width 1000 with four items gives each item 250. With paddingMedium 10,
            // position 1 gets left 260 and right 490, and its hit rectangle spans those x values
            // from y 10 to the height minus 10.
            item.setWidth(parentWidth/items.size());
            int left = (item.getPosition()*item.getWidth())+paddingMedium;
            int right = ((item.getPosition()+1)*item.getWidth())-paddingMedium;
            // Touches are tested against this rectangle, not the path, so the point and notch
            // areas do not change hit testing.
            item.setBackground(left, paddingMedium, right, parentHeight-paddingMedium);

            Path breadcrumbPath = new Path();
            // The first item has rounded left corners and a point at right + 1.5 × padding on the
            // vertical centre that reaches into the next crumb. A single item also takes this
            // branch, because position 0 is tested first.
            if(item.getPosition() == 0) {
                breadcrumbPath.moveTo(left, paddingMedium+cornerRadiusSmall);
                breadcrumbPath.quadTo(left, paddingMedium, left+cornerRadiusSmall, paddingMedium);
                breadcrumbPath.lineTo(right-paddingMedium, paddingMedium);
                breadcrumbPath.lineTo(right+paddingMedium*1.5F, parentHeightHalf);
                breadcrumbPath.lineTo(right-paddingMedium, parentHeight-paddingMedium);
                breadcrumbPath.lineTo(left+cornerRadiusSmall, parentHeight-paddingMedium);
                breadcrumbPath.quadTo(left, parentHeight-paddingMedium, left, parentHeight-paddingMedium-cornerRadiusSmall);
            }else if(item.getPosition() == items.size()-1) {
                breadcrumbPath.moveTo(left-paddingMedium*2, paddingMedium);
                breadcrumbPath.lineTo(right-cornerRadiusSmall, paddingMedium);
                breadcrumbPath.quadTo(right, paddingMedium, right, paddingMedium+cornerRadiusSmall);
                breadcrumbPath.lineTo(right, parentHeight-paddingMedium-cornerRadiusSmall);
                breadcrumbPath.quadTo(right, parentHeight-paddingMedium, right-cornerRadiusSmall, parentHeight-paddingMedium);
                breadcrumbPath.lineTo(left-paddingMedium*2, parentHeight-paddingMedium);
                breadcrumbPath.lineTo(left+paddingMedium*0.5F, parentHeightHalf);
            }else{
                breadcrumbPath.moveTo(left-paddingMedium*2, paddingMedium);
                breadcrumbPath.lineTo(right-paddingMedium, paddingMedium);
                breadcrumbPath.lineTo(right+paddingMedium*1.5F, parentHeightHalf);
                breadcrumbPath.lineTo(right-paddingMedium, parentHeight-paddingMedium);
                breadcrumbPath.lineTo(left-paddingMedium*2, parentHeight-paddingMedium);
                breadcrumbPath.lineTo(left+paddingMedium*0.5F, parentHeightHalf);
            }

            breadcrumbPath.close();
            item.setBackgroundPath(breadcrumbPath);
        }

        setMeasuredDimension(parentWidth, parentHeight);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int parentHeightHalf = getHeight()/2;
        Rect bounds = new Rect();
        for(BreadcrumbItem item : items) {
            // A pressed item is filled as selected while the finger is down, even if it is not
            // selected.
            if(item.isSelected() || item.isPressed()) {
                canvas.drawPath(item.getBackgroundPath(), selectedPaint);
            }else{
                canvas.drawPath(item.getBackgroundPath(), idlePaint);
            }

            // For example, position 2 with width 250 centres at 625. A title 100 px wide then
            // starts at x 575, and its baseline sits a third of the text height below the view's
            // middle.
            final int textCenter = (item.getPosition()*item.getWidth())+(item.getWidth()/2);
            textPaint.getTextBounds(item.getTitle(), 0, item.getTitle().length(), bounds);
            if(item.isLocked()) {
                canvas.drawText(item.getTitle(), textCenter-(bounds.width()/2), parentHeightHalf+(bounds.height()/3), textPaintLocked);
            }else{
                canvas.drawText(item.getTitle(), textCenter-(bounds.width()/2), parentHeightHalf+(bounds.height()/3), textPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning true for the down event keeps the following up event coming to this view; any
        // other action returns false.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                for(BreadcrumbItem item : items) {

                    // Every unlocked item under the finger is marked pressed, and the view is
                    // redrawn.
                    if(!item.isLocked() && item.overlaps(event.getX(), event.getY())) {
                        item.setPressed(true);
                        invalidate();
                    }

                }
                break;
            case MotionEvent.ACTION_UP:

                // On up, pressed is cleared on all items, then the unlocked item under the finger
                // is selected and its position reported. Other items keep their selected flag.
                for(BreadcrumbItem item : items) {
                    item.setPressed(false);

                    if(!item.isLocked() && item.overlaps(event.getX(), event.getY())) {
                        item.setSelected(true);
                        if(listener != null) {
                            listener.onTabClick(item.getPosition());
                        }
                    }

                }
                invalidate();

                break;
            default:
                //couldn't handle which action this is - don't care
                return false;
        }

        return true;
    }

    public void setTabClickListener(CustomTabClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        for(BreadcrumbItem item : items) {
            // Selection works as progress: with position 1, items 0 and 1 are selected and all
            // later ones are cleared.
            if(item.getPosition() <= position) {
                item.setSelected(true);
            }else{
                item.setSelected(false);
            }
        }

        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * ArrayList.get throws for an index not yet added, so the titles must be set first. Locked
     * items ignore touches and use the locked text paint. No redraw is requested here.
     */
    public void setItemLocked(int position) {
        items.get(position).setLocked(true);
    }

    /**
     * Per-crumb state holds the title, index, selection, press and lock flags, hit rectangle,
     * arrow path and width, all filled in by the enclosing view.
     */
    private class BreadcrumbItem {

        private String title;
        private int position;
        private boolean selected = false;
        private boolean pressed = false;
        private boolean locked = false;
        private RectF background = new RectF();
        private Path backgroundPath = new Path();
        private int width;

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

        public void setBackground(float left, float top, float right, float bottom) {
            this.background.set(left, top, right, bottom);
        }

        public Path getBackgroundPath() {
            return backgroundPath;
        }

        public void setBackgroundPath(Path backgroundPath) {
            this.backgroundPath = backgroundPath;
        }

        public boolean overlaps(float x, float y) {
            return this.background.contains(x, y);
        }

        public boolean isPressed() {
            return pressed;
        }

        public void setPressed(boolean pressed) {
            this.pressed = pressed;
        }

        public boolean isLocked() {
            return locked;
        }

        public void setLocked(boolean locked) {
            this.locked = locked;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }

}
