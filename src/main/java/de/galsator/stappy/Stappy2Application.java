/*
 * Bootstraps the application process: onCreate stores static references to the application, counts
 * resumed activities so backgrounds can be reset shortly after the app leaves the foreground, then
 * reads the bundled defaultConfig.json to fill the view-holder, fragment and menu registries
 * before optionally starting the Facebook SDK. loadAppConfig walks the JSON sections in a fixed
 * order and hands every menu entry to constructMenuItem, which builds menu objects up to three
 * levels deep. The caption field is shared between the two so a parse failure can be logged with
 * the caption last read. Google Analytics and Piwik trackers are created lazily, chosen by the
 * use_piwik resource boolean, and the Piwik tracker is dispatched when the system asks the process
 * to trim memory.
 */
package de.galsator.stappy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;

import de.galsator.stappy.core.fragment.CustomPlayServicesErrorFragment;
import de.galsator.stappy.core.fragment.FragmentRegistry;
import de.galsator.stappy.core.memory.LowMemoryManager;
import de.galsator.stappy.core.navigation.menu.MenuRegistry;
import de.galsator.stappy.core.objects.StappyMenu;
import de.galsator.stappy.core.view.ViewHolderRegistry;
import de.galsator.stappy.core.view.ViewHolderRegistryInitIntentService;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.piwik.sdk.DownloadTracker;
import org.piwik.sdk.Piwik;
import org.piwik.sdk.TrackHelper;
import org.piwik.sdk.Tracker;

import timber.log.Timber;

/**
 * Process-wide entry point; extending MultiDexApplication lets the app load classes spread over
 * more than one dex file, which matters here because loadAppConfig resolves classes by name at
 * runtime.
 */
public class Stappy2Application extends MultiDexApplication {

    private static final String TAG = Stappy2Application.class.getSimpleName();


    /**
     * Set in onCreate and never cleared; a caller reaching getContext or getInstance before
     * onCreate has run receives null.
     */
    private static Context context;
    private static Stappy2Application _instance;

    public static Context getContext() {
        return context;
    }
    public static Stappy2Application getInstance() {
        return _instance;
    }

    /**
     * Stays null while use_piwik is false or when tracker creation failed, which is why the memory
     * callbacks check it before dispatching.
     */
    private Tracker mPiwikTracker;

    /**
     * Number of activities between onResume and onPause; it is atomic and public, and is clamped
     * so it never stays below zero after a pause.
     */
    public AtomicInteger activitiesInForeground = new AtomicInteger(0);

