/*
 * Formats NumberPicker indices as dates counted in whole days from a starting timestamp in
 * seconds, through DateHelper's picker format.
 */
package de.galsator.stappylibrary.utils;

import android.widget.NumberPicker;

public class NumberPickerDateFormatter implements NumberPicker.Formatter {

    private static final String TAG = NumberPickerDateFormatter.class.getSimpleName();
    private final int mInitialTimestamp;

    public NumberPickerDateFormatter(int pInitialTimestamp) {
        mInitialTimestamp = pInitialTimestamp;
    }

    @Override
    public String format(int i) {
        // Each index step adds 86400 seconds. For example, index 2 shows the day two days after
        // the initial timestamp.
        int currentTimestamp = mInitialTimestamp + (i * 60 * 60 * 24);
        return DateHelper.getNumberPickerDate(currentTimestamp);
    }

    public static String formatTimestamp(int pTimestamp) {
        return DateHelper.getNumberPickerDate(pTimestamp);
    }
}
