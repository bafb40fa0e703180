/*
 * Adds nothing to NumberPicker; each constructor only passes its arguments on to the matching
 * parent constructor.
 */
package de.galsator.stappylibrary.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * NumberPicker for use in layouts; it keeps all of NumberPicker's behaviour.
 */
public class CustomNumberPicker extends NumberPicker {

    public CustomNumberPicker(Context context) {
        super(context);
    }

    /**
     * This is the constructor that layout inflation calls with the XML attributes.
     */
    public CustomNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
