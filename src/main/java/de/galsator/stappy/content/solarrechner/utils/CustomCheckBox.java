/*
 * Compound view that pairs a CheckBox with a text label inflated from a layout, and whose starting
 * label and checked state can come from XML. mChecked mirrors the box, and an optional listener
 * hears each change together with the index given by setIndex, so one listener can serve several
 * boxes. The attribute constructors read the attributes before init, because init copies mText and
 * mChecked into the inflated views.
 */
package de.galsator.stappy.content.solarrechner.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import de.galsator.stappy.R;
import de.galsator.stappy.content.solarrechner.listeners.CustomCheckChangeListener;
import de.galsator.stappy.core.utils.CustomTextView;

public class CustomCheckBox extends LinearLayout{

    private String mText;
    private boolean mChecked;
    private int mIndex;

    private CustomTextView textView;
    private CheckBox checkBox;

    private CustomCheckChangeListener listener;

    public CustomCheckBox(Context context) {
        super(context);

        // This constructor is for building the view from code, so mText stays null and mChecked
        // stays false until the setters run.
        init(context);
    }

    public CustomCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);

        setAttributes(context,attrs);
        init(context);
    }

    public CustomCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setAttributes(context, attrs);
        init(context);
    }

    /**
     * Reads the label from index 1 and the checked flag from index 0, which defaults to false. The
     * TypedArray is recycled even when a read throws.
     */
    public void setAttributes(Context context, AttributeSet attrs){
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.CustomCheckBox,
                0, 0);

        try {
            mText = a.getString(1);
            mChecked = a.getBoolean(0, false);
        } finally {
            a.recycle();
        }
    }

    private void init(Context context) {
        // Inflates the layout into this view, so the findViewById calls below find its children.
        inflate(getContext(), R.layout.core_utils_custom_checkbox, this);

        checkBox = (CheckBox)findViewById(R.id.checkBox);
        textView = (CustomTextView)findViewById(R.id.textView);

        checkBox.setChecked(mChecked);
        // The listener is told the new state before mChecked is updated, so isChecked() inside the
        // listener still returns the old value. The following setChecked hands the same state back
        // to the box, which fires no second change, so there is no loop. With no listener set,
        // only mChecked follows the box.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(listener != null){
                    listener.onCheckChanged(b, mIndex);
                    setChecked(b);
                } else {
                    mChecked = b;
                }
            }
        });

        textView.setText(mText);
    }

    public String getText() {
        return mText;
    }

    public void setText(String text){
        mText = text;
        textView.setText(mText);
    }

    public boolean isChecked() {
        return mChecked;
    }

    /**
     * When the box's state actually changes, CheckBox.setChecked fires the change callback set in
     * init, so a set listener also hears changes made from code.
     */
    public void setChecked(boolean checked) {
        this.mChecked = checked;
        checkBox.setChecked(mChecked);
    }

    public void setListener(CustomCheckChangeListener listener) {
        this.listener = listener;
    }

    /**
     * This is the index passed to the listener, and it is 0 unless set.
     */
    public void setIndex(int mIndex) {
        this.mIndex = mIndex;
    }
}
