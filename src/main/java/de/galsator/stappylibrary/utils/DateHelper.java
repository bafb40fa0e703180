/*
 * Converts between Unix timestamps and German-formatted date and time strings. It also builds a
 * readable countdown between two dates and an "open for" label from opening and closing times.
 * Most methods take seconds and multiply by 1000 before building a Date, while the weather helpers
 * take milliseconds. The two static formatters are shared by every call of the parsing methods,
 * and the other methods build a fresh SimpleDateFormat per call. Results depend on the device's
 * default time zone, since Calendar.getInstance and SimpleDateFormat use it.
 */
package de.galsator.stappylibrary.utils;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DateHelper {

    private static final String TAG = DateHelper.class.getSimpleName();
    /**
     * Used only to parse input in getTimestampForShortDateString, so its pattern fixes the
     * accepted input shape, e.g. "24.12.2020 18:30".
     */
    private static final SimpleDateFormat shortFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.GERMAN);
    /**
     * Used only to parse the "HH:mm" opening and closing times, which then get today's date.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.GERMAN);

    /**
     * Normalizes the timestamp
     * @param timestamp in seconds
     * @return Timestamp in seconds
     */
    public static long getNormalizedTimestamp(long timestamp) {
        // Moves the moment to 00:00:01 local time on the same day. For example, 15:42:10 on some
        // day becomes 00:00:01 on that day, returned in seconds. Leftover milliseconds are dropped
        // by the division by 1000.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp * 1000);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 1);
        return cal.getTimeInMillis() / 1000;
    }

    /**
     * Current time in whole seconds, truncated rather than rounded.
     */
    public static long getTimestamp() {
        Calendar cal = Calendar.getInstance();
        long time = cal.getTimeInMillis() / 1000;
        return time;
    }

    /**
     * Returns -1 instead of throwing when the string cannot be parsed, including null input, so
     * callers must check for it.
     */
    public static long getTimestampForShortDateString(String pDate) {
        try {
            Date date = shortFormat.parse(pDate);
            return date.getTime() / 1000;
        } catch (Exception ex) {
            Log.e(TAG, "getTimestampForShortDateString Error", ex);
            return -1;
        }
    }

    /**
     * This and the following formatters up to getDayName expect seconds and scale them to
     * milliseconds.
     */
    public static String getBlogDateString(long pDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yy • HH:mm", Locale.GERMANY);
        String dateString = sdf.format(new Date(pDate * 1000));
        return dateString;
    }

    public static String getDateStringLongWithTime(long pDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.GERMANY);
        String dateString = sdf.format(new Date(pDate * 1000));
        return dateString;
    }

    public static String getDateStringLong(long pDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY);
        String dateString = sdf.format(new Date(pDate * 1000));
        return dateString;
    }

    public static String getDateStringShort(long pDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.", Locale.GERMANY);
        String dateString = sdf.format(new Date(pDate * 1000));
        return dateString;
    }

    public static String getTimeStringShort(long pDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.GERMANY);
        String dateString = sdf.format(new Date(pDate * 1000));
        return dateString;
    }

    public static String getEventTime(long pDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.GERMANY);
        String dateString = sdf.format(new Date(pDate * 1000));
        return dateString;
    }

    /**
     * Gives the full German weekday name for the day in local time.
     */
    public static String getDayName(long pDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Locale.GERMANY);
        String dateString = sdf.format(new Date(pDate * 1000));
        return dateString;
    }

    public static String getNumberPickerDate(long pDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("EE, MMM dd", Locale.GERMANY);
        String dateString = sdf.format(new Date(pDate * 1000));
        return dateString;
    }

    public static String getTopLayoutDate(long pDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("EE, dd.MM.", Locale.GERMANY);
        String dateString = sdf.format(new Date(pDate * 1000));
        return dateString;
    }

    /**
     * Unlike most methods here, pDate is in milliseconds. It is divided by 1000 only for the time
     * part, because getTimeStringShort expects seconds.
     */
    public static String getWeatherTopDate(long pDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("EE dd.MM.", Locale.GERMANY);
        String dateString = sdf.format(new Date(pDate));
        return dateString + " | " + getTimeStringShort(pDate / 1000);
    }

    /**
     * pDate is in milliseconds here, as in getWeatherApiFormat.
     */
    public static String getWeatherDailyDate(long pDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE, dd.MM.", Locale.GERMANY);
        String dateString = sdf.format(new Date(pDate));
        return dateString;
    }

    /**
     * Formats the local time as an ISO-like string without zone offset, taking milliseconds.
     */
    public static String getWeatherApiFormat(long pDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.GERMANY);
        String dateString = sdf.format(new Date(pDate));
        return dateString;
    }

    /**
     * Prints only the minute field of the clock time, not a total duration. For example, 5400
     * seconds in a whole-hour time zone prints "30 min", not "90 min".
     */
    public static String getMinutes(long pDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("mm", Locale.GERMANY);
        String dateString = sdf.format(new Date(pDate * 1000));
        return dateString + " min";
    }

    /**
     * Produces the shape "<weekday>, den dd.MM. | HH:mm", with every part taken from the same
     * seconds value.
     */
    public static String getDetailDate(long pDate) {
        String options = getDayName(pDate) + ", den " + getDateStringShort(pDate) + " | " + getTimeStringShort(pDate);
        return options;
    }

    public static String getZaehlerstandYear(long pDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy", Locale.GERMANY);
        String dateString = sdf.format(new Date(pDate * 1000));
        return dateString;
    }

    /**
     * Produces the shape "dd. <month> yyyy um HH:mm gesendet".
     */
    public static String getZaehlerstandSent(long pDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd. MMM yyyy", Locale.GERMANY);
        String dateString = sdf.format(new Date(pDate * 1000));
        dateString += " um " + getTimeStringShort(pDate) + " gesendet";
        return dateString;
    }

    /**
     * Seconds are cleared on both dates before subtracting, so only whole minutes, plus any
     * leftover milliseconds, count. Each unit is printed as the remainder after the larger unit.
     * For example, a delta of 26 h 5 min gives d=1, h=26 → 26-24=2, min=1565 → 1565-1560=5, so "1d
     * 2h 5m ". Under one hour, 45 minutes gives "45 min ". A non-positive delta returns "" and a
     * null argument returns null.
     */
    public static String getReadableDateDifference(Date pDateFuture, Date pDatePrevious) {
        if (pDateFuture != null && pDatePrevious != null) {
            Calendar calFuture = Calendar.getInstance();
            calFuture.setTime(pDateFuture);
            calFuture.clear(Calendar.SECOND);
            Date dateF = calFuture.getTime();
            Calendar calPrevious = Calendar.getInstance();
            calPrevious.setTime(pDatePrevious);
            calPrevious.clear(Calendar.SECOND);
            Date dateP = calPrevious.getTime();

            long delta = dateF.getTime() - dateP.getTime();
            if (delta > 0) {
                StringBuilder sb = new StringBuilder();

                long d = TimeUnit.MILLISECONDS.toDays(delta);
                if(d > 0)
                    sb.append(d).append("d ");
                long h = TimeUnit.MILLISECONDS.toHours(delta);
                if(h > 0)
                    sb.append(h - (24 * d)).append("h ");
                long min = TimeUnit.MILLISECONDS.toMinutes(delta);
                if(min > 0 && h > 0)
                    sb.append(min - (60 * h)).append("m ");
                else if(min > 0)
                    sb.append(min).append(" min ");

                return sb.toString();
            }
            else {
                Log.v(TAG, "delta:" + delta + " dateFuture:" + pDateFuture + " datePrevious:" + pDatePrevious);
                return "";
            }

        }
        return null;
    }

    public static String getReadableOpeningTime(String pOpeningTime, String pClosingTime) {
        Log.v(TAG, "open: " + pOpeningTime + ", close: " + pClosingTime);
        String ret = "";

        if(pOpeningTime == null || pOpeningTime.isEmpty())
            return ret;

        if(pClosingTime == null || pClosingTime.isEmpty())
            return ret;

        try {
            Calendar now = Calendar.getInstance();

            Date o = timeFormat.parse(pOpeningTime);
            Calendar op = Calendar.getInstance();
            op.setTime(o);
            op.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH));
            op.set(Calendar.MONTH, now.get(Calendar.MONTH));
            op.set(Calendar.YEAR, now.get(Calendar.YEAR));

            Date c = timeFormat.parse(pClosingTime);
            Calendar cl = Calendar.getInstance();
            cl.setTime(c);
            cl.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH));
            cl.set(Calendar.MONTH, now.get(Calendar.MONTH));
            cl.set(Calendar.YEAR, now.get(Calendar.YEAR));

            // Exactly "00:00" to "23:59" counts as always open. Otherwise there are three
            // outcomes. Now lies between opening and closing on the same day. Or closing is
            // earlier than opening, which is a window crossing midnight, and now is after opening
            // tonight or before closing this morning. Or the place is closed.
            if(pOpeningTime.equals("00:00") && pClosingTime.equals("23:59")) {
                ret = "24/7";
            } else {

                // Jetzt offen:
                if(now.after(op) && now.before(cl)) {
                    // Minutes left until closing, with both instants floored to whole minutes. For
                    // example, now 14:20 and closing 18:00 gives 220, printed as "3 Std 40 min".
                    int minutes = (int) ((cl.getTimeInMillis() / 60000) - (now.getTimeInMillis() / 60000));
                    if(minutes <= 0)
                        ret = "Geschlossen";
                    else if(minutes / 60 > 0)
                        ret = String.format(Locale.GERMANY, "%d Std %d min", minutes / 60, minutes % 60);
                    else
                        ret = String.format(Locale.GERMANY, "%d min", minutes % 60);
                } else if(cl.before(op) && (now.after(op) || now.before(cl))) {
                    // The window passes midnight, so one day is added to the closing time while
                    // now is still before midnight. For
                    // example, now 23:00 and closing 02:00 gives 1440+120-1380 = 180, shown as "3
                    // Std 0 min".
                    int minutes = (int) (((now.after(op) ? 60 * 24 : 0) + (cl.getTimeInMillis() / 60000)) - (now.getTimeInMillis() / 60000));
                    // When now is after midnight but before closing, the day offset is 0. For
                    // example, now 01:00 and closing 02:00 gives 60, shown as "1 Std 0 min".
                    if(minutes <= 0)
                        ret = "Geschlossen";
                    else if(minutes / 60 > 0)
                        ret = String.format(Locale.GERMANY, "%d Std %d min", minutes / 60, minutes % 60);
                    else
                        ret = String.format(Locale.GERMANY, "%d min", minutes % 60);
                } else {
                    ret = "Geschlossen";
                }
            }
        } catch (ParseException e) {
            // On a parse failure ret stays "", so the caller gets an empty label, the same as for
            // empty input.
            e.printStackTrace();
        }

        Log.v(TAG, "ret: " + ret);
        return ret;
    }

}