    /**
     * Created in onCreate, so it is bound to the main thread's looper; the lifecycle callbacks
     * rely on it already existing when the first activity resumes.
     */
    private Handler handler;
    /**
     * Runs 250 ms after the last activity paused and re-checks the counter, so a reset only
     * happens if no activity is in the foreground when it actually fires.
     */
    private final Runnable changeImageRunnable = new Runnable() {
        @Override
        public void run() {
            if (activitiesInForeground.get() <= 0) {
                Logger.getLogger().i(TAG, "reset backgrounds");
                ImageChooser.sharedInstance().resetBackgrounds();
            }

        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Start time of the whole onCreate, used by the final "time spent initializing app" log
        // line.
        long tstart = SystemClock.elapsedRealtime();
        Logger.getLogger().v(TAG, "onCreate()");
        // Crashlytics is started before anything else, so a RuntimeException thrown later by
        // loadAppConfig occurs with crash reporting already running.
        Fabric.with(this, new Crashlytics());
        Logger.getLogger().v(TAG, "time spent initializing Fabric: " + (SystemClock.elapsedRealtime() - tstart));

        // load context
        Stappy2Application.context = this;
        // Both statics must be assigned before loadAppConfig, because the cell-type section
        // resolves layouts through the static context.
        Stappy2Application._instance = this;

        handler = new Handler();
        // Only the resume and pause callbacks act; the rest are required by the interface and left
        // empty.
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Example: activity A pauses, the count drops to 0 and a reset is posted; activity
                // B resumes within 250 ms, the count becomes 1 and the pending reset is removed
                // here, so moving between activities never resets backgrounds.
                activitiesInForeground.incrementAndGet();
                Logger.getLogger().i(TAG, "reset backgrounds post cancelled");
                handler.removeCallbacks(changeImageRunnable);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // The returned value is kept from before the clamp, so an unmatched pause that
                // yields -1 is still treated as "nothing in foreground" and posts the reset, while
                // the stored count goes back to 0.
                int currentActivitiesInForeground = activitiesInForeground.decrementAndGet();
                if (activitiesInForeground.get() < 0) activitiesInForeground.set(0);
                if (currentActivitiesInForeground <= 0) {
                    // no activities in foreground anymore. Reset the backgrounds
                    Logger.getLogger().i(TAG, "reset backgrounds post delayed");
                    handler.postDelayed(changeImageRunnable, 250);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

        // Marks the start of the configuration phase timed by the following log line.
        final long t1 = SystemClock.elapsedRealtime();


        // Load configuration
        loadAppConfig();

        // Bootstrap the controllers for the on-board content
        ViewHolderRegistryInitIntentService.startInitializingWithCoreContent(this);

        // Registers the error fragment under its own key after the JSON fragments have been added
        // to the same registry.
        initializeAvailableFragments();
        Logger.getLogger().i(TAG, "time spent loading JSON config: " + (SystemClock.elapsedRealtime() - t1));
        final long t2 = SystemClock.elapsedRealtime();

        // The Facebook SDK is initialized and app activation logged only when the use_facebook_sdk
        // resource is true; otherwise the timing log reports roughly zero.
        if (getResources().getBoolean(R.bool.use_facebook_sdk)) {
            FacebookSdk.sdkInitialize(getApplicationContext());
            AppEventsLogger.activateApp(this);
        }
        Logger.getLogger().i(TAG, "time spent initializing FB SDK: " + (SystemClock.elapsedRealtime() - t2));
        Logger.getLogger().i(TAG, "time spent initializing app: " + (SystemClock.elapsedRealtime() - tstart));
    }

    /**
     * Adds the one fragment that is registered in code rather than through the available_fragments
     * section of the JSON config.
     */
    private void initializeAvailableFragments() {
        FragmentRegistry.sharedInstance()
                .put(CustomPlayServicesErrorFragment.KEY_NAME, CustomPlayServicesErrorFragment.class);
    }

    /**
     * Google Analytics tracker, created on first call of getDefaultTracker; it is never created,
     * and so stays null, while use_piwik is true.
     */
    private com.google.android.gms.analytics.Tracker mTracker;

    /**
     * Global GoogleAnalytics Tracker.
     */
    synchronized public com.google.android.gms.analytics.Tracker getDefaultTracker() {
        // With use_piwik true this skips creation and returns the field, which is then null; being
        // synchronized, concurrent first calls create at most one tracker.
        if (!getResources().getBoolean(R.bool.use_piwik))// Global Tracker
        {
            if (mTracker == null) {
                GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
                // To enable debug logging use: adb shell setprop log.tag.GAv4 DEBUG
                analytics.setDryRun(false);

                // Tracker settings come from the global_tracker XML resource; the instance is
                // cached for all later calls.
                mTracker = analytics.newTracker(R.xml.global_tracker);
            }
        }
        return mTracker;
    }

    // Piwik Tracker
    synchronized public Tracker getDefaultPiwikTracker() {
        // With use_piwik false the method falls through and returns null; once a tracker exists it
        // is returned from the cache without touching the SDK again.
        if (getResources().getBoolean(R.bool.use_piwik)) {
            if (mPiwikTracker != null) return mPiwikTracker;
            try {
                Piwik piwik = Piwik.getInstance(this);
                piwik.setDryRun(false); // Dryrun = false -> no debug experiment
                piwik.setOptOut(false);
                // Server URL and website number come from resources; a malformed URL raises
                // MalformedURLException, the method returns null and the field stays null, so the
                // next call tries again.
                mPiwikTracker = piwik.newTracker(getResources().getString(R.string.piwik_server_url), getResources().getInteger(R.integer.piwik_server_website_number));

                // trackDownloadPiwik calls back into this method; because the field is already
                // assigned and the lock is reentrant, that inner call returns the cached tracker
                // instead of recursing, so the assignment must stay above this line.
                trackDownloadPiwik();
                // Planted once per successful tracker creation, since later calls return early at
                // the cache check.
                Timber.plant(new Timber.DebugTree());
                Logger.getLogger().i(TAG, "Piwik initialised");
            } catch (MalformedURLException e) {
                Logger.getLogger().w(TAG, "PIWIK -> url is malformed", e);
                return null;
            }
        }
        return mPiwikTracker;
    }

    /**
     * Sends a Piwik download event identified by the APK checksum, using the tracker obtained from
     * getDefaultPiwikTracker.
     */
    private void trackDownloadPiwik() {
        TrackHelper.track()
                .download()
                .identifier(DownloadTracker.Extra.APK_CHECKSUM)
                .with(getDefaultPiwikTracker());
    }

    /**
     * Reads the bundled config and registers its content in order: cell types, available
     * fragments, left menu, the built-in settings item, menu settings, then the optional
     * start-screen sections. A missing asset or any JSON error aborts startup with a
     * RuntimeException, while a ClassNotFoundException for a single entry only skips that entry,
     * except for the settings item.
     */
    private void loadAppConfig() {
        long tstartLoadAppConfig = SystemClock.elapsedRealtime();
        try {
            InputStream is = getAssets().open("defaultConfig.json");

            // The buffer is sized from available() and filled with a single read, then decoded as
            // UTF-8 before parsing.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            String json = new String(buffer, "UTF-8");

            // Parse the string-based-class names
            // so we can instantiate them through the Java ClassLoader later
            JSONObject configJson = new JSONObject(json);

            // The "android" object and its two arrays are required; getJSONObject and getJSONArray
            // throw JSONException when a key is missing, which ends in the RuntimeException below.
            JSONObject androidJsonObject = configJson.getJSONObject("android");

            // ===========================================
            // Cell Types
            // ===========================================
            final JSONArray cellJsonArray = androidJsonObject.getJSONArray("cell_types");
            // Each cell-type entry maps a cellKey to a layout plus view-holder and binder classes,
            // registered in ViewHolderRegistry for later instantiation.
            for (int i = 0; i < cellJsonArray.length(); i++) {
                JSONObject menuEntry = cellJsonArray.getJSONObject(i);
                final String cellViewHolderClassName = menuEntry.getString("cellViewHolderClassName");
                final String cellBinderClassName = menuEntry.getString("cellBinderClassName");

                // Entries with an empty class name are skipped before cellKey and cellLayoutName
                // are read, so those two keys may be absent on such entries.
                if (cellViewHolderClassName.equals("") || cellBinderClassName.equals("")) {
                    continue;
                }

                try {
                    final String cellKey = menuEntry.getString("cellKey");
                    final String cellLayoutName = menuEntry.getString("cellLayoutName");

                    // Class.forName loads each named class; if either is missing the entry is
                    // logged and skipped and the loop goes on with the next one.
                    Class viewHolderClassName = Class.forName(cellViewHolderClassName);
                    Class binderClassName = Class.forName(cellBinderClassName);
                    // getIdentifier looks the layout up by its resource name and yields 0 when no
                    // layout of that name exists in this package.
                    int layoutId = context.getResources().getIdentifier(cellLayoutName, "layout", context.getPackageName());
                    ViewHolderRegistry.sharedInstance().addLayout(layoutId, cellKey, viewHolderClassName, binderClassName);
                } catch (ClassNotFoundException e) {
                    Logger.getLogger().e(TAG, e.getMessage(), e);
                }
            }


            // ===========================================
            // Available Fragments
            // ===========================================
            long tstart = SystemClock.elapsedRealtime();
            // Maps fragment key names to fragment classes in FragmentRegistry; these keys are what
            // the menu entries later refer to through fragmentKeyName.
            final JSONArray availableFragmentsJsonArray = androidJsonObject.getJSONArray("available_fragments");
            for (int i = 0; i < availableFragmentsJsonArray.length(); i++) {
                JSONObject menuEntry = availableFragmentsJsonArray.getJSONObject(i);
                final String fragmentKeyName = menuEntry.getString("fragmentKeyName");
                final String fragmentClassName = menuEntry.getString("fragmentClassName");

                // Entries with an empty key or class name are ignored rather than registered.
                if (fragmentKeyName.equals("") || fragmentClassName.equals("")) {
                    continue;
                }

                try {
                    Class className = Class.forName(fragmentClassName);
                    FragmentRegistry.sharedInstance().put(fragmentKeyName, className);
                } catch (ClassNotFoundException e) {
                    Logger.getLogger().e(TAG, e.getMessage(), e);
                }
            }
            Logger.getLogger().i(TAG, "time spent fragment initializing fragment reg: " + (SystemClock.elapsedRealtime() - tstart));

            // ===========================================
            // Left Menu
            // ===========================================
            tstart = SystemClock.elapsedRealtime();
            // Left-menu items get their array index as position, so the first entry in menu_left
            // has position 0.
            final JSONArray menuLeftJsonArray = configJson.getJSONArray("menu_left");
            for (int i = 0; i < menuLeftJsonArray.length(); i++) {
                JSONObject menuEntry = menuLeftJsonArray.getJSONObject(i);
                try {
                    MenuRegistry.sharedInstance().putLeftMenuItem(constructMenuItem(menuEntry, i));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
            Logger.getLogger().i(TAG, "time spent fragment initializing left menu: " + (SystemClock.elapsedRealtime() - tstart));

            // Add Settings item as a service item to the left menu (must be at position=0)
            final String menuSettingsFragmentKeyName = "menu_einstellungen";
            try {
                // Runs after available_fragments has filled the registry; a ClassNotFoundException
                // from ensureExists is turned into a RuntimeException, so startup stops rather
                // than continuing without this item.
                FragmentRegistry.sharedInstance().ensureExists("menu_einstellungen");// first we check that if the name of the menu_settings json object matches with a fragment value
                final StappyMenu item = new StappyMenu("Close"
                        , "icon_menu_left_close"
                        , "internal",
                        "left2",
                        menuSettingsFragmentKeyName);
                // Fixed option type 0 and position 0 reserve the first settings slot for this
                // item, ahead of the configured settings entries.
                item.setOptionType(0);
                item.setPosition(0);
                MenuRegistry.sharedInstance().putMenuSettingsItem(item);
            } catch (ClassNotFoundException e) {
                Logger.getLogger().e(TAG, "ClassNotFoundException\n Fragment:" + menuSettingsFragmentKeyName + "\n" + e.getMessage(), e);
                throw new RuntimeException("ClassNotFoundException\n\n  !!!ERROR: Fragment:" + menuSettingsFragmentKeyName + " Solution: Check the *config.json\n\n" + e.getMessage());
            }

            // ===========================================
            // Menu Settings
            // ===========================================
            tstart = SystemClock.elapsedRealtime();
            // Configured settings entries are shifted by one: with three entries in menu_settings
            // they receive positions 1, 2 and 3, after the built-in item at 0.
            final JSONArray menuSettingsJsonArray = configJson.getJSONArray("menu_settings");
            for (int i = 0; i < menuSettingsJsonArray.length(); i++) {
                JSONObject menuEntry = menuSettingsJsonArray.getJSONObject(i);
                try {
                    MenuRegistry.sharedInstance().putMenuSettingsItem(constructMenuItem(menuEntry, i + 1));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
            Logger.getLogger().i(TAG, "time spent fragment initializing menu settings: " + (SystemClock.elapsedRealtime() - tstart));

            // ===========================================
            // Menu Start: Icon
            // ===========================================
            final JSONArray menuStartIconJsonArray = configJson.optJSONArray("menu_start_icons");
            // Both start-screen sections are optional: optJSONArray returns null when the key is
            // absent and the whole section is skipped.
            if (menuStartIconJsonArray != null) {
                for (int i = 0; i < menuStartIconJsonArray.length(); i++) {
                    JSONObject menuEntry = menuStartIconJsonArray.getJSONObject(i);
                    try {
                        MenuRegistry.sharedInstance().putStartIconItem(constructMenuItem(menuEntry, i));
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }

            // ===========================================
            // Menu Start: Description
            // ===========================================
            final JSONArray menuStartDescriptionJsonArray = configJson.optJSONArray("menu_start_descriptions");
            // Descriptions use the array index as position, the same as the start icons.
            if (menuStartDescriptionJsonArray != null) {
                for (int i = 0; i < menuStartDescriptionJsonArray.length(); i++) {
                    JSONObject menuEntry = menuStartDescriptionJsonArray.getJSONObject(i);
                    try {
                        MenuRegistry.sharedInstance().putStartDescriptionItem(constructMenuItem(menuEntry, i));
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (IOException | JSONException e) {
            // caption holds the caption of the menu entry being parsed, or of the last one parsed,
            // so the log points at the failing entry; it is still null if the error occurs before
            // any menu section. The rethrown exception carries only the message.
            Logger.getLogger().e(TAG, "current" +
                    " or previous caption: " + caption + "\n" +
                    e.getMessage(), e);
            throw new RuntimeException(e.getMessage());

        }
        Logger.getLogger().i(TAG, "time spent entirely in load app:" + (SystemClock.elapsedRealtime() - tstartLoadAppConfig));

    }

    /**
     * Written by constructMenuItem before any other key of an entry is read and read back only by
     * the error log in loadAppConfig.
     */
    private String caption = null;

    /**
     * Builds one menu object from a JSON entry according to its type: "internal" items get a
     * fragment target and optional ids, pins and subitems; "website" and "external" get only a
     * url. Any other type returns null. ClassNotFoundException from the fragment check reaches the
     * caller, which prints it and skips the entry.
     */
    private StappyMenu constructMenuItem(JSONObject menuEntry, int position) throws JSONException, ClassNotFoundException {

        // Stored in the field first, so a later failure on icon_name, type or a nested key is
        // logged with this entry's caption.
        caption = menuEntry.getString("caption");


        final String icon = menuEntry.getString("icon_name");
        final String type = menuEntry.getString("type");

        StappyMenu menu = null;
        switch (type) {
            case "internal":
                // The id defaults to 0 when absent.
                final long id = menuEntry.optLong("id", 0);
                // InternalTarget Fragment
                final String targetArea = menuEntry.getString("target_area");
                final String fragmentKeyName = menuEntry.getString("fragmentKeyName");
                // The fragment key must already be registered; otherwise ensureExists throws
                // ClassNotFoundException and the whole entry, including its subitems, is dropped.
                FragmentRegistry.sharedInstance().ensureExists(fragmentKeyName);

                menu = new StappyMenu(caption, icon, type, targetArea, fragmentKeyName);
                menu.setCellType("left_menu_default"); // default for left menu
                menu.setPosition(position);
                menu.setId(id);

                // optInt yields 0 for a missing key, and only positive values are applied, so zero
                // or negative values leave the menu object's option type as it was.
                int optionType = menuEntry.optInt("option_type");
                if (optionType > 0) {
                    menu.setOptionType(optionType);
                }

                //InternalTarget Ids
                JSONArray ids = menuEntry.optJSONArray("ids");
                ArrayList<Integer> arrayIds = new ArrayList<>();
                if (ids != null) {
                    for (int i = 0; i < ids.length(); i++) {
                        arrayIds.add(ids.getInt(i));
                        Logger.getLogger().v(TAG, "ArrayId: " + ids.getInt(i));

                    }
                    menu.setIds(arrayIds);
                }

                //InternalTarget Pins
                final JSONArray pins = menuEntry.optJSONArray("pins");
                ArrayList<String> arrayPins = new ArrayList<>();
                if (pins != null) {
                    for (int i = 0; i < pins.length(); i++) {
                        arrayPins.add(pins.getString(i));
                    }
                    menu.setPins(arrayPins);
                }


                // Second level: every subitem is handled by its own type, items with any other
                // type are dropped, and subitems get no position.
                final JSONArray subitemsArray = menuEntry.optJSONArray("subitems");
                if (subitemsArray != null) {
                    ArrayList<StappyMenu> subItems = new ArrayList<>();
                    //Subitems
                    for (int itemIndex = 0; itemIndex < subitemsArray.length(); itemIndex++) {
                        JSONObject subMenuEntry = subitemsArray.getJSONObject(itemIndex);
                        final String subCaption = subMenuEntry.getString("caption");
                        final String subIcon = subMenuEntry.getString("icon_name");
                        final String subType = subMenuEntry.getString("type");
                        final String url = subMenuEntry.optString("url");

                        Logger.getLogger().v(TAG, "caption: " + caption);
                        Logger.getLogger().v(TAG, "subtype: " + subType);
                        switch (subType) {
                            case "internal":
                                final long subId = subMenuEntry.optLong("id", 0);
                                // InternalTarget Fragment
                                final String subTargetArea = subMenuEntry.getString("target_area");
                                // At this level fragmentKeyName is optional; optString gives an
                                // empty string when it is missing, and the url is passed on as
                                // well.
                                final String subFragmentKeyName = subMenuEntry.optString("fragmentKeyName");
                                FragmentRegistry.sharedInstance().get(subFragmentKeyName);

                                StappyMenu internalItem = new StappyMenu(subCaption, subIcon, subType, subTargetArea, subFragmentKeyName, url);
                                internalItem.setCellType("left_menu_default"); // default for left menu
                                internalItem.setId(subId);

                                optionType = subMenuEntry.optInt("option_type");
                                if (optionType > 0) {
                                    internalItem.setOptionType(optionType);
                                }

                                //InternalTarget Ids
                                ids = subMenuEntry.optJSONArray("ids");
                                ArrayList<Integer> arrayIdsSub = new ArrayList<>();
                                if (ids != null) {
                                    for (int i = 0; i < ids.length(); i++) {
                                        arrayIdsSub.add(ids.getInt(i));
                                        Logger.getLogger().v(TAG, "ArrayId: " + ids.getInt(i));

                                    }
                                    internalItem.setIds(arrayIdsSub);
                                }

                                //InternalTarget Pins
                                JSONArray pinsSub = subMenuEntry.optJSONArray("pins");
                                ArrayList<String> arrayPinsSub = new ArrayList<>();
                                if (pinsSub != null) {
                                    for (int i = 0; i < pinsSub.length(); i++) {
                                        arrayPinsSub.add(pinsSub.getString(i));
                                    }
                                    internalItem.setPins(arrayPinsSub);
                                }

                                //InternalTarget Subitems (SubSubItems)
                                final JSONArray subsubitemsArray = subMenuEntry.optJSONArray("subitems");
                                if (subsubitemsArray != null) {
                                    final ArrayList<StappyMenu> subsubItems = new ArrayList<>();
                                    for (int subitemIndex = 0; subitemIndex < subsubitemsArray.length(); subitemIndex++) {
                                        JSONObject subsubMenuEntry = subsubitemsArray.getJSONObject(subitemIndex);

                                        final String subsubCaption = subsubMenuEntry.getString("caption");
                                        final String subsubIcon = subsubMenuEntry.getString("icon_name");
                                        final String subsubType = subsubMenuEntry.getString("type");
                                        final String suburl = subsubMenuEntry.optString("url");

                                        final long subsubId = subsubMenuEntry.optLong("id", 0);
                                        // InternalTarget Fragment
                                        final String subsubTargetArea = subsubMenuEntry.getString("target_area");
                                        final String subsubFragmentKeyName = subsubMenuEntry.optString("fragmentKeyName");

                                        StappyMenu subinternalItem = new StappyMenu(subsubCaption, subsubIcon, subsubType, subsubTargetArea, subsubFragmentKeyName, suburl);
                                        subinternalItem.setCellType("left_menu_default"); // default for left menu
                                        subinternalItem.setId(subsubId);

                                        // The option type variable is shared across levels and
                                        // reassigned from each entry, so every item applies only
                                        // its own positive value.
                                        optionType = subsubMenuEntry.optInt("option_type");
                                        if (optionType > 0) {
                                            subinternalItem.setOptionType(optionType);
                                        }

                                        //InternalTarget Ids
                                        ids = subsubMenuEntry.optJSONArray("ids");
                                        ArrayList<Integer> arrayIdsSubSub = new ArrayList<>();
                                        if (ids != null) {
                                            for (int i = 0; i < ids.length(); i++) {
                                                arrayIdsSubSub.add(ids.getInt(i));
                                                Logger.getLogger().v(TAG, "ArrayId: " + ids.getInt(i));

                                            }
                                            subinternalItem.setIds(arrayIdsSubSub);
                                        }

                                        //InternalTarget Pins
                                        pinsSub = subsubMenuEntry.optJSONArray("pins");
                                        ArrayList<String> arrayPinsSubSub = new ArrayList<>();
                                        if (pinsSub != null) {
                                            for (int i = 0; i < pinsSub.length(); i++) {
                                                arrayPinsSubSub.add(pinsSub.getString(i));
                                            }
                                            subinternalItem.setPins(arrayPinsSubSub);
                                        }
                                        // Items are appended in array order, so the JSON order is
                                        // the display order passed to setSubItems.
                                        subsubItems.add(subinternalItem);
                                    }
                                    internalItem.setSubItems(subsubItems);
                                }
                                subItems.add(internalItem);
                                break;
                            case "website":
                                // Website and external subitems carry only caption, icon, type and
                                // url, with no id, ids or pins.
                                StappyMenu websiteItem = new StappyMenu(subCaption, subIcon, subType, url);
                                websiteItem.setCellType("left_menu_default"); // default for left menu
                                subItems.add(websiteItem);
                                break;
                            case "external":
                                StappyMenu externalItem = new StappyMenu(subCaption, subIcon, subType, url);
                                externalItem.setCellType("left_menu_default"); // default for left menu
                                subItems.add(externalItem);
                                break;
                            default:
                                break;
                        }
                    }
                    menu.setSubItems(subItems);
                }
                // End handle menu item -> filling out item
                break;
            case "website":
                // A missing url becomes an empty string; unlike internal items, no cell type,
                // position or id is set here.
                final String url = menuEntry.optString("url");

                menu = new StappyMenu(caption, icon, type, url);
                break;
            case "external":
                // For external entries the "url" key holds a package name, which is passed as the
                // fourth constructor argument.
                final String packageName = menuEntry.optString("url");

                menu = new StappyMenu(caption, icon, type, packageName);
                break;

            default:
                break;
        }

        return menu;
    }


    @Override
    public void onLowMemory() {
        // Registered low-memory handlers run first through LowMemoryManager.
        LowMemoryManager.sharedInstance().onLowMemory();
        // onTrimMemory exists only from API 14 on, so Piwik events are dispatched here on older
        // versions only, avoiding a second dispatch where onTrimMemory already handles it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH && mPiwikTracker != null) {
            mPiwikTracker.dispatch();
        }
        super.onLowMemory();
    }


    @Override
    public void onTrimMemory(final int level) {
        // Please note, this method is available only on API >=14.
        if ((level == TRIM_MEMORY_UI_HIDDEN || level == TRIM_MEMORY_COMPLETE) && mPiwikTracker != null) {
            mPiwikTracker.dispatch();
        }
        super.onTrimMemory(level);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }


}
