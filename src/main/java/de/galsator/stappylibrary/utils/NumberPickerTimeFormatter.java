/*
 * Formats NumberPicker values as two-digit strings, e.g. 5 → "05", 12 → "12".
 */
package de.galsator.stappylibrary.utils;

import android.widget.NumberPicker;

public class NumberPickerTimeFormatter implements NumberPicker.Formatter {

    @Override
    public String format(int i) {
        String returnValue = String.valueOf(i);
        if(i < 10) {
            returnValue = "0" + String.valueOf(i);
        }
        return returnValue;
    }

}
