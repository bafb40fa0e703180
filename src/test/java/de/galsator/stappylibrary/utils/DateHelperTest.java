/*
 * Checks DateHelper.getReadableOpeningTime for opening hours that run past midnight. It moves the
 * default time zone so that the local clock reads a chosen minute. DateHelper's private static
 * timeFormat keeps its own zone, so it is reached by reflection and given the same zone.
 * restoreZone resets both after each test.
 */
package de.galsator.stappylibrary.utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DateHelperTest {

    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() throws Exception {
        TimeZone.setDefault(zone);
        timeFormat().setTimeZone(zone);
    }

    /** Sets the device's zone so that the clock now reads the given minute of the day. */
    private static void clockAt(int minuteOfDay) throws Exception {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // The offset is the chosen minute minus the current UTC minute of the day, wrapped into
        // 0..1439. For example, at 14:30 UTC, minute 60 gives floorMod(60 - 870, 1440) = 630, that
        // is GMT+10:30, which reads 01:00.
        int offset = Math.floorMod(minuteOfDay - utc.get(Calendar.HOUR_OF_DAY) * 60 - utc.get(Calendar.MINUTE), 60 * 24);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT+%02d:%02d", offset / 60, offset % 60)));
        timeFormat().setTimeZone(TimeZone.getDefault());
    }

    private static SimpleDateFormat timeFormat() throws Exception {
        java.lang.reflect.Field field = DateHelper.class.getDeclaredField("timeFormat");
        field.setAccessible(true);
        return (SimpleDateFormat) field.get(null);
    }

    @Test
    public void hoursPastMidnightAreStillOpenAfterMidnight() throws Exception {
        clockAt(60);
        // At 01:00, hours from 22:00 to 02:00 leave one hour open. At 03:00 they are closed.
        assertEquals("1 Std 0 min", DateHelper.getReadableOpeningTime("22:00", "02:00"));
        clockAt(3 * 60);
        assertEquals("Geschlossen", DateHelper.getReadableOpeningTime("22:00", "02:00"));
    }
}
