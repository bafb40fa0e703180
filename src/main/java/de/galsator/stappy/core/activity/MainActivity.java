/*
 * Hosts the app's single-screen navigation: it builds five fragment areas ("main", "left",
 * "right", "left2", "left3") as ContentManager objects, registers them with the shared
 * ContentSwitcher and receives its navigation and area-closing callbacks to drive the left and
 * right drawers. onCreate builds views, drawers and areas before it picks the first fragment,
 * because replaceFragment needs registered areas. onStart connects a location GoogleApiClient,
 * onResume registers the event bus and a broadcast receiver, and onPostResume replays a stored
 * permission result and reloads regions and backgrounds. A region comes either from the last
 * location (geocoded to a postal code in setRegionId) or from an Integer event handled by
 * newRegionAvailable, which updates ImageChooser, the backgrounds and the registered region
 * listeners.
 */
package de.galsator.stappy.core.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import de.galsator.stappy.AppSettings;
import de.galsator.stappy.ImageChooser;
import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.Stappy2Application;
import de.galsator.stappy.content.favoriten.FavouriteStorage;
import de.galsator.stappy.content.regionpicker.Region;
import de.galsator.stappy.content.regionpicker.RegionStorage;
import de.galsator.stappy.content.start.StartOverviewFragment;
import de.galsator.stappy.content.suche.SucheStorage;
import de.galsator.stappy.core.database.DataAccess;
import de.galsator.stappy.core.gcm.RegistrationIntentService;
import de.galsator.stappy.core.navigation.DrawerChangePublisher;
import de.galsator.stappy.core.navigation.IContentAreaOpeningChangeListener;
import de.galsator.stappy.core.navigation.INavigationListener;
import de.galsator.stappy.core.navigation.LeftAndRightNavigationDrawer;
import de.galsator.stappy.core.navigation.NavigationDrawerListener;
import de.galsator.stappy.core.navigation.content.ContentManager;
import de.galsator.stappy.core.navigation.content.ContentSwitcher;
import de.galsator.stappy.core.navigation.content.IContentSwitcherCallback;
import de.galsator.stappy.core.navigation.content.OnContentManagerContentChangedListener;
import de.galsator.stappy.core.navigation.exceptions.AreaNotAvailableException;
import de.galsator.stappy.core.navigation.exceptions.FragmentNotAvailableException;
import de.galsator.stappy.core.navigation.menu.MenuRegistry;
import de.galsator.stappy.core.networking.DataUpdateIntentService;
import de.galsator.stappy.core.networking.EventBus;
import de.galsator.stappy.core.objects.StappyMenu;
import de.galsator.stappy.core.utils.BlurTransformation;
import de.galsator.stappy.core.utils.CustomTextView;
import de.galsator.stappy.core.utils.ElevatorIndicator;
import de.galsator.stappy.core.utils.ImageViewTopCrop;
import de.galsator.stappy.core.utils.TriangleIndicator;
import de.galsator.stappy.core.utils.UserLocationManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements the navigation and area-opening listener interfaces so ContentSwitcher can call back
 * into it, and the GoogleApiClient callbacks so the location client reports its connection state
 * here.
 */
