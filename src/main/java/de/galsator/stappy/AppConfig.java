/*
 * Constants shared across the app: numeric positions that identify the displayed object types, a
 * map zoom level, server address parts and two maps keyed by those positions. getStartDate builds
 * a label from a prefix and a timestamp in seconds.
 */
package de.galsator.stappy;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class AppConfig {

    // Defaults
    public static final int START_PAGE_RANGE = 6;

    // Displayed Objects Defs
    public static final int OBJECT_TYPE_ANGEBOTE_POSITION = 1;
    public static final int OBJECT_TYPE_EVENTS_POSITION = 2;
    public static final int OBJECT_TYPE_LOKALNEWS_POSITION = 3;
    public static final int OBJECT_TYPE_VEREINSNEWS_POSITION = 4;
    public static final int OBJECT_TYPE_MITTAGSANGEBOTE_POSITION = 5;
    public static final int OBJECT_TYPE_TICKERNEWS_POSITION = 6;
    public static final int OBJECT_TYPE_FAHRPLAN_POSITION = 7;
    public static final int OBJECT_TYPE_STADTINFOS_POSITION = 8;
    public static final int OBJECT_TYPE_BLOG_POSITION = 9;

    // Zaehlerstand Manual FS_Name
    public static final String ZAEHLERSTAND_FRAGMENT = "zaehlerstand_manual_static_picture";

    // Map
    public final static float MAP_ZOOM_LEVEL = 10.0f;

    // Server Config
    public final static String SERVER_BASE_URL = "https://data2.appserver.example";
    public final static String SERVER_BUNDLE_ID = "de.galsator.stappy.detmold";
    /**
     * The data path ends with the same identifier as SERVER_BUNDLE_ID.
     */
    public final static String SERVER_DATA_PATH = "/data/de.galsator.stappy.detmold";


    /**
     * The entries are added in an initializer block of an anonymous HashMap subclass, so they are
     * present as soon as the class loads. The keys are position constants, and the values are 0 or
     * -1.
     */
    public final static HashMap<Integer,Integer> OPTIONS_TO_SET_ON_BEGINNING = new HashMap<Integer,Integer>(){{
        put(	OBJECT_TYPE_EVENTS_POSITION, 0);                // Events Views
        put(	OBJECT_TYPE_STADTINFOS_POSITION, 0);            // Stadtinfos Views
        put(	OBJECT_TYPE_MITTAGSANGEBOTE_POSITION, 0);       // Mittagsangebote Views
        put(	OBJECT_TYPE_VEREINSNEWS_POSITION, 0);           // Vereinsnews Views
        put(	OBJECT_TYPE_FAHRPLAN_POSITION, -1);			    // Fahrplan
    }};

    /**
     * Starts empty, and no entries are added here.
     */
    public final static HashMap<Integer,Integer> OPTIONS_TO_SET_AS_DEFAULT = new HashMap<Integer,Integer>();

    /**
     * The prefix in days is joined to the date with no separator. A null prefix becomes the text
     * "null", because Java string concatenation turns null into that text.
     */
    public static String getStartDate(String days, long writingTimestamp){
        String startDate = days;

        // Get date from timestamp (seconds)
        SimpleDateFormat dateFormat = new SimpleDateFormat("EE dd.MM.", Locale.GERMANY);
        // Date expects milliseconds, so 5 seconds becomes 5000. The pattern gives a short German
        // weekday and the day and month, with no year, in the default time zone.
        startDate += dateFormat.format(new Date(writingTimestamp*1000));

        return startDate;
    }
}
