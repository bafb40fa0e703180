/*
 * Builds a row widget from an inflated layout with a text label, an icon image and a switch, all
 * added as children of this LinearLayout. The two- and three-argument constructors fill the label
 * and icon from XML attributes after inflation. The one-argument form leaves them empty until
 * setName or setTrashIcon is called. Callers reach the switch through getTrashSwitch.
 */
package de.galsator.stappy.core.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import de.galsator.stappy.R;

public class TrashSwitcher extends LinearLayout {
    private static final String TAG = TrashSwitcher.class.getSimpleName();
    private final LayoutInflater mInflater;
    private final Context context;
    private CustomTextView nameView;
    private Switch switchView;
    private ImageView imageView;

    public TrashSwitcher(Context context) {
        super( context );
        this.context = context;
        mInflater = LayoutInflater.from(context);
        init();
    }

    public TrashSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        mInflater = LayoutInflater.from(context);
        // views must exist before the attributes are applied to them
        init();
        setAttributes(context, attrs);
    }

    public TrashSwitcher(Context context, AttributeSet attrs, int defStyleAttr) {
        super( context, attrs, defStyleAttr );
        this.context = context;
        mInflater = LayoutInflater.from(context);
        init();
        setAttributes(context, attrs);
    }

    private void setAttributes(Context context, AttributeSet attrs) {
        final TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.TrashSwitcher,
                0, 0);

        try {
            // Indexes follow the attribute order in R.styleable.TrashSwitcher: slot 1 holds the
            // label text and slot 0 the drawable. A missing attribute yields null, which leaves
            // the view empty.
            String name = styledAttributes.getString(1);
            Drawable drawable = styledAttributes.getDrawable(0);
            nameView.setText(name);
            imageView.setImageDrawable(drawable);

        } finally {
            // Recycled in finally so the array is returned even if applying a value throws.
            styledAttributes.recycle();
        }
    }

    private void init() {
        // With attachToRoot true, the layout's children go into this view and inflate returns this
        // view, so the lookups below search those children.
        View rootView = mInflater.inflate(R.layout.core_utils_trash_switcher, this, true);
        nameView = (CustomTextView) rootView.findViewById(R.id.trashName);
        imageView = (ImageView) rootView.findViewById(R.id.trashDrawable);
        switchView = (Switch) rootView.findViewById(R.id.trashSwitch);
    }

    public void setName(String text) {
        nameView.setText(text);
    }

    public Switch getTrashSwitch() {
        return switchView;
    }

    public void setCircleColor(String color) {
        Drawable background = imageView.getBackground();
        // The image view needs a background in the layout, because getBackground can return null.
        // Color.parseColor throws IllegalArgumentException for a string it cannot read. The string
        // round trip yields the same int, and SRC mode paints that color in place of the
        // background's own colors.
        background.setColorFilter(Integer.parseInt(String.valueOf(Color.parseColor(color))), PorterDuff.Mode.SRC);
    }

    public void setTrashIcon(int resource) {
        imageView.setImageResource(resource);
    }
}
