/*
 * A three-tab bar in which a rounded indicator image slides behind the labels to mark the active
 * tab. The constructors read XML attributes when given, then build the indicator and a row of
 * equally wide TextViews on top of it. onMeasure sizes the indicator to a third of the width and
 * places it on the active tab. setActiveItem, reached from a tap or from outside, animates it
 * there and may recolor the labels.
 */
package de.galsator.stappy.core.utils;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.listener.PositionClickListener;

import java.util.ArrayList;

public class AnimatedTabBar extends RelativeLayout {

    /**
     * These are fixed labels; their count must stay three, because onMeasure divides the width by
     * 3 for the indicator.
     */
    private String[] titles = {"Heute", "Morgen", "\u00dcbermorgen"};
    private ArrayList<TextView> buttons = new ArrayList<>();
    private ImageView activeIndicator;
    private int indicatorMargin;
    private int indicatorWidth;
    private int activeItem = 0;
    private int activeTextColor;
    private int inactiveTextColor;
    private boolean tintInactiveItems;
    private PositionClickListener listener;

    /**
     * Without attributes the bar starts on tab 0 and never tints inactive labels.
     */
    public AnimatedTabBar(Context context) {
        super(context);
        init(context);
    }

    public AnimatedTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttributes(context, attrs);
        init(context);
    }

    public AnimatedTabBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAttributes(context, attrs);
        init(context);
    }

    private void setAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AnimatedTabBar, 0, 0);

        try {
            // Styleable index 0 gives the starting tab and index 1 whether inactive labels get the
            // inactive color; they default to 0 and false, and the array is recycled in finally
            // even if a read throws.
            activeItem = a.getInt(0, 0);
            tintInactiveItems = a.getBoolean(1, false);
        } finally {
            a.recycle();
        }

        if(!isInEditMode()) {
        }
    }

    private void init(Context context) {
        //region resource holder
        final Drawable indicatorBackground = getResources().getDrawable(R.drawable.button_primary_radius_small);
        final float textSize = getResources().getDimensionPixelSize(R.dimen.font_medium);
        indicatorMargin = getResources().getDimensionPixelSize(R.dimen.navigation_elevator_width);
        activeTextColor = ContextCompat.getColor(context, R.color.white);
        inactiveTextColor = ContextCompat.getColor(context, R.color.colorPrimary);
        //endregion

        //region background
        activeIndicator = new ImageView(context);
        activeIndicator.setImageDrawable(indicatorBackground);
        // Added before the label row so the RelativeLayout draws it underneath the labels.
        addView(activeIndicator);
        //endregion

        //region nav items
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout llView = new LinearLayout(context);
        llView.setLayoutParams(llParams);
        llView.setOrientation(LinearLayout.HORIZONTAL);
        addView(llView);

        // Width 0 with weight 1 splits the row evenly, one third per label; all labels share this
        // one params object.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1F);
        for(int i = 0; i < titles.length; i++) {
            final int position = i;
            final TextView button = new TextView(context);
            button.setText(titles[i]);
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            button.setTextColor(activeTextColor);

            // The asset typeface is not loaded in the layout editor preview.
            if(!isInEditMode()) {
                final Typeface customTypeface = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_bold));
                button.setTypeface(customTypeface);
            }

            button.setGravity(Gravity.CENTER);
            button.setLayoutParams(textParams);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener hears the tapped position before the indicator starts moving.
                    if(listener != null) {
                        listener.onClick(position);
                    }

                    setActiveItem(position);

                }
            });

            buttons.add(button);
            llView.addView(button);

        }
        //endregion

        setActiveItem(activeItem);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        // For example, a width of 900 px gives an indicator 300 px wide, and activeItem 2 puts it
        // at x = 600 without animation.
        indicatorWidth = parentWidth/3;
        activeIndicator.getLayoutParams().width = indicatorWidth;
        activeIndicator.getLayoutParams().height = parentHeight;
        activeIndicator.setPadding(indicatorMargin, indicatorMargin, indicatorMargin, indicatorMargin);

        final float indicatorX = (indicatorWidth*activeItem);
        activeIndicator.setX(indicatorX);

        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setActiveItem(int item) {

        activeItem = item;
        // indicatorWidth is 0 until the first measure, so a call before then targets x 0;
        // onMeasure later sets x from activeItem directly.
        final float indicatorX = (indicatorWidth*item);

        ObjectAnimator mAutoCenterAnimator = ObjectAnimator.ofFloat(activeIndicator, "x", 0F);
        // With a single float value the animator starts from the indicator's current x and moves
        // to indicatorX over 500 ms, replacing the 0 given to ofFloat.
        mAutoCenterAnimator.setFloatValues(indicatorX);
        mAutoCenterAnimator.setDuration(500);
        mAutoCenterAnimator.start();

        // Without tinting, label colors are left as they are. With it, only the label at item
        // takes the active color.
        if(tintInactiveItems) {
            for (int i = 0; i < buttons.size(); i++) {
                TextView button = buttons.get(i);
                if(i != item) {
                    button.setTextColor(inactiveTextColor);
                }else{
                    button.setTextColor(activeTextColor);
                }
            }

            invalidate();
        }

    }

    public void setListener(PositionClickListener listener) {
        this.listener = listener;
    }
}