public class MainActivity extends AppCompatActivity implements INavigationListener, IContentAreaOpeningChangeListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Result code compared against in onActivityResult. Another activity that finishes with this
     * result makes this activity open the couponing menu in the left drawer, whatever the request
     * code was.
     */
    public static final int SHOW_COUPONING_MENU = 480;

    private static final String TAG = MainActivity.class.getSimpleName();
    private ActionBar actionBar;

    @BindView(R.id.backgroundImageView)
    ImageViewTopCrop backgroundImageView;
    @BindView(R.id.blurredImageView)
    ImageViewTopCrop blurredImageView;
    @BindView(R.id.regionCounter)
    CustomTextView regionCounter;
    @BindView(R.id.counterBackground)
    ImageView counterBackground;
    @BindView(R.id.topChoiceIndicator)
    TriangleIndicator topChoiceIndicator;
    @BindView(R.id.checkBoxSettings)
    CheckBox checkBoxSettings;
    @BindView(R.id.checkBoxSuche)
    CheckBox checkBoxSuche;
    @BindView(R.id.checkBoxFavoriten)
    CheckBox checkBoxFavoriten;
    @BindView(R.id.elevatorIndicator)
    ElevatorIndicator elevatorIndicator;
    private float mOldXVisibilePosition;
    @BindView(R.id.logo_menu_right)
    ImageView logoRightMenu;
    @BindView(R.id.rightOpener)
    ImageView rightOpener;
    @BindView(R.id.listTitle)
    CustomTextView listTitle;
    @BindView(R.id.topLine)
    View topLine;
    @BindView(R.id.titleLine)
    View titleLine;
    @BindView(R.id.leftMenuBackground)
    ImageView leftMenuBackground;
    @BindView(R.id.leftMenuLogo)
    ImageView leftMenuLogo;
    /**
     * The "main" area. onBackPressed reads its stack size and top fragment to decide between
     * popping, going to "start" or asking to close the app.
     */
    private ContentManager mMainContentManager;
    private LeftAndRightNavigationDrawer mLeftAndRightNavigationDrawer;
    /**
     * Logs whether the preference "sentTokenToServer" is set each time a local
     * "registrationComplete" broadcast arrives.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Guards registerReceiver, which both onCreate and onResume call, against a second
     * registration. onPause sets it back to false after unregistering.
     */
    private boolean isRegistrationBroadcastReceiverRegistered;
    /**
     * The second and third left areas are fields, not locals, because their content-changed
     * listeners and onCloseArea show and hide them.
     */
    private ContentManager mLeftMenuContentManager2;
    private ContentManager mLeftMenuContentManager3;
    private View mLeftMenuContentManager2View;
    private View mLeftMenuContentManager3View;
    private View mLeftMenuContentManagerView;
    private boolean mReturningWithResult = false;
    /**
     * These four fields hold a granted result for request 96 so onPostResume can replay it. They
     * are read only while mHadPermissionResult is true.
     */
    private boolean mHadPermissionResult = false;
    private int mPermissionsRequestCode = -1;
    private String[] mPermissionsRequestPermissions;
    private int[] mPermissionsRequestGrantResults;
    /**
     * Kept so onDestroy can dismiss the close-app dialog if it is still showing.
     */
    private AlertDialog alertDialog;
    @BindView(R.id.versionName)
    CustomTextView versionNameView;
    @BindView(R.id.fragment_container_main)
    FrameLayout fragmentContainerMain;
    private Unbinder unbinder;
    /**
     * Only one listener is held; addPermissionListener replaces any earlier one.
     */
    private PermissionResultListener permissionResultListener;
    /**
     * Notified in insertion order by newRegionAvailable. Nothing prevents duplicates, and a
     * listener added twice is called twice.
     */
    private ArrayList<UserRegionSetListener> regionListeners = new ArrayList<UserRegionSetListener>();
    private boolean menuEnabled = true;
    /**
     * While true, setBackgrounds only changes the left menu background and leaves the main and
     * blurred background views to whoever set them.
     */
    private boolean customBackground = false;
    /**
     * Replaced by a new client in every onStart and disconnected in onStop; setRegionId reads the
     * last location from it.
     */
    private GoogleApiClient mGoogleApiClient;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbarTitle)
    CustomTextView toolbarTitle;


    /**
     * Bound by ButterKnife in onCreate. ButterKnife's unbind in onDestroy sets bound fields back
     * to null, so this can return null afterwards.
     */
    @Nullable
    public CustomTextView getToolbarTitle() {
        return toolbarTitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        long tStart = SystemClock.elapsedRealtime();
        // ButterKnife.bind must follow setContentView, because it looks the annotated views up in
        // the inflated layout.
        setContentView(R.layout.core_main_activity);
        unbinder = ButterKnife.bind(this);

        Logger.getLogger().i(TAG, "onCreate t setContentView: " + (SystemClock.elapsedRealtime() - tStart));

        tStart = SystemClock.elapsedRealtime();
        Logger.getLogger().i(TAG, "onCreate t ButterKnife: " + (SystemClock.elapsedRealtime() - tStart));

        tStart = SystemClock.elapsedRealtime();
        // The resource flag picks the tinted or plain left opener icon for the start screen.
        // setTitle picks again each time the title changes.
        if (getResources().getBoolean(R.bool.tint_left_opener_startscreen)) {
            setupActionBar(R.drawable.icon_menu_left_opener_tinted);
        } else {
            setupActionBar(R.drawable.icon_menu_left_opener);
        }
        // Must run before initFragments, which calls replaceFragment on areas that only exist once
        // they are registered here.
        setupFragmentsContentsAndNavigation();
        Logger.getLogger().i(TAG, "onCreate t actionbar + setupFragmentsContentsAndNavigation: " + (SystemClock.elapsedRealtime() - tStart));

        // Start state: the elevator indicator at position 0, the top line shown, and the list
        // title and its line hidden.
        setElevator(0);
        setListTitle(View.VISIBLE, View.GONE, "");

        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                SharedPreferences sharedPreferences =
                        PreferenceManager.getDefaultSharedPreferences(context);
                boolean sentToken = sharedPreferences.getBoolean("sentTokenToServer", false);
                if (sentToken) {
                    Logger.getLogger().v(TAG, "Token sent");
                } else {
                    Logger.getLogger().v(TAG, "Token error");
                }
            }
        };
        // The flag makes the call from onResume a no-op until onPause has unregistered the
        // receiver.
        registerReceiver();
        // checkPlayServices returns true only on success. An unresolvable error finishes the
        // activity and exits the process before the service would start.
        if (checkPlayServices()) {
            // Start IntentService to register this application with GCM.
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }

        // Default right opener action. setRightOpenerDrawableAndListener can replace it, and
        // resetRightOpenerListener installs an equivalent one again.
        rightOpener.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLeftAndRightNavigationDrawer.openRightDrawer();
            }
        });

        logoRightMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLeftAndRightNavigationDrawer.closeRightDrawer();
            }
        });

        // Closes the left menu, then loads "start" into the main area. A missing area or fragment
        // is only printed.
        leftMenuLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.getLogger().v(TAG, "left menu logo clicked");
                try {
                    ContentSwitcher.sharedInstance().closeMenuLeft();
                    ContentSwitcher.sharedInstance().replaceFragment("main", "start");
                } catch (AreaNotAvailableException | FragmentNotAvailableException e) {
                    e.printStackTrace();
                }
            }
        });

        tStart = SystemClock.elapsedRealtime();
        // Chooses the first main fragment and fills the left and right menus.
        initFragments();
        Logger.getLogger().i(TAG, "onCreate t initFragments: " + (SystemClock.elapsedRealtime() - tStart));

        // A "push" extra of "pv" asks for the "solarrechner_overview" fragment in the main area,
        // once the content areas exist. A failure is only printed, and startup continues.
        String pushFragment = getIntent().getStringExtra("push");
        if (pushFragment != null && pushFragment.equals("pv")) {
            try {
                ContentSwitcher.sharedInstance().replaceFragment("main", "solarrechner_overview", "PV-Rechner");
            } catch (AreaNotAvailableException | FragmentNotAvailableException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A new client is built on every start, so the client disconnected in onStop is not reused.
     */
    @Override
    protected void onStart() {
        super.onStart();
        buildGoogleApiClient();
        mGoogleApiClient.connect();
    }

    @Override
    public void onStop() {
        Logger.getLogger().i(TAG, "onStop");
        // Disconnects before super.onStop, pairing with the connect in onStart.
        mGoogleApiClient.disconnect();
        super.onStop();
    }

    /**
     * Synchronized on the activity instance; the builder registers this activity for both
     * connection callbacks and adds only the location API.
     */
    private synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    @Override
    public void onDestroy() {
        Logger.getLogger().i(TAG, "onDestroy");
        // A dialog still showing when its activity is destroyed would leak its window, so it is
        // dismissed and the reference dropped.
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        // After unbind the bound view fields are null, so nothing that touches them may run later
        // on this instance.
        unbinder.unbind();
        // The shared ContentSwitcher was given this activity's managers and listeners in
        // setupFragmentsContentsAndNavigation. It is dropped before super.onDestroy so a new
        // activity can register its own.
        ContentSwitcher.killInstance();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.getLogger().i(TAG, "onActivityResult requestCode: " + requestCode + ", resultCode: " + resultCode);
        // Every result sets the flag, but only a resultCode equal to SHOW_COUPONING_MENU changes
        // the UI.
        mReturningWithResult = true;
        if (resultCode == SHOW_COUPONING_MENU) {
            showCouponingMenu();
        }
    }

    /**
     * Selects "settings" as the menu area, loads "couponing_menu" into "left2", shows the list
     * title, opens the left drawer and shows a toast. If the area or fragment is missing, the
     * exception is printed and the title, drawer and toast steps are skipped.
     */
    public void showCouponingMenu() {
        try {
            ContentSwitcher.sharedInstance().setMenuArea("settings");
            ContentSwitcher.sharedInstance().replaceFragment("left2", "couponing_menu");
            setListTitle(View.GONE, View.VISIBLE, getString(R.string.list_title));
            onOpenDrawerMenuLeft();
            Toast.makeText(this, getString(R.string.no_customer_number), Toast.LENGTH_SHORT).show();
        } catch (AreaNotAvailableException | FragmentNotAvailableException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        long tStart = SystemClock.elapsedRealtime();

        // Registered on every resume and unregistered in onPause, so events reach
        // newRegionAvailable only while the activity is in the foreground.
        EventBus.getInstance().register(this);
        registerReceiver();
        // Asks the update service to check for new data on every resume.
        DataUpdateIntentService.startCheckForUpdates(this);

        Logger.getLogger().i(TAG, "onResume t : " + (SystemClock.elapsedRealtime() - tStart));

        // The extra is checked on every resume, so an intent carrying it reopens the couponing
        // menu each time the activity resumes with that intent. The Handler is created on the main
        // thread, and the call is posted 500 ms later.
        if (getIntent().hasExtra("show_couponing_menu")) {
            Logger.getLogger().v(TAG, "Show couponing!");
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    showCouponingMenu();
                }
            }, 500);
        }
    }

    /**
     * Builds a string such as "Version 2.1 (Android 7.0)" from the package version name and the
     * platform release. Called on every onPostResume; a missing package is only printed.
     */
    private void setVersionName() {
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = "Version " + pInfo.versionName + " (Android " + Build.VERSION.RELEASE + ")";
            versionNameView.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        Logger.getLogger().i(TAG, "onPause");
        EventBus.getInstance().unregister(this);
        // Unregisters from the same LocalBroadcastManager used in registerReceiver and clears the
        // flag, so the next onResume registers again.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        isRegistrationBroadcastReceiverRegistered = false;
        super.onPause();
    }

    @Override
    protected void onPostResume() {
        Logger.getLogger().i(TAG, "onPostResume");
        super.onPostResume();
        if (mReturningWithResult) {
            mReturningWithResult = false;
        }
        // The replay happens only if a listener is set. Otherwise the flag stays true and the
        // replay is tried on the next onPostResume. The listener was already called once in
        // onRequestPermissionsResult, so a replay calls it again and also passes the result to
        // UserLocationManager.
        if (mHadPermissionResult) {
            if (permissionResultListener != null) {
                permissionResultListener.onRequestPermissionsResult(mPermissionsRequestCode, mPermissionsRequestPermissions, mPermissionsRequestGrantResults);
                UserLocationManager.sharedInstance().onRequestPermissionsResult(mPermissionsRequestCode, mPermissionsRequestPermissions, mPermissionsRequestGrantResults);
                mHadPermissionResult = false;
            }
        }
        // With several regions, the region list is reloaded, a region is looked up from location
        // if the picker exists, and the background images are refreshed for the current region.
        if (getResources().getBoolean(R.bool.multiple_regions)) {
            RegionStorage.sharedInstance().loadRegions(this);
            if (getResources().getBoolean(R.bool.has_regionpicker)) {
                setRegionId();
            }
            ImageChooser.sharedInstance().setBackgrounds(this);
            setBackgrounds();
        }
        setVersionName();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer gets the item first so taps on the home opener toggle the drawer. Only items
        // it does not take go to the default handling.
        if (mLeftAndRightNavigationDrawer.onOptionsItemSelected(item)) {
            return true;
        } else return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Forwards the drawer-open state to every DrawerChangePublisher listener each time the
        // options menu is prepared.
        boolean drawerOpen = mLeftAndRightNavigationDrawer.onPrepareOptionsMenu(menu);
        DrawerChangePublisher.sharedInstance().notifyListeners(drawerOpen);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * An empty title marks the start screen: the toolbar becomes transparent and the start-screen
     * opener icons are used. Any other title uses the primary color and the highlight icons. title
     * must not be null, because equals is called on it.
     */
    @Override
    public void setTitle(CharSequence title) {
        toolbarTitle.setText(title);
        int toolbarColor;
        if (title.equals("")) {
            if (getResources().getBoolean(R.bool.tint_left_opener_startscreen)) {
                setupActionBar(R.drawable.icon_menu_left_opener_tinted);
            } else if (getResources().getBoolean(R.bool.tint_left_opener_highlight)) {
                setupActionBar(R.drawable.icon_menu_left_opener);
            }
            if (getResources().getBoolean(R.bool.alternative_right_opener_startscreen)) {
                rightOpener.setImageResource(R.drawable.alternative_right_opener);
            } else if (getResources().getBoolean(R.bool.tint_right_opener_startscreen)) {
                rightOpener.setImageResource(R.drawable.icon_menu_right_opener);
            }
            toolbarColor = ContextCompat.getColor(this, R.color.transparent);
        } else {
            toolbarColor = ContextCompat.getColor(this, R.color.colorPrimary);
            if (getResources().getBoolean(R.bool.tint_left_opener_highlight)) {
                // Below API 21 the plain icon is tinted white in code. From API 21 on a pre-tinted
                // resource is used. The branch repeats setupActionBar because it needs to pass a
                // Drawable rather than a resource id.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    Logger.getLogger().v(TAG, "smaller 21");
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_menu_left_opener);
                    drawable = DrawableCompat.wrap(drawable);
                    // mutate gives this drawable its own state, so the white tint does not spread
                    // to other users of the same icon resource.
                    DrawableCompat.setTint(drawable.mutate(), getResources().getColor(R.color.white));
                    setSupportActionBar(mToolbar);
                    actionBar = getSupportActionBar();
                    if (actionBar != null) {
                        actionBar.setDisplayShowTitleEnabled(false);
                        actionBar.setDisplayHomeAsUpEnabled(true);
                        actionBar.setHomeButtonEnabled(true);
                        actionBar.setHomeAsUpIndicator(drawable);
                    }
                } else {
                    Logger.getLogger().v(TAG, "!smaller 21");
                    setupActionBar(R.drawable.icon_menu_left_opener_tinted_highlight);
                }
            } else if (getResources().getBoolean(R.bool.tint_left_opener_startscreen)) {
                setupActionBar(R.drawable.icon_menu_left_opener);
            }

            if (getResources().getBoolean(R.bool.tint_right_opener_startscreen)) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    Logger.getLogger().v(TAG, "smaller 21");
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_menu_right_opener);
                    // SRC_IN keeps the icon's shape and replaces its color with white.
                    drawable.mutate().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
                    rightOpener.setImageDrawable(drawable);
                } else {
                    Logger.getLogger().v(TAG, "!smaller 21");
                    rightOpener.setImageResource(R.drawable.icon_menu_right_opener_tinted);
                }
            } else {
                rightOpener.setImageResource(R.drawable.icon_menu_right_opener);
            }
        }

        // Applied after both branches, so the toolbar color always follows the latest title.
        mToolbar.setBackgroundColor(toolbarColor);
    }

    private void registerReceiver() {
        if (!isRegistrationBroadcastReceiverRegistered) {
            LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                    new IntentFilter("registrationComplete"));
            isRegistrationBroadcastReceiverRegistered = true;
        }
    }

    /**
     * Locks the right drawer closed so a swipe cannot open it while the opener does something
     * else. resetRightOpenerListener undoes all three changes.
     */
    public void setRightOpenerDrawableAndListener(int drawable, View.OnClickListener clickListener) {
        Logger.getLogger().d(TAG, "Set Right Opener");
        rightOpener.setImageResource(drawable);
        mLeftAndRightNavigationDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);
        rightOpener.setOnClickListener(clickListener);
    }

    /**
     * Restores the default icon, unlocks the right drawer and installs a listener that opens it
     * again.
     */
    public void resetRightOpenerListener() {
        Logger.getLogger().d(TAG, "Reset Right Opener");
        rightOpener.setImageResource(R.drawable.icon_menu_right_opener);
        mLeftAndRightNavigationDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.END);
        rightOpener.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLeftAndRightNavigationDrawer.openRightDrawer();
            }
        });
    }

    /**
     * Hides the opener and also locks the right drawer closed, so it cannot be opened by swipe
     * either.
     */
    public void hideRightOpener() {
        Logger.getLogger().d(TAG, "Set Right Opener");
        mLeftAndRightNavigationDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);
        rightOpener.setVisibility(View.GONE);
    }

    public void showRightOpener() {
        Logger.getLogger().d(TAG, "Set Right Opener");
        mLeftAndRightNavigationDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.END);
        rightOpener.setVisibility(View.VISIBLE);
    }

    /**
     * The counter and its background take the right opener's place. Passing false brings the
     * opener back and hides both counter views.
     */
    public void showRegionCounter(boolean show) {
        if (show) {
            rightOpener.setVisibility(View.GONE);
            regionCounter.setVisibility(View.VISIBLE);
            counterBackground.setVisibility(View.VISIBLE);
        } else {
            rightOpener.setVisibility(View.VISIBLE);
            regionCounter.setVisibility(View.GONE);
            counterBackground.setVisibility(View.GONE);
        }
    }

    public void setRegionCounter(String text) {
        regionCounter.setText(text);
    }

    /**
     * Sets the toolbar as the support action bar again on each call and stores the result in
     * actionBar. The title is hidden, and the home-as-up slot shows the given icon as the left
     * opener.
     */
    private void setupActionBar(int leftOpener) {
        setSupportActionBar(mToolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setHomeAsUpIndicator(leftOpener);
        }
    }

    /**
     * Returns the action bar stored by the last setupActionBar or setTitle call, or null before
     * onCreate has set one.
     */
    public ActionBar getActionBarFromMainActivity() {
        return actionBar;
    }

    /**
     * Creates the drawers and the five content areas and registers them with ContentSwitcher. The
     * left2 and left3 areas start hidden and are slid in and out by their content-changed
     * listeners.
     */
    private void setupFragmentsContentsAndNavigation() {
        long t1 = SystemClock.elapsedRealtime();
        this.mLeftMenuContentManagerView = findViewById(R.id.left_drawer_content);
        this.mLeftMenuContentManager2View = findViewById(R.id.left_drawer_content_2);
        this.mLeftMenuContentManager3View = findViewById(R.id.left_drawer_content_3);


        mLeftAndRightNavigationDrawer = new LeftAndRightNavigationDrawer(
                this,
                R.id.drawer_layout,
                R.id.left_drawer,
                R.id.right_drawer
        );

        // The drawer is set up before its listener is attached.
        mLeftAndRightNavigationDrawer.onCreate();
        mLeftAndRightNavigationDrawer.setNavigationDrawerListener(new NavigationDrawerListener() {

            @Override
            public void onNavigationDrawerOpened(View drawerView) {
                // Hides the soft keyboard whenever either drawer finishes opening.
                hideKeyboard();
            }

            @Override
            public void onNavigationDrawerClosed(View drawerView) {
            }
        });

        Logger.getLogger().i(TAG, "setupFragmentsContentsAndNavigation: t1: " + (SystemClock.elapsedRealtime() - t1));

        t1 = SystemClock.elapsedRealtime();

        // Removes every fragment the FragmentManager already holds, such as ones restored after
        // recreation, before the managers start adding their own. Each removal is a separate
        // commit, and commit runs later rather than at once.
        clearFragmentManager();

        // The "left" and "right" managers are locals; after registration only ContentSwitcher
        // holds them.
        final ContentManager mLeftMenuContentManager = new ContentManager(
                this,
                R.id.left_drawer_content,
                "left",
                null
        );
        final ContentManager mRightMenuContentManager = new ContentManager(
                this,
                R.id.right_drawer_content,
                "right",
                null
        );
        mLeftMenuContentManager2 = new ContentManager(
                this,
                R.id.left_drawer_content_2,
                "left2",
                null
        );

        mLeftMenuContentManager3 = new ContentManager(
                this,
                R.id.left_drawer_content_3,
                "left3",
                null
        );

        // Any change in the first left area empties both deeper left areas, so stale submenus
        // never stay behind it.
        mLeftMenuContentManager.addContentChangedListener(new OnContentManagerContentChangedListener() {
            @Override
            public void onContentManagerContentChanged(int oldStackSize, int newStackSize, String keyNameOfFragment, String targetArea) {
                mLeftMenuContentManager3.clearBackstackComplete();
                mLeftMenuContentManager2.clearBackstackComplete();
            }
        });

        // Only edges count. Going from 1 to 0 empties "left3" and slides "left2" out. Going from 0
        // to 1 slides it in. Going from 2 to 1 or 1 to 2 changes nothing.
        mLeftMenuContentManager2.addContentChangedListener(new OnContentManagerContentChangedListener() {
            @Override
            public void onContentManagerContentChanged(int oldStackSize, int newStackSize, String keyNameOfFragment, String targetArea) {
                if (newStackSize == 0) {
                    mLeftMenuContentManager3.clearBackstackComplete();
                    hideView(mLeftMenuContentManager2View);
                } else if (oldStackSize == 0 && newStackSize >= 1) {
                    showView(mLeftMenuContentManager2View);
                }
            }
        });

        // Same edge rule for "left3": it hides at size 0 and shows when going from 0 to at least
        // 1.
        mLeftMenuContentManager3.addContentChangedListener(new OnContentManagerContentChangedListener() {
            @Override
            public void onContentManagerContentChanged(int oldStackSize, int newStackSize, String keyNameOfFragment, String targetArea) {
                if (newStackSize == 0) {
                    hideView(mLeftMenuContentManager3View);
                } else if (oldStackSize == 0 && newStackSize >= 1) {
                    showView(mLeftMenuContentManager3View);
                }
            }
        });

        // Both deeper left panes start slid out, matching their empty stacks.
        hideView(mLeftMenuContentManager2View);
        hideView(mLeftMenuContentManager3View);

        mMainContentManager = new ContentManager(
                this,
                R.id.fragment_container_main,
                "main",
                null
        );

        // The area names given to the managers are the strings that replaceFragment, setMenuArea
        // and onCloseArea use.
        ContentSwitcher.sharedInstance().addContentManager(mMainContentManager);
        ContentSwitcher.sharedInstance().addContentManager(mLeftMenuContentManager);
        ContentSwitcher.sharedInstance().addContentManager(mRightMenuContentManager);
        ContentSwitcher.sharedInstance().addContentManager(mLeftMenuContentManager2);
        ContentSwitcher.sharedInstance().addContentManager(mLeftMenuContentManager3);
        // Makes this activity receive the drawer open and close requests and the area-closing
        // callbacks below.
        ContentSwitcher.sharedInstance().addNavigationListener(this);
        ContentSwitcher.sharedInstance().addContentAreaOpeningChangeListener(this);

        Logger.getLogger().i(TAG, "setupFragmentsContentsAndNavigation: t2: " + (SystemClock.elapsedRealtime() - t1));

    }

    private void clearFragmentManager() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            Logger.getLogger().d(TAG, "fragments.size(): " + fragments.size());
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                }
            }
        }
    }

    /**
     * slideOffset runs from 0 (closed) to 1 (open), so the alpha fades from 1 to 0. For example,
     * an offset of 0.25 gives an alpha of 0.75.
     */
    public void updateBlurView(float slideOffset) {
        backgroundImageView.setAlpha(1 - slideOffset);
    }

    /**
     * Slides the view back to x = 0 and fades it in. The listener on a view's animator is replaced
     * on each call, so it does not pile up.
     */
    private void showView(final View view) {
        view.animate().translationX(0).alpha(1).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationEnd(animation);
                mLeftMenuContentManager3View.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Slides the view 1000 px to the left and fades it to 0. Its visibility is not changed, so it
     * stays laid out.
     */
    private void hideView(final View view) {
        view.animate().alpha(0).translationX(-1000).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
    }

    /**
     * Priority for the first main fragment: the couponing overview if couponing is enabled and
     * "couponing_shown" is false; else the region picker intro if several regions and the picker
     * are enabled and hasUserOptionsSelected(7) is false; else "start". The left and right menus
     * are then loaded, but an exception in the main step skips them too because they share the try
     * block.
     */
    private void initFragments() {
        try {
            SharedPreferences prefs = Stappy2Application.getContext().getSharedPreferences(AppSettings.SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
            if (getResources().getBoolean(R.bool.has_couponing) && !prefs.getBoolean("couponing_shown", false)) {
                // Übersicht Rabatte
                ContentSwitcher.sharedInstance().replaceFragment("main", "couponing_overview");
            } else if (getResources().getBoolean(R.bool.multiple_regions) && getResources().getBoolean(R.bool.has_regionpicker) && !DataAccess.getInstance().hasUserOptionsSelected(7)) {
                // Intro Regionpicker
                ContentSwitcher.sharedInstance().replaceFragment("main", "regionpicker_intro");
            } else {
                // Start
                ContentSwitcher.sharedInstance().replaceFragment("main", "start", "");
            }
            ContentSwitcher.sharedInstance().replaceFragment("left", "menu_left", "");
            ContentSwitcher.sharedInstance().replaceFragment("right", "menu_right", "");
        } catch (AreaNotAvailableException | FragmentNotAvailableException e) {
            Logger.getLogger().e(TAG, e.getMessage(), e);
        }

        // The top choice starts unselected, with the triangle hidden.
        checkBoxSettings.setChecked(false);
        checkBoxSuche.setChecked(false);
        checkBoxFavoriten.setChecked(false);
        topChoiceIndicator.setVisibility(View.INVISIBLE);
    }

    /**
     * Animates the elevator indicator to the given position; onBackPressed resets it to 0 together
     * with the scroll offset.
     */
    public void setElevator(int position) {
        elevatorIndicator.animateToPosition(position);
    }

    public void scrollElevator() {
        elevatorIndicator.scrollToYPosition();
    }

    public void setElevatorScrollOffset(int scrollY) {
        elevatorIndicator.setYOffset(scrollY);
    }

    /**
     * Shows the main background view, refreshes ImageChooser's backgrounds, then loads the
     * resource with Picasso. If loading fails, the region's blurred background is shown instead.
     */
    public void setBackgroundResource(int resourceId) {
        Logger.getLogger().d(TAG, "setBackgroundResource: " + resourceId);
        backgroundImageView.setVisibility(View.VISIBLE);
        ImageChooser.sharedInstance().setBackgrounds(this);
        Picasso.with(this).load(resourceId).error(ImageChooser.sharedInstance().getBlurredBackground(this)).into(backgroundImageView);
    }

    /**
     * The null checks cover calls made after onDestroy has unbound the views.
     */
    public void setStandardBlurredBackground() {
        if (backgroundImageView != null && blurredImageView != null) {
            backgroundImageView.setVisibility(View.GONE);
            this.blurredImageView.setImageResource(ImageChooser.sharedInstance().getBlurredBackground(this));
        }
    }

    /**
     * Scales the image to the view, center-crops it, blurs it, and falls back to the blurred
     * default on error.
     */
    public void setBlurredResource(int resourceId) {
        Picasso.with(this).load(resourceId).fit().centerCrop().transform(new BlurTransformation(this)).error(ImageChooser.sharedInstance().getBlurredBackground(this)).into(blurredImageView);
    }

    /**
     * Requires actionBar to be set, which setupActionBar does in onCreate.
     */
    public void setHomeIndicator(int resourceId) {
        actionBar.setHomeAsUpIndicator(resourceId);
    }

    /**
     * topVisibility applies only to the top line; titleVisibility applies to both the title and
     * its line. For example, setListTitle(View.GONE, View.VISIBLE, "X") hides the top line and
     * shows "X" underlined.
     */
    public void setListTitle(int topVisibility, int titleVisibility, String title) {
        this.topLine.setVisibility(topVisibility);
        this.listTitle.setVisibility(titleVisibility);
        this.titleLine.setVisibility(titleVisibility);
        this.listTitle.setText(title);
    }

    /**
     * Reloads the background for the new configuration and passes the change to the drawer toggle.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setBackgroundResource(ImageChooser.sharedInstance().getBackground(this));
        mLeftAndRightNavigationDrawer.onConfigurationChanged(newConfig);
    }

    /**
     * Lets ContentSwitcher interpret the clicked view. When the resulting fragment opens in the
     * main area, the drawers are closed; errors are only logged.
     */
    public void onClick_Button(View view) {
        ContentSwitcher.sharedInstance().processOnClick(view, new IContentSwitcherCallback() {
            @Override
            public void onFinish(String area, String action, String actionValue, AbstractSmartFragment fragment) {
                if (area.equals("main")) {
                    mLeftAndRightNavigationDrawer.closeDrawer();
                }
            }

            @Override
            public void onError(String error) {
                Logger.getLogger().e(TAG, "Error: " + error);
            }
        });
    }

    /**
     * The view's tag must be a non-null String ("settings", "search" or "favorites"). If that
     * choice is already selected, updateSmallIndicatorEinstellungenSucheFavoriten returns false
     * and nothing happens. Any other tag still becomes the menu area but loads no fragment.
     */
    public void onClick_Button_MenuLeft(View view) {
        String viewTag = (String) view.getTag();
        if (updateSmallIndicatorEinstellungenSucheFavoriten(viewTag)) {
            try {
                Bundle bundle = new Bundle();

                ContentSwitcher.sharedInstance().setMenuArea(viewTag);

                switch (viewTag) {
                    case "settings":
                        // Uses the item at index 1 of the settings list. If its target area is
                        // "main", the left menu is closed first so the fragment is not hidden
                        // behind the drawer.
                        StappyMenu firstMenuItem = MenuRegistry.sharedInstance().getMainMenuSettingItems().get(1);

                        String targetArea = firstMenuItem.getTargetArea();
                        if (targetArea.equals("main")) {
                            ContentSwitcher.sharedInstance().closeMenuLeft();
                        }
                        setListTitle(View.GONE, View.VISIBLE, firstMenuItem.getTitle());

                        bundle.putString("title", firstMenuItem.getTitle());
                        bundle.putSerializable("contentItem", firstMenuItem);
                        ContentSwitcher.sharedInstance().replaceFragment(targetArea, firstMenuItem.getKey(), firstMenuItem.getTitle(), null, bundle, false);
                        break;
                    case "search":
                        setListTitle(View.GONE, View.GONE, "");
                        // Search opens in "left2" with no list title; the chosen category item is
                        // passed in the bundle.
                        firstMenuItem = (StappyMenu) SucheStorage.sharedInstance().getSearchResultsCategoryItems().get(1);
                        bundle.putSerializable("contentItem", firstMenuItem);
                        ContentSwitcher.sharedInstance().replaceFragment("left2", "menu_suche", firstMenuItem.getTitle(), null, bundle, false);
                        break;
                    case "favorites":
                        // The title is set twice; the second call, with the category title, is the
                        // one that stays.
                        setListTitle(View.GONE, View.VISIBLE, "FAVORITEN");
                        firstMenuItem = (StappyMenu) FavouriteStorage.sharedInstance().getFavoriteCategoryItems(this).get(1);
                        setListTitle(View.GONE, View.VISIBLE, firstMenuItem.getTitle());
                        bundle.putSerializable("contentItem", firstMenuItem);
                        ContentSwitcher.sharedInstance().replaceFragment("left2", "menu_favoriten", firstMenuItem.getTitle(), null, bundle, false);
                        break;
                }
            } catch (AreaNotAvailableException | FragmentNotAvailableException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false only when the tapped choice was already checked, so a repeated tap does not
     * reload the menu. Otherwise it checks that box, unchecks the others and moves the triangle:
     * settings to 0, search to 1, favorites to 2, or to 1 when fewer than three top items are
     * configured. "close" in any letter case clears all three and hides the triangle; any other
     * value returns true and changes nothing.
     */
    private boolean updateSmallIndicatorEinstellungenSucheFavoriten(String actionValue) {
        if (actionValue.equals("settings")) {
            if (checkBoxSettings.isChecked()) {
                return false;
            }
            checkBoxSettings.setChecked(true);
            topChoiceIndicator.setVisibility(View.VISIBLE);
            topChoiceIndicator.animateToPosition(0);
            checkBoxSuche.setChecked(false);
            checkBoxFavoriten.setChecked(false);
        } else if (actionValue.equals("search")) {
            if (checkBoxSuche.isChecked()) {
                return false;
            }
            checkBoxSuche.setChecked(true);
            topChoiceIndicator.setVisibility(View.VISIBLE);
            topChoiceIndicator.animateToPosition(1);
            checkBoxSettings.setChecked(false);
            checkBoxFavoriten.setChecked(false);
        } else if (actionValue.equals("favorites")) {
            if (checkBoxFavoriten.isChecked()) {
                return false;
            }
            checkBoxFavoriten.setChecked(true);
            topChoiceIndicator.setVisibility(View.VISIBLE);
            if (getResources().getInteger(R.integer.top_choice_num_of_items) < 3) {
                topChoiceIndicator.animateToPosition(1);
            } else {
                topChoiceIndicator.animateToPosition(2);
            }
            checkBoxSettings.setChecked(false);
            checkBoxSuche.setChecked(false);
        } else if (actionValue.toLowerCase().equals("close")) {
            checkBoxSettings.setChecked(false);
            checkBoxSuche.setChecked(false);
            checkBoxFavoriten.setChecked(false);
            topChoiceIndicator.setVisibility(View.INVISIBLE);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // The second check runs only if the left drawer did not close. If either drawer closes,
        // that is all this back press does.
        if (!mLeftAndRightNavigationDrawer.closeLeftDrawer() && !mLeftAndRightNavigationDrawer.closeRightDrawer()) {
            if (mMainContentManager.getStackSize() > 1) {
                mMainContentManager.onBackPressed();
            } else {
                // On a one-entry main stack that is not the start screen, "start" replaces it and
                // the elevator is reset. If that replacement fails, control falls through to the
                // close-app question.
                if (!(mMainContentManager.getTopFragment() instanceof StartOverviewFragment)) {
                    try {
                        mMainContentManager.replaceFragment("start", null, false);
                        setElevatorScrollOffset(0);
                        setElevator(0);
                        return;
                    } catch (FragmentNotAvailableException e) {
                        Logger.getLogger().e(TAG, e.getMessage(), e);
                    }
                }
                showMessageWithQuestionToCloseTheApp();
            }
        }
    }

    /**
     * The dialog can't be dismissed by tapping outside it. "Yes" finishes the activity and ends
     * the process; "No" only cancels the dialog.
     */
    private void showMessageWithQuestionToCloseTheApp() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.close_app))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                        System.exit(0);
                    }
                })
                .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Returns true only when Play services report SUCCESS. A user-resolvable error shows the
     * platform's resolution dialog and returns false. Any other error finishes the activity and
     * exits the process.
     */
    private boolean checkPlayServices() {
        boolean isAvailable = false;
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, MapSmartFragment.PLAY_SERVICES_RESOLUTION_REQUEST)
                        .show();
            } else {
                Logger.getLogger().i(TAG, "This device is not supported.");
                finish();
                System.exit(0);
            }
        } else {
            isAvailable = true;
        }
        return isAvailable;
    }

    @Override
    public void onPreOpenFragmentOnTopBackstack(String area, String keyNameOfFragment) {
    }

    /**
     * Always returns true, whatever the area or fragment.
     */
    @Override
    public boolean onPreOpenFragmentAndClearBeforeBackstack(String area, String keyNameOfFragment) {
        return true;
    }

    @Override
    public void onPostPopFragment(String area) {

    }

    /**
     * "left" slides its pane out. "left2" also clears the top choice and slides out "left3" with
     * it, since "left3" sits on top of it. "left3" hides only itself. "main" and "right" need
     * nothing here.
     */
    @Override
    public void onCloseArea(String area) {
        switch (area) {
            case "main":
                break;
            case "left":
                hideView(mLeftMenuContentManagerView);
                break;
            case "right":
                break;
            case "left2":
                updateSmallIndicatorEinstellungenSucheFavoriten("close");
                hideView(mLeftMenuContentManager2View);
                hideView(mLeftMenuContentManager3View);
                break;
            case "left3":
                hideView(mLeftMenuContentManager3View);
                break;
        }
    }

    @Override
    public void onCloseDrawerMenuLeft() {
        mLeftAndRightNavigationDrawer.closeLeftDrawer();
    }

    @Override
    public void onCloseDrawerMenuRight() {
        mLeftAndRightNavigationDrawer.closeRightDrawer();
    }

    /**
     * Both open paths hide the keyboard before the drawer starts to open.
     */
    @Override
    public void onOpenDrawerMenuLeft() {
        hideKeyboard();
        mLeftAndRightNavigationDrawer.openLeftDrawer();
    }

    @Override
    public void onOpenDrawerMenuRight() {
        hideKeyboard();
        mLeftAndRightNavigationDrawer.openRightDrawer();
    }

    /**
     * Lock mode without a gravity applies to both drawers, so hiding the menus also stops them
     * from being swiped open.
     */
    public void showMenus(boolean visible) {
        actionBar.setHomeButtonEnabled(visible);
        actionBar.setDisplayHomeAsUpEnabled(visible);
        actionBar.setHomeButtonEnabled(visible);
        actionBar.setDisplayShowHomeEnabled(visible);

        if (visible) {
            rightOpener.setVisibility(View.VISIBLE);
            mLeftAndRightNavigationDrawer.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            rightOpener.setVisibility(View.GONE);
            mLeftAndRightNavigationDrawer.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    /**
     * Only a focused view has a window token to hide the keyboard from; without one, nothing is
     * done.
     */
    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void addPermissionListener(PermissionResultListener listener) {
        this.permissionResultListener = listener;
    }

    public void removePermissionListener(PermissionResultListener listener) {
        this.permissionResultListener = null;
    }

    public void addRegionListener(UserRegionSetListener listener) {
        regionListeners.add(listener);
    }

    public void removeRegionListener(UserRegionSetListener listener) {
        regionListeners.remove(listener);
    }

    /**
     * For request 96, a grant of the first permission is stored for replay in onPostResume and
     * passed to the listener at once. A denial is only logged and the listener is not told.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 96: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Logger.getLogger().v(TAG, "Granted");
                    mHadPermissionResult = true;
                    mPermissionsRequestCode = requestCode;
                    mPermissionsRequestPermissions = permissions;
                    mPermissionsRequestGrantResults = grantResults;
                    if (permissionResultListener != null) {
                        permissionResultListener.onRequestPermissionsResult(mPermissionsRequestCode, mPermissionsRequestPermissions, mPermissionsRequestGrantResults);
                    }
                } else {
                    Logger.getLogger().v(TAG, "Permission denied!");
                }
                break;
            }
            // Other requests (the camera's 128) go to the screen that asked, granted or not.
            default:
                if (permissionResultListener != null) {
                    permissionResultListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
                break;
        }
    }

    /**
     * Returns the current region's id, cast to int, when several regions exist and one is already
     * chosen. Otherwise it starts a location lookup, or asks for both location permissions under
     * code 96 when neither is granted. In all those other cases it returns the default region id
     * right away, even when a lookup has started.
     */
    public int getCurrentRegionId() {
        if (getResources().getBoolean(R.bool.multiple_regions)) {
            if (ImageChooser.sharedInstance().getCurrentRegion() != null) {
                return (int) ImageChooser.sharedInstance().getCurrentRegion().getId();
            }
            if (!setRegionId()) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 96);
            }
        }
        return getResources().getInteger(R.integer.default_region_id);
    }

    /**
     * Returns true whenever either location permission is granted, whether or not a location or
     * postal code was found; it returns false only without permission. A missing last location is
     * only logged.
     */
    private boolean setRegionId() {
        if (((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) ||
                (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            Location mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            if (mLastLocation != null) {
                Geocoder geocoder = new Geocoder(this, Locale.getDefault());
                try {
                    // Asks for at most one address for the last known coordinates.
                    List<Address> addresses = geocoder.getFromLocation(mLastLocation.getLatitude(), mLastLocation.getLongitude(), 1);
                    // the geocoder may find no address for the location
                    if (addresses != null && !addresses.isEmpty()) {
                        Address address = addresses.get(0);
                        String userZip = address.getPostalCode();
                        // The postal code is parsed as an int, so leading zeros are lost: "01067"
                        // becomes 1067. A null or non-numeric code throws NumberFormatException,
                        // which is caught below and printed.
                        int userZipCode = Integer.valueOf(userZip);
                        Logger.getLogger().i(TAG, "userZipCode: " + userZipCode);
                        DataAccess.getInstance().getRegionForPostalcode(userZipCode);
                    }
                } catch (IOException | NumberFormatException e) {
                    e.printStackTrace();
                }
            } else {
                Logger.getLogger().i(TAG, "Ortung fehlgeschlagen.");
            }
            return true;
        }
        return false;
    }

    /**
     * Otto calls this for Integer events posted while the activity is registered, between onResume
     * and onPause. A region id of 0 selects the default region, but listeners still receive the
     * raw value, 0.
     */
    @Subscribe
    public void newRegionAvailable(Integer regionId) {
        Logger.getLogger().i(TAG, "newRegionAvailable: " + regionId);
        if (getResources().getBoolean(R.bool.multiple_regions)) {
            Region userRegion;
            if (regionId == 0) {
                userRegion = RegionStorage.sharedInstance().getRegionById(getResources().getInteger(R.integer.default_region_id));
            } else {
                userRegion = RegionStorage.sharedInstance().getRegionById(regionId);
            }

            ImageChooser.sharedInstance().setCurrentRegion(userRegion);
            setBackgrounds();
            for (UserRegionSetListener listener : regionListeners) {
                listener.regionSet(regionId);
            }
        }
    }

    /**
     * The left menu always gets the region's blurred background. The main and blurred views are
     * updated only when no custom background is set.
     */
    public void setBackgrounds() {
        leftMenuBackground.setImageResource(ImageChooser.sharedInstance().getBlurredBackground(this));
        if (!customBackground) {
            this.blurredImageView.setImageResource(ImageChooser.sharedInstance().getBlurredBackground(this));
            Picasso.with(this).load(ImageChooser.sharedInstance().getBackground(this)).into(backgroundImageView);
        }
    }

    public boolean isCustomBackground() {
        return customBackground;
    }

    /**
     * Turning the custom background off restores the region backgrounds at once; turning it on
     * leaves the current images as they are.
     */
    public void setCustomBackground(boolean customBackground) {
        this.customBackground = customBackground;
        if (!customBackground) {
            setBackgrounds();
        }
    }

    public ImageView getRightOpener() {
        return rightOpener;
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Logger.getLogger().i(TAG, "Connected!!!");
    }

    /**
     * Reconnects right away when the connection is suspended.
     */
    @Override
    public void onConnectionSuspended(int i) {
        Logger.getLogger().i(TAG, "Connection suspended");
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // A failed connection is only logged, with no retry here; the next onStart builds and
        // connects a new client.
        Logger.getLogger().i(TAG, "Connection failed: ConnectionResult.getErrorCode() = " + connectionResult.getErrorCode());
    }
}
