/*
 * Custom toggle-like view showing a transport icon, a trip length, a check box and a triangle
 * indicator, whose checked flag drives both the check box and the indicator. The constructors
 * inflate the layout in init() before setAttributes() reads XML values, because setAttributes
 * calls setChecked and fills child views that init() looks up. The one-argument constructor skips
 * setAttributes, so it starts unchecked with the layout's defaults. Callers change the icon, trip
 * length and checked state later through the public setters.
 */
package de.galsator.stappy.content.oepnv.premium.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomTextView;
import de.galsator.stappy.core.utils.TriangleIndicator;

public class OepnvTriptypeButton extends RelativeLayout {

    private final LayoutInflater mInflater;
    private final Context context;
    private TriangleIndicator indicator;
    private CustomTextView tripLength;
    private ImageView typeIcon;

    private CheckBox checkBox;

    private boolean mIsChecked = false;
    /**
     * State set merged into the drawable state while checked, so state-list backgrounds can use
     * android:state_checked.
     */
    private static final int[] STATE_CHECKED = {
            android.R.attr.state_checked
    };

    public OepnvTriptypeButton(Context context) {
        super(context);
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        init();
    }

    public OepnvTriptypeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mInflater = LayoutInflater.from(context);
        this.context = context;

        init();
        setAttributes(attrs);

    }

    public OepnvTriptypeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        init();
        setAttributes(attrs);

    }

    private void init() {
        final View view = mInflater.inflate(R.layout.content_oepnv_view_triptype_button, this, true);

        typeIcon = (ImageView) view.findViewById(R.id.typeIcon);
        indicator = (TriangleIndicator) view.findViewById(R.id.indicator);
        tripLength = (CustomTextView) view.findViewById(R.id.tripLength);
        checkBox = (CheckBox) view.findViewById(R.id.checkBox);
    }

    private void setAttributes(AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OepnvTriptypeButton);

        // Index 0 is the initial checked flag (default false); setChecked then updates the check
        // box and indicator to match it.
        mIsChecked = a.getBoolean(0, false);
        setChecked(mIsChecked);

        Drawable drawable = a.getDrawable(1);
        String tripTime = a.getString(2);

        try {
            // A missing icon or trip text leaves the layout's own value in place instead of
            // clearing it.
            if (drawable != null) {
                typeIcon.setImageDrawable(drawable);
            }

            if (tripTime != null) {
                tripLength.setText(tripTime);
            }

        } finally {
            a.recycle();
        }
    }

    public void setIcon(int resourceId) {
        typeIcon.setImageResource(resourceId);
    }

    public void setTripLength(String tripTime) {
        tripLength.setText(tripTime);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asks the parent for two extra slots so mergeDrawableStates has room for the checked
        // state.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 2);
        if (mIsChecked) {
            mergeDrawableStates(drawableState, STATE_CHECKED);
        }
        return drawableState;
    }

    public boolean isChecked() {
        return mIsChecked;
    }

    /**
     * Keeps mIsChecked, the check box and the indicator in step; INVISIBLE rather than GONE keeps
     * the indicator's space, so the layout does not shift when toggled.
     */
    public void setChecked(boolean isChecked) {
        mIsChecked = isChecked;
        checkBox.setChecked(mIsChecked);

        if (isChecked) {
            indicator.setVisibility(View.VISIBLE);
        } else {
            indicator.setVisibility(View.INVISIBLE);
        }
    }
}
