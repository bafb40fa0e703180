/*
 * A compound view that inflates a layout holding a CheckBox and a label, and keeps the checked
 * state and text in its own fields. Initial text and state come from the CustomCheckBox styleable
 * attributes when the view is built from XML. Every change of the inner box, whether from the user
 * or from setChecked, is reported to the listener together with the index given by setIndex.
 */
package de.galsator.stappy.core.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import de.galsator.stappy.R;
import de.galsator.stappy.content.solarrechner.listeners.CustomCheckChangeListener;

public class CustomMultipleCheckBox extends LinearLayout {
    private CustomTextView textView;
    private CheckBox checkBox;
    private String mText;
    private boolean mChecked;

    /**
     * Stays 0 until setIndex is called, and is sent with every change report.
     */
    private int mIndex;
    private CustomCheckChangeListener listener;

    public CustomMultipleCheckBox(Context context) {
        super(context);
        init(context);
    }

    public CustomMultipleCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before init, so mText and mChecked are filled in time to be applied
        // to the inflated views. The one-argument constructor skips this and starts with null text
        // and unchecked.
        setAttributes(context, attrs);
        init(context);
    }

    public CustomMultipleCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAttributes(context, attrs);
        init(context);
    }

    public void setAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomCheckBox, 0, 0);
        try {
            // Index 1 holds the text and index 0 the initial checked state.
            mText = a.getString(1);
            mChecked = a.getBoolean(0, false);
        } finally {
            a.recycle();
        }
    }

    private void init(Context context) {
        inflate(getContext(), R.layout.core_utils_custom_multiple_checkbox, this);

        checkBox = (CheckBox) findViewById(R.id.checkBox);
        textView = (CustomTextView) findViewById(R.id.textView);
        // The initial state is set before the change listener is attached, so it triggers no
        // callback.
        checkBox.setChecked(mChecked);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (listener != null) {
                    listener.onCheckChanged(b, mIndex);
                    // setChecked passes the same value back to the box; CompoundButton only
                    // notifies on an actual change, so this does not loop.
                    setChecked(b);
                } else {
                    // Without a listener only the stored state is updated.
                    mChecked = b;
                }
            }
        });

        textView.setText(mText);
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
        textView.setText(mText);
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        // When the value differs, the box fires onCheckedChanged, so programmatic changes also
        // reach the listener. Going from false to true: mChecked becomes true, the callback
        // notifies the listener, and its setChecked(true) changes nothing further.
        checkBox.setChecked(mChecked);
    }

    public void setListener(CustomCheckChangeListener listener) {
        this.listener = listener;
    }

    public void setIndex(int index) {
        mIndex = index;
    }
}
