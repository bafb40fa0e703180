/*
 * Opens and versions the app's SQLite file "stappy" through SQLiteOpenHelper, which calls onCreate
 * for a new file and onUpgrade when the stored version is below DB_VERSION. Both paths end in
 * createTables. Its CREATE TABLE IF NOT EXISTS statements build any of the 24 tables that is
 * absent, with the current columns, so upgrade steps only alter or drop tables that already exist.
 * A file at version 1 has most tables dropped and rebuilt, while later versions run one step per
 * version in ascending order. Some steps also zero update timestamps kept in the app's shared
 * preferences.
 */
package de.galsator.stappy.core.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.galsator.stappy.AppSettings;
import de.galsator.stappy.Logger;
import de.galsator.stappy.Stappy2Application;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String TAG = DatabaseHelper.class.getSimpleName();

    /**
     * SQLiteOpenHelper stores this number in the file, and raising it makes the next open call
     * onUpgrade with the stored value and this one. A raise to 18 would run the loop with i = 18,
     * which matches no case until one is added, and createTables must then hold the new schema.
     */
    private static final int DB_VERSION = 17;

    /**
     * Names are concatenated unquoted into the SQL below, so they must stay valid SQLite
     * identifiers. Renaming one makes createTables build a new empty table under the new name,
     * while the old table stays in the file.
     */
    public static final String DB_TABLE_NEWS = "StappyNews";
    public static final String DB_TABLE_EVENTS = "StappyEvents";
    public static final String DB_TABLE_ANGEBOTE = "StappyAngebote";
    public static final String DB_TABLE_CATEGORIES = "StappyCategories";
    public static final String DB_TABLE_EXTRA_ITEMS = "StappyExtraItems";
    public static final String DB_TABLE_STADTINFOS = "StappyStadtInfos";
    public static final String DB_TABLE_STADTINFO_OPTIONS = "StappyStadtInfoOptions";
    public static final String DB_TABLE_STADTINFOS_OPENINGHOURS = "StappyStadtInfosOpeningHours";
    public static final String DB_TABLE_STADTINFOS_WEEKLY_OPENINGHOURS = "StappyStadtInfosWeeklyOpeningHours";
    public static final String DB_TABLE_SEARCHTERMS = "StappyStadtInfosSearchterms";
    public static final String DB_TABLE_OWNER = "StappyOwner";
    public static final String DB_TABLE_VEREINE = "StappyVereine";
    public static final String DB_TABLE_MEDIA_FILES = "StappyMediaFiles";
    public static final String DB_TABLE_APOTHEKEN = "StappyApotheken";
    public static final String DB_TABLE_PAGES = "StappyPage";
    public static final String DB_TABLE_USER_OPTIONS = "StappyUserOptions";
    public static final String DB_TABLE_USERDATA = "StappyUserData";
    public static final String DB_TABLE_ZAEHLERSTAND = "StappyZaehlerstand";
    public static final String DB_TABLE_WERBUNG = "StappyWerbung";
    public static final String DB_TABLE_GARBAGE_FILTER = "StappyGarbageFilter";
    public static final String DB_TABLE_MITTAGSANGEBOTE = "StappyMittagsangebote";
    public static final String DB_TABLE_COUPON_REDEEMS = "StappyCouponRedeems";
    public static final String DB_TABLE_BLOG = "StappyBlogEntry";
    public static final String DB_TABLE_ATTRIBUTES = "StappyAttributes";

    /**
     * The null argument selects the default cursor factory. The file is not opened here but on the
     * first getReadableDatabase or getWritableDatabase call.
     */
    public DatabaseHelper(Context context) {
        super(context, "stappy", null, DB_VERSION);
    }

    /**
     * SQLiteOpenHelper calls this only for a file with no stored version. onUpgrade also calls it
     * directly at the end of both of its paths, where IF NOT EXISTS keeps it from touching tables
     * that survived.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.getLogger().d(TAG, "DatabaseHelper::onCreate");
        createTables(db);
    }

    /**
     * Runs inside the transaction SQLiteOpenHelper opens for upgrades. An exception that escapes,
     * such as one from the DROP statements outside any try, rolls back every step and leaves the
     * old version stored. Each ALTER is wrapped so that a failing one is only logged and the
     * upgrade goes on.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.getLogger().d(TAG, "DatabaseHelper.onUpgrade version " + oldVersion + " -> " + newVersion);

        // A version 1 file is not migrated step by step. No case of the loop runs; the dropped
        // tables are rebuilt by onCreate with the current columns instead.
        if (oldVersion == 1) {
            dropTables1_2(db);
            // News is kept, so it receives the imageFull column that step 3 adds for later versions.
            try {
                db.execSQL("ALTER TABLE " + DB_TABLE_NEWS + " ADD COLUMN imageFull TEXT");
            } catch (Exception ex) {
                Logger.getLogger().e(TAG, "ALTER TABLE ADD COLUMN FAILED", ex);
            }
            // Zeroes the update timestamps stored under these keys in the preferences named by
            // AppSettings.SHARED_PREFERENCES_KEY. apply() changes the in-memory values at once and
            // writes to disk in the background, so it returns before the write finishes.
            SharedPreferences.Editor sprefs = Stappy2Application.getContext().getSharedPreferences(AppSettings.SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE).edit();
            sprefs.putLong("timestamp_update_events", 0);
            sprefs.putLong("timestamp_update_angebote", 0);
            sprefs.putLong("timestamp_update_vereine", 0);
            sprefs.putLong("timestamp_update_stadtinfo_options", 0);
            sprefs.putLong("timestamp_update_start_extra", 0);
            sprefs.apply();
            // Rebuilds every table dropped above with the full DB_VERSION schema, which already
            // holds the columns the later steps would add.
            onCreate(db);
        } else {
            // Starts just after the stored version, so an upgrade from 12 to 17 visits i = 13, 14,
            // 15, 16 and 17 in that order. Tables dropped in one step do not exist again until
            // onCreate runs after the loop, so later steps in the same pass must not rely on them.
            for (int i = oldVersion + 1; i <= newVersion; i++) {
                switch (i) {
                    case 2:
                        break;
                    case 3: {
                        // All six ALTERs share one try, so the first one that throws, for example
                        // on a table that does not exist, skips those after it. onCreate later
                        // creates missing tables but never adds columns to tables that exist.
                        try {
                            Logger.getLogger().i(TAG, "VERSION 3 ADD COLUMNS");

                            db.execSQL("ALTER TABLE " + DB_TABLE_NEWS + " ADD COLUMN imageFull TEXT");
                            db.execSQL("ALTER TABLE " + DB_TABLE_EVENTS + " ADD COLUMN imageFull TEXT");
                            db.execSQL("ALTER TABLE " + DB_TABLE_ANGEBOTE + " ADD COLUMN imageFull TEXT");
                            db.execSQL("ALTER TABLE " + DB_TABLE_STADTINFOS + " ADD COLUMN imageFull TEXT");
                            db.execSQL("ALTER TABLE " + DB_TABLE_VEREINE + " ADD COLUMN imageFull TEXT");
                            db.execSQL("ALTER TABLE " + DB_TABLE_APOTHEKEN + " ADD COLUMN imageFull TEXT");
                        } catch (Exception ex) {
                            Logger.getLogger().e(TAG, "ALTER TABLE ADD COLUMNS FAILED", ex);
                        }
                        break;
                    }
                    case 4: {
                        Logger.getLogger().i(TAG, "VERSION 4 CHANGE TABLE");
                        // The table comes back empty, with the current columns, from onCreate
                        // after the loop. This DROP is outside any try, so a failure here aborts
                        // the whole upgrade.
                        db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_STADTINFOS_OPENINGHOURS);
                        break;
                    }
                    case 5: {
                        Logger.getLogger().i(TAG, "VERSION 5 CHANGE TABLE");
                        try {
                            // SQLite fills the new column of every existing owner row with the
                            // default, so rows kept from before read type 5.
                            db.execSQL("ALTER TABLE " + DB_TABLE_OWNER + " ADD COLUMN type INTEGER default '5'");

                        } catch (Exception ex) {
                            Logger.getLogger().e(TAG, "ALTER TABLE ADD COLUMN FAILED", ex);
                        }
                        break;
                    }
                    case 6: {
                        // Only logs. Tables that first appear at this version are built by the
                        // onCreate call after the loop; the same holds for versions 8 and 9.
                        Logger.getLogger().i(TAG, "VERSION 6 CREATE TABLES");
                        break;
                    }
                    case 7: {
                        Logger.getLogger().i(TAG, "VERSION 7 CHANGE TABLE");
                        try {
                            // Existing offer rows get an empty string for body2, not NULL.
                            db.execSQL("ALTER TABLE " + DB_TABLE_ANGEBOTE + " ADD COLUMN body2 TEXT default ''");
                        } catch (Exception ex) {
                            Logger.getLogger().e(TAG, "ALTER TABLE ADD COLUMN FAILED", ex);
                        }
                        break;
                    }
                    case 8: {
                        Logger.getLogger().i(TAG, "VERSION 8 CREATE TABLES");
                        break;
                    }
                    case 9: {
                        Logger.getLogger().i(TAG, "VERSION 9 CREATE TABLES");
                        break;
                    }
                    case 10: {
                        Logger.getLogger().i(TAG, "VERSION 10 CHANGE TABLE");
                        // The options table is rebuilt empty by onCreate. On an upgrade from 9 to
                        // 17, step 15 then finds no options table to alter; its ALTER fails and is
                        // logged, and onCreate still creates the table with the position column.
                        db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_STADTINFO_OPTIONS);
                        SharedPreferences.Editor sprefs = Stappy2Application.getContext().getSharedPreferences(AppSettings.SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE).edit();
                        sprefs.putLong("timestamp_update_stadtinfo_options", 0);
                        sprefs.putLong("timestamp_update_stadtwerk_options", 0);
                        sprefs.apply();

                        break;
                    }
                    case 11: {
                        Log.i(TAG, "VERSION 11 CHANGE TABLE");
                        try {
                            // Existing user data rows get empty strings for both new columns. The
                            // two statements share a try, so if the first fails the second is
                            // skipped.
                            db.execSQL("ALTER TABLE " + DB_TABLE_USERDATA + " ADD COLUMN telefon TEXT default ''");
                            db.execSQL("ALTER TABLE " + DB_TABLE_USERDATA + " ADD COLUMN email TEXT default ''");
                        } catch (Exception ex) {
                            Log.e(TAG, "ALTER TABLE ADD COLUMNS FAILED", ex);
                        }
                        break;
                    }
                    case 12: {
                        Log.i(TAG, "VERSION 12 CHANGE TABLE");
                        try {
                            // If the blog table does not exist at this point, both ALTERs fail,
                            // and onCreate later creates the table with audio and video already in
                            // it.
                            db.execSQL("ALTER TABLE " + DB_TABLE_BLOG + " ADD COLUMN audio TEXT default ''");
                            db.execSQL("ALTER TABLE " + DB_TABLE_BLOG + " ADD COLUMN video TEXT default ''");
                        } catch (Exception ex) {
                            Log.e(TAG, "ALTER TABLE ADD COLUMNS FAILED", ex);
                        }
                        break;
                    }
                    case 13: {
                        Logger.getLogger().i(TAG, "VERSION 13 CREATE TABLES");
                        SharedPreferences.Editor sprefs = Stappy2Application.getContext().getSharedPreferences(AppSettings.SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE).edit();
                        // Only the preference is reset here. The garbage filter table is created
                        // by onCreate after the loop if it is missing.
                        sprefs.putLong("timestamp_update_garbage_filter", 0);
                        sprefs.apply();
                        break;
                    }
                    case 14: {
                        Logger.getLogger().i(TAG, "VERSION 14 CREATE TABLES");
                        SharedPreferences.Editor sprefs = Stappy2Application.getContext().getSharedPreferences(AppSettings.SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE).edit();
                        // The offers timestamp is zeroed before the ALTERs, so it is reset even
                        // when they fail.
                        sprefs.putLong("timestamp_update_angebote", 0);
                        sprefs.apply();
                        try {
                            // Existing offer rows start with 0 redeemed and 0 maximum coupons. The
                            // same default applies to later inserts into this table that leave the
                            // columns out.
                            db.execSQL("ALTER TABLE " + DB_TABLE_ANGEBOTE + " ADD COLUMN redeemedCoupons INTEGER default '0'");
                            db.execSQL("ALTER TABLE " + DB_TABLE_ANGEBOTE + " ADD COLUMN maxCoupons INTEGER default '0'");
                        } catch (Exception ex) {
                            Log.e(TAG, "ALTER TABLE ADD COLUMNS FAILED", ex);
                        }
                        break;
                    }
                    case 15: {
                        Log.i(TAG, "VERSION 15 CHANGE TABLE");
                        try {
                            // The city info and opening hours tables lose their rows and come back
                            // empty from onCreate. The three statements share one try, so a
                            // failing DROP also skips adding position.
                            db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_STADTINFOS);
                            db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_STADTINFOS_OPENINGHOURS);
                            db.execSQL("ALTER TABLE " + DB_TABLE_STADTINFO_OPTIONS + " ADD COLUMN position INTEGER default '0'");
                        } catch (Exception ex) {
                            Log.e(TAG, "ALTER TABLE ADD COLUMNS FAILED", ex);
                        }
                        // falls through to the version 16 and 17 steps
                    }
                    case 16: {
                        Log.i(TAG, "VERSION 16 CHANGE TABLE");
                        try {
                            // Existing user data rows get an empty string for the mobile number.
                            db.execSQL("ALTER TABLE " + DB_TABLE_USERDATA + " ADD COLUMN telefonmobile TEXT default ''");
                        } catch (Exception ex) {
                            Log.e(TAG, "ALTER TABLE ADD COLUMNS FAILED", ex);
                        }
                    }
                    case 17: {
                        Logger.getLogger().i(TAG, "VERSION 17 CREATE TABLES");
                    }
                }
            }
            // Creates, with the current columns, every table that is absent at this point: those
            // dropped by the steps and those new since the stored version. Tables that exist keep
            // the columns the steps gave them.
            onCreate(db);
        }
    }

    /**
     * IF NOT EXISTS makes each statement leave a present table untouched, so this adds only
     * missing tables. The column lists are the full current schema and must include every column
     * an upgrade step adds.
     */
    private void createTables(SQLiteDatabase db) {
        Logger.getLogger().d(TAG, "DatabaseHelper.createTables");

        db.execSQL("CREATE TABLE IF NOT EXISTS " + DB_TABLE_NEWS
                + " (newsid INTEGER NOT NULL, newstype INTEGER,catid INTEGER," +
                " vereinid INTEGER, contenttype TEXT, title TEXT, subtitle TEXT, image TEXT, url TEXT, regionlist TEXT, body TEXT, timestamp INTEGER, imageFull TEXT,"
                + " PRIMARY KEY (newsid));");

        // The key includes timestampStart and isFavorite, so one event id can hold several rows.
        // Event 7 starting at two times, each stored once as a favorite and once not, gives four
        // rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DB_TABLE_EVENTS + " (eventid INTEGER NOT NULL, catid INTEGER, title TEXT, subtitle TEXT, image TEXT, body TEXT, email TEXT, phone TEXT, contactUrl TEXT, "
                + "facebookUrl TEXT, regionlist TEXT, timestampStart INTEGER, timestampEnd INTEGER, longitude TEXT, latitude TEXT, locationName TEXT, locationAddress TEXT, isFavorite NUMERIC NOT NULL, imageFull TEXT, PRIMARY KEY (eventid, timestampStart, isFavorite));");

        // Keyed by angebotid and isFavorite, so a favorite copy of an offer can sit beside the
        // regular row with the same id. body2 and the two coupon counters match what upgrade steps
        // 7 and 14 add.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DB_TABLE_ANGEBOTE + " (angebotid INTEGER NOT NULL, catid INTEGER, ownerid INTEGER, title TEXT, subtitle TEXT, image TEXT, body TEXT, email TEXT, phone TEXT, contactUrl TEXT, "
                + "regionlist TEXT, dateStart TEXT, dateEnd TEXT, longitude TEXT, latitude TEXT, locationName TEXT, locationAddress TEXT, timestamp INTEGER, exclusive NUMERIC, isFavorite NUMERIC NOT NULL, imageFull TEXT, body2 TEXT, redeemedCoupons INTEGER, maxCoupons INTEGER, PRIMARY KEY (angebotid, isFavorite));");

        // Same columns and key as the offers table except body2 and the two coupon counters, which
        // no upgrade step adds to this table.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DB_TABLE_MITTAGSANGEBOTE + " (angebotid INTEGER NOT NULL, catid INTEGER, ownerid INTEGER, title TEXT, subtitle TEXT, image TEXT, body TEXT, email TEXT, phone TEXT, contactUrl TEXT, "
                + "regionlist TEXT, dateStart TEXT, dateEnd TEXT, longitude TEXT, latitude TEXT, locationName TEXT, locationAddress TEXT, timestamp INTEGER, exclusive NUMERIC, isFavorite NUMERIC NOT NULL, imageFull TEXT, PRIMARY KEY (angebotid, isFavorite));");

        // A catid is unique only within its type, so the same number can name categories of
        // different types.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DB_TABLE_CATEGORIES + " (catid INTEGER NOT NULL,type INTEGER NOT NULL,name TEXT NOT NULL,parentid INTEGER NOT NULL,"
                + "PRIMARY KEY (catid, type));");

        // INTEGER PRIMARY KEY makes id an alias of SQLite's rowid, so an insert without an id gets
        // a new one. The same holds for the SEARCHTERMS, USERDATA, ZAEHLERSTAND, GARBAGE_FILTER,
        // COUPON_REDEEMS and ATTRIBUTES tables.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DB_TABLE_EXTRA_ITEMS + " (id INTEGER PRIMARY KEY,type INTEGER, name TEXT,description TEXT,image TEXT,url TEXT,contenttype TEXT);");

        // The position default of 0 matches the column that step 15 adds, so on both paths rows
        // inserted without a position read 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DB_TABLE_STADTINFO_OPTIONS + " (infoid INTEGER NOT NULL,type INTEGER NOT NULL,name TEXT NOT NULL,contentType TEXT NOT NULL,"
                + "parentid INTEGER NOT NULL,url TEXT NOT NULL,position INTEGER default '0',PRIMARY KEY (infoid, type));");

        db.execSQL("CREATE TABLE IF NOT EXISTS " + DB_TABLE_STADTINFOS + " (infoid INTEGER NOT NULL, catid INTEGER, name TEXT, image TEXT, description TEXT, body TEXT, type TEXT, "
                + "address TEXT, email TEXT, phone TEXT, contactUrl TEXT, objectType TEXT, longitude TEXT, latitude TEXT, url TEXT, isFavorite NUMERIC NOT NULL, imageFull TEXT, PRIMARY KEY (infoid, isFavorite));");

        // The key lets one entry hold several intervals on the same day, as long as their open
        // values differ.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DB_TABLE_STADTINFOS_OPENINGHOURS + " (infoid INTEGER NOT NULL,"
                + "catid INTEGER NOT NULL,dayOfWeek TEXT NOT NULL,open TEXT NOT NULL,close TEXT NOT NULL,isFavorite NUMERIC NOT NULL, name TEXT NOT NULL,PRIMARY KEY (infoid,name, dayOfWeek, open, isFavorite));");

        db.execSQL("CREATE TABLE IF NOT EXISTS " + DB_TABLE_STADTINFOS_WEEKLY_OPENINGHOURS + " (infoid INTEGER NOT NULL,"
                + "catid INTEGER NOT NULL,name TEXT NOT NULL,isFavorite NUMERIC NOT NULL, PRIMARY KEY (infoid, name, isFavorite));");

        db.execSQL("CREATE TABLE IF NOT EXISTS " + DB_TABLE_OWNER + " (ownerid INTEGER NOT NULL,name TEXT NOT NULL,firmierung TEXT NOT NULL, type INTEGER, PRIMARY KEY (ownerid));");

        db.execSQL("CREATE TABLE IF NOT EXISTS " + DB_TABLE_VEREINE + " (vereinid INTEGER NOT NULL, catid INTEGER, name TEXT, subtitle TEXT, image TEXT, body TEXT, email TEXT, phone TEXT, contactUrl TEXT, regionlist TEXT, "
                + "longitude TEXT, latitude TEXT, locationName TEXT, locationAddress TEXT, isFavorite NUMERIC NOT NULL, imageFull TEXT, PRIMARY KEY (vereinid, isFavorite));");

        db.execSQL("CREATE TABLE IF NOT EXISTS " + DB_TABLE_MEDIA_FILES + " (id INTEGER NOT NULL,type INTEGER NOT NULL,parentid INTEGER NOT NULL,catid INTEGER NOT NULL,urlFull TEXT,urlThumb TEXT,contenttype TEXT,"
                + "isFavorite NUMERIC NOT NULL, PRIMARY KEY (id, isFavorite));");

        // type alone is the key, so each type has at most one row.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DB_TABLE_PAGES + " (type INTEGER NOT NULL,page INTEGER NOT NULL,lastrefresh INTEGER, PRIMARY KEY (type));");

        db.execSQL("CREATE TABLE IF NOT EXISTS " + DB_TABLE_APOTHEKEN + " (apothekenid INTEGER NOT NULL, title TEXT, description TEXT, body TEXT, image TEXT, address TEXT, "
                + "email TEXT, phone TEXT, contactUrl TEXT, longitude TEXT, latitude TEXT, imageFull TEXT, PRIMARY KEY (apothekenid));");

        // Each (type, optionid) pair can be stored only once, and the table has no other columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DB_TABLE_USER_OPTIONS + " (type INTEGER NOT NULL,optionid INTEGER NOT NULL,PRIMARY KEY (type, optionid));");

        db.execSQL("CREATE TABLE IF NOT EXISTS " + DB_TABLE_SEARCHTERMS + " (id INTEGER PRIMARY KEY,searchTerm TEXT NOT NULL);");

        // Only telefon and telefonmobile may be left NULL. An insert missing any other named
        // column fails on its NOT NULL constraint.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DB_TABLE_USERDATA + " (id INTEGER PRIMARY KEY, vorname TEXT NOT NULL, nachname TEXT NOT NULL, strasse TEXT NOT NULL, hausnr TEXT NOT NULL,"
                + "plz TEXT NOT NULL, ort TEXT NOT NULL, kundenNummer TEXT NOT NULL, telefon TEXT, email TEXT NOT NULL, telefonmobile TEXT );");

        db.execSQL("CREATE TABLE IF NOT EXISTS " + DB_TABLE_ZAEHLERSTAND + " (id INTEGER PRIMARY KEY, type INTEGER NOT NULL, value TEXT NOT NULL, zaehlernr TEXT NOT NULL, timestamp INTEGER NOT NULL );");

        db.execSQL("CREATE TABLE IF NOT EXISTS " + DB_TABLE_WERBUNG + " (werbungid INTEGER NOT NULL,name TEXT NOT NULL,url TEXT NOT NULL, image TEXT NOT NULL, type INTEGER, PRIMARY KEY (werbungid));");

        db.execSQL("CREATE TABLE IF NOT EXISTS " + DB_TABLE_GARBAGE_FILTER + " (id INTEGER PRIMARY KEY, name TEXT NOT NULL,code TEXT NOT NULL,color TEXT NOT NULL, type TEXT NOT NULL );");

        db.execSQL("CREATE TABLE IF NOT EXISTS " + DB_TABLE_COUPON_REDEEMS + " (id INTEGER PRIMARY KEY, couponid INTEGER NOT NULL,timestamp INTEGER NOT NULL );");

        db.execSQL("CREATE TABLE IF NOT EXISTS " + DB_TABLE_BLOG + " (blogid INTEGER NOT NULL, catid INTEGER, title TEXT, subtitle TEXT, body TEXT, image TEXT, imageFull TEXT, regionlist TEXT, timestamp INTEGER, audio TEXT, video TEXT, PRIMARY KEY (blogid));");

        db.execSQL("CREATE TABLE IF NOT EXISTS " + DB_TABLE_ATTRIBUTES + " (id INTEGER PRIMARY KEY, type INTEGER NOT NULL,targetid INTEGER NOT NULL,key TEXT,value TEXT);");
    }

    /**
     * Tables not listed here, among them News, categories, user options and user data, keep their
     * rows through a version 1 upgrade. IF EXISTS lets each DROP succeed for a table that was
     * never created.
     */
    private void dropTables1_2(SQLiteDatabase db) {
        Logger.getLogger().d(TAG, "DatabaseHelper.dropTables BEGIN");

        db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_EVENTS);
        db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_ANGEBOTE);

        db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_OWNER);

        db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_VEREINE);

        db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_MEDIA_FILES);
        db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_PAGES);

        db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_APOTHEKEN);

        db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_STADTINFO_OPTIONS);
        db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_STADTINFOS);
        db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_STADTINFOS_OPENINGHOURS);
        db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_STADTINFOS_WEEKLY_OPENINGHOURS);
        db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_SEARCHTERMS);

        db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_EXTRA_ITEMS);
        db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_GARBAGE_FILTER);

        Logger.getLogger().d(TAG, "DatabaseHelper.dropTables END");
    }

    /**
     * Opening once makes SQLiteOpenHelper create or upgrade the file now, not on first use. The
     * close applies to the connection this helper caches, which later getReadableDatabase or
     * getWritableDatabase calls reopen.
     */
    public void createEmptyDatabase() {
        SQLiteDatabase sql = super.getReadableDatabase();
        sql.close();
    }
}
