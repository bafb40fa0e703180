/*
 * Builds the start screen: a collapsing header with a status line (region prefix plus date text)
 * and the current temperature, above a list of start-page rows. onCreateView binds the views,
 * sizes the header, shows intro screens and dialogs whose "already shown" state lives in shared
 * preferences, and requests current weather. The weather is shown later by newWeatherAvailable
 * when a StappyWeatherCurrent event arrives on the event bus. The fragment is subscribed only
 * between onResume and onPause; onResume also rebuilds the rows and recomputes the status text.
 * Scrolling the header sets the activity's blur amount, and every method that uses mMainActivity
 * expects the host to be a MainActivity.
 */
package de.galsator.stappy.content.start;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.otto.Subscribe;

import de.galsator.stappy.AppConfig;
import de.galsator.stappy.AppSettings;
import de.galsator.stappy.ImageChooser;
import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.Stappy2Application;
import de.galsator.stappy.content.regionpicker.Region;
import de.galsator.stappy.content.regionpicker.RegionStorage;
import de.galsator.stappy.content.start.models.StappyDescriptionButtonRow;
import de.galsator.stappy.content.start.models.StappyIconButtonRow;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.activity.WebViewActivity;
import de.galsator.stappy.core.adapters.StappyCoreTableAdapter;
import de.galsator.stappy.core.database.DataAccess;
import de.galsator.stappy.core.demos.DemoManager;
import de.galsator.stappy.core.navigation.content.ContentSwitcher;
import de.galsator.stappy.core.navigation.exceptions.AreaNotAvailableException;
import de.galsator.stappy.core.navigation.exceptions.FragmentNotAvailableException;
import de.galsator.stappy.core.navigation.menu.MenuRegistry;
import de.galsator.stappy.core.networking.EventBus;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyContentItemContainer;
import de.galsator.stappy.core.objects.StappyMenu;
import de.galsator.stappy.core.objects.StappyWeatherCurrent;
import de.galsator.stappy.core.utils.CommonHelper;
import de.galsator.stappy.core.utils.CustomTextView;
import de.galsator.stappy.core.utils.NewWeatherHelper;
import de.galsator.stappy.core.utils.UserLocationManager;
import de.galsator.stappylibrary.utils.DateHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Start page with status, weather and the start page categories.
 */
public class StartOverviewFragment extends AbstractSmartFragment {
    public static final String KEY_NAME = "start";
    private static final String TAG = StartOverviewFragment.class.getSimpleName();
    @BindView(R.id.statusText)
    CustomTextView statusText;
    @BindView(R.id.wetterText)
    CustomTextView wetterText;
    @BindView(R.id.wetterIcon)
    ImageView wetterIcon;
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    private MainActivity mMainActivity;
    LinearLayoutManager mLayoutManager;
    private StappyCoreTableAdapter mAdapter;
    /**
     * This same list instance is handed to the adapter in initRecyclerView, so refreshCategories
     * must clear and refill it in place; assigning a new list would leave the adapter showing
     * stale rows.
     */
    private final List<IStappyContentItem> categories = new ArrayList<>();
    private Unbinder unbinder;
    /**
     * Header height in pixels, computed in onCreateView; updateFeatureView divides by it to turn
     * the scroll offset into a fraction.
     */
    private float featureHeight;
    /**
     * Static, so it survives fragment recreation: the snow intro appears at most once per process,
     * on top of the persisted limit of three launches.
     */
    private static boolean snowDemoWasShown = false;
    /**
     * Request code for the location settings screen, matched again in onActivityResult.
     */
    private final int GPS_SETTINGS = 1;
    /**
     * Whether the menu or settings demo had been seen; setToolbarAndBackground applies the default
     * background only when this is true.
     */
    private boolean demoShown = false;

    public StartOverviewFragment() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.content_start_fragment_overview, container, false);
        // Binding has to happen before initStatusAndWetter and initRecyclerView, which both use
        // bound views; the returned Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        initStatusAndWetter();
        initRecyclerView();

        // set feature layout height
        float cellHeight = this.getResources().getDimension(R.dimen.start_icon_row_height);
        float statusDefaultHeight = this.getResources().getDimension(R.dimen.start_status_row_height);
        int statusBarHeight = 0;
        // Looks up the platform status bar height by resource name; if no such resource exists the
        // id is 0 and the height stays 0.
        final int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0)
            statusBarHeight = getResources().getDimensionPixelSize(id);
        // The header takes whatever screen height is left after the status bar, two status rows
        // and the configured number of icon rows, e.g. a screen of 1920 with a status bar of 72,
        // status rows of 100 and 4 rows of 200 gives 1920 - (72 + 200 + 800) = 848.
        featureHeight = CommonHelper.getScreenHeight() - (statusBarHeight + statusDefaultHeight * 2 + getResources().getInteger(R.integer.start_page_num_of_cells) * cellHeight);
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, (int) (featureHeight));
        appBarLayout.setLayoutParams(params);

        // AppBarLayout reports an offset of 0 when fully expanded and increasingly negative values
        // as it collapses.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                updateFeatureView(verticalOffset);
            }
        });

        //show Snow Demo
        SharedPreferences pref = Stappy2Application.getContext().getSharedPreferences(AppSettings.SHARED_PREFERENCES_KEY, 0);
        int showedTimes = pref.getInt("prefs_snow_shown", 0);
        // Requires the resource flag, fewer than three persisted showings and no showing yet in
        // this process.
        if (getResources().getBoolean(R.bool.show_snow_calendar_intro) && showedTimes < 3 && !snowDemoWasShown) {
            try {
                Bundle extraBundle = new Bundle();
                extraBundle.putString("title", " ");
                ContentSwitcher.sharedInstance().replaceFragment("main",
                        "demo_snow", " ", null, extraBundle, false);
                // Both the in-process flag and the persisted counter are updated only after
                // replaceFragment succeeds; an exception skips them, so the intro is tried again
                // next time.
                snowDemoWasShown = true;
                if (showedTimes <= 4) {
                    pref.edit().putInt("prefs_snow_shown", showedTimes + 1).apply();
                }
            } catch (AreaNotAvailableException | FragmentNotAvailableException e) {
                Logger.getLogger().e(TAG, e.getMessage(), e);
            }
        }

        // RegionFilterDemo
        if (getResources().getBoolean(R.bool.show_regionfilter_demo)) {
            DemoManager.showDemo("demo_regionenfilter_shown", "demo_regionfilter");
        }

        // Navigation Demo or Gewinnspiel
        if (getResources().getBoolean(R.bool.show_demo_menu)) {
            // Read before showDemo is called, so demoShown reflects earlier visits and stays false
            // on the visit that first shows the demo.
            demoShown = DemoManager.wasShown("demo_menu_shown");
            DemoManager.showDemo("demo_menu_shown", "demo_menu");
        } else {
            demoShown = DemoManager.wasShown("demo_einstellungen_shown");
            DemoManager.showDemo("demo_einstellungen_shown", "demo_einstellungen");
        }
        // The default comes from a boolean resource, so a build that sets that resource to true
        // never shows this dialog.
        boolean shown = pref.getBoolean("gewinnspiel_dialog_shown", getResources().getBoolean(R.bool.gewinnspiel_dialog_shown));

        if (!shown) {
            long showTill = (long) getResources().getInteger(R.integer.gewinnspiel_dialog_show_till);
            // The deadline resource is compared directly with DateHelper.getTimestamp(), so both
            // must use the same unit; a value of 0 or below disables the dialog.
            if (showTill > 0 && showTill >= DateHelper.getTimestamp()) {
                final AlertDialog alertDialog = new AlertDialog.Builder(mMainActivity).create();
                alertDialog.setTitle(getResources().getString(R.string.startdialog_title));
                alertDialog.setMessage(getResources().getString(R.string.startdialog_message));

                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.startdialog_button_no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.startdialog_button_yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        final Intent intent = new Intent();
                        intent.setClass(mMainActivity, WebViewActivity.class);
                        // The link is passed under the "url" extra that WebViewActivity is opened
                        // with.
                        intent.putExtra("url", getResources().getString(R.string.startdialog_link));
                        mMainActivity.startActivity(intent);
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();

                // The flag is stored as soon as the dialog is shown, whichever button is pressed,
                // so the dialog appears only once per installation's preferences.
                final SharedPreferences pref2 = Stappy2Application.getContext().getSharedPreferences(AppSettings.SHARED_PREFERENCES_KEY, 0);
                final SharedPreferences.Editor editor = pref2.edit();
                editor.putBoolean("gewinnspiel_dialog_shown", true);
                editor.apply();
            }
        }
        // Computed here for the first layout and again in every onResume.
        setStatusText();

        // GPS Dialog
        LocationManager locationManager = (LocationManager) getActivity().getSystemService( Context.LOCATION_SERVICE );
        boolean gps_dialog_show = pref.getBoolean("gps_dialog_shown", false);

        // Offered only while the GPS provider is off and the prompt has never been shown; the flag
        // below is stored right after showing, so declining is remembered too.
        if (!gps_dialog_show && !locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER )) {
            final AlertDialog alertDialog = new AlertDialog.Builder(mMainActivity).create();
            alertDialog.setMessage("Um die Entfernungsfunktionen der App nutzen zu können wird GPS verwendet. Möchten Sie GPS in den Einstellungen aktivieren?");

            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ja, zu den Einstellungen", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The click can arrive after the fragment has been detached, when
                    // startActivityForResult would throw, so it is only started while the fragment
                    // is added.
                    if (isAdded()) {
                        startActivityForResult(new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS ), GPS_SETTINGS);
                    }
                    alertDialog.dismiss();
                }
            });
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Nein, danke", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.cancel();
                }
            });
            alertDialog.show();

            final SharedPreferences pref2 = Stappy2Application.getContext().getSharedPreferences(AppSettings.SHARED_PREFERENCES_KEY, 0);
            final SharedPreferences.Editor editor = pref2.edit();
            editor.putBoolean("gps_dialog_shown", true);
            editor.apply();
        }

        // A region-specific forecast is requested only when multiple regions are enabled, exactly
        // one region is selected and that region has a latitude or a longitude; in every other
        // case the general forecast is requested.
        if(getResources().getBoolean(R.bool.multiple_regions)){
            ArrayList<Region> selectedRegion = getSelectedRegions();
            if(selectedRegion.size() == 1 && (!selectedRegion.get(0).getLatitude().equals("") || !selectedRegion.get(0).getLongitude().equals("")))
                DataAccess.getInstance().getWeatherCurrent((int) selectedRegion.get(0).getId());
            else
                DataAccess.getInstance().getWeatherCurrent();
        }else
            DataAccess.getInstance().getWeatherCurrent();

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is ignored: any return from the location settings triggers a fresh
        // location lookup.
        if (requestCode == GPS_SETTINGS) {
            UserLocationManager.sharedInstance().getLastKnownLocation(mMainActivity);
        }
    }

    /**
     * Sizes the status and temperature text by the length of the status string: under 15
     * characters uses the huge font, 15 to 21 keeps the layout's sizes, 22 to 24 large, 25 to 30
     * medium and over 30 regular; e.g. length 27 first picks large, then medium, and stops there
     * because it is not over 30. The weather icon is resized to the same pixel size with a small
     * right margin.
     */
    public void setStatusText() {
        // Seconds since the epoch, not milliseconds, are passed to AppConfig.getStartDate.
        long today = new Date().getTime() / 1000;
        String ortText = getRegionName();
        String status = AppConfig.getStartDate(ortText, today);
        if (status.length() < 15) {
            int size = getResources().getDimensionPixelSize(R.dimen.font_huge);
            statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            wetterText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            int spacerMargin = getResources().getDimensionPixelSize(R.dimen.padding_small);
            LinearLayout.LayoutParams paramsIcon = new LinearLayout.LayoutParams(size, size);
            paramsIcon.setMargins(0, 0, spacerMargin, 0);
            wetterIcon.setLayoutParams(paramsIcon);
        } else if (status.length() >= 22) {
            int size = getResources().getDimensionPixelSize(R.dimen.font_large);
            if (status.length() >= 25) {
                size = getResources().getDimensionPixelSize(R.dimen.font_medium);
            }
            if (status.length() > 30) {
                size = getResources().getDimensionPixelSize(R.dimen.font_regular);
            }

            statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            wetterText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            int spacerMargin = getResources().getDimensionPixelSize(R.dimen.padding_small);
            LinearLayout.LayoutParams paramsIcon = new LinearLayout.LayoutParams(size, size);
            paramsIcon.setMargins(0, 0, spacerMargin, 0);
            wetterIcon.setLayoutParams(paramsIcon);
        }
        statusText.setText(status);
    }

    /**
     * Returns the status prefix, either a name followed by ", " or an empty string, and as a side
     * effect stores or clears the remembered region name in shared preferences.
     */
    private String getRegionName(){
        Logger.getLogger().v(TAG,"getRegionName" + getContext().getResources().getBoolean(R.bool.multiple_regions));
        String region_name = "";
        SharedPreferences pref = Stappy2Application.getContext().getSharedPreferences(AppSettings.SHARED_PREFERENCES_KEY, 0);
        if(getContext().getResources().getBoolean(R.bool.multiple_regions_on_startscreen)){
            Logger.getLogger().v(TAG,"getRegionNameSize" + RegionStorage.sharedInstance().getRegions().size());
            // When no regions are loaded yet, the last remembered region name is reused so the
            // status line keeps its prefix.
            if (RegionStorage.sharedInstance().getRegions().size() == 0 ){
                String oldSelectedRegionName = pref.getString("region_selected_name", "");
                if(!oldSelectedRegionName.equals("")){
                    Logger.getLogger().v(TAG,"receivedId: " + pref.getInt("region_selected_id", 0));
                    return oldSelectedRegionName+", ";
                }
            }

            // With regions loaded and names allowed on the start screen, a prefix is produced only
            // when exactly one region is selected; zero or several selected regions clear the
            // remembered name.
            if(RegionStorage.sharedInstance().getRegions().size() > 0 && !getContext().getResources().getBoolean(R.bool.no_region_name_on_startscreen)) {
                ArrayList<Region> selectedRegion = getSelectedRegions();
                if (selectedRegion.size() == 1) {
                    Logger.getLogger().v(TAG,"getRegionName1RegionSelected");
                    final SharedPreferences.Editor editor = pref.edit();
                    editor.putString("region_selected_name", selectedRegion.get(0).getName());
                    editor.putInt("region_selected_id", (int) selectedRegion.get(0).getId());
                    Logger.getLogger().v(TAG, "savedId: " + (int) selectedRegion.get(0).getId());
                    // Written synchronously with commit here, while the other branches use apply.
                    editor.commit();
                    region_name = selectedRegion.get(0).getName() + ", ";
                } else {
                    Logger.getLogger().v(TAG,"getRegionName0OrMoreRegionSelected");
                    final SharedPreferences.Editor editor = pref.edit();
                    editor.putString("region_selected_name", "");
                    editor.apply();
                    region_name = "";
                }
            }else{
                Logger.getLogger().v(TAG,"getRegionNamelessRegionSelected");
                final SharedPreferences.Editor editor = pref.edit();
                editor.putString("region_selected_name", "");
                editor.apply();
                region_name = "";
            }
        }else{
            // With multiple regions on the start screen disabled, the app-wide name from the
            // string resource is used and any remembered region name is cleared.
            Logger.getLogger().v(TAG,"getRegionNamedefault");
            final SharedPreferences.Editor editor = pref.edit();
            editor.putString("region_selected_name", "");
            editor.apply();
            region_name = getContext().getResources().getString(R.string.startview_name)+", ";
        }
        return region_name;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The demo may have been finished while this fragment was hidden, so demoShown is read
        // again before the toolbar and background are refreshed.
        if (!hidden) {
            if (getResources().getBoolean(R.bool.show_demo_menu)){
                demoShown = DemoManager.wasShown("demo_menu_shown");
            } else {
                demoShown = DemoManager.wasShown("demo_einstellungen_shown");
            }
            setToolbarAndBackground();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mMainActivity is set only for a MainActivity host; onResume, the dialogs and the adapter
        // all dereference it.
        if (context instanceof MainActivity) {
            this.mMainActivity = (MainActivity) context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarAndBackground();
        // Registration is paired with onPause, so events are received only while resumed;
        // rebuilding the rows here covers database updates posted while paused.
        EventBus.getInstance().register(this);
        mMainActivity.showMenus(true);
        refreshCategories();
        mAdapter.notifyDataSetChanged();
        setStatusText();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; the bound fields must not be used after this until the next
        // onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        EventBus.getInstance().unregister(this);
        super.onPause();
    }

    private void setToolbarAndBackground() {
        mMainActivity.setTitle("");
        // The default background is applied only after the demo has been seen.
        if (demoShown) {
            int defaultBackground = ImageChooser.sharedInstance().getBackground(mMainActivity);
            mMainActivity.setBackgroundResource(defaultBackground);
        }
    }

    /**
     * Click listener
     */
    private void initStatusAndWetter() {
        // Tapping the weather icon opens the settings demo in the "main" area; navigation failures
        // are only printed.
        wetterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                try {
                    ContentSwitcher.sharedInstance().addFragment("main",
                            "demo_einstellungen");
                } catch (AreaNotAvailableException | FragmentNotAvailableException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Keeps loaded regions whose id DataAccess reports as selected, in storage order; the result
     * is empty when no regions are loaded or none are selected.
     */
    private ArrayList<Region> getSelectedRegions(){
        ArrayList<Region> selectedRegion = new ArrayList<>();
        for(Region region: RegionStorage.sharedInstance().getRegions()) {
            if(DataAccess.getInstance().isRegionSelected((int) region.getId()))
                selectedRegion.add(region);
        }
        return selectedRegion;
    }

    /**
     * Init RecyclerView. Set LayoutManager & adapter
     */
    private void initRecyclerView() {
        Logger.getLogger().v(TAG, "initRecyclerView");
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(mMainActivity);
        recyclerView.setLayoutManager(mLayoutManager);

        // specify an adapter
        mAdapter = new StappyCoreTableAdapter(mMainActivity, categories);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Get Categories
     */
    private void refreshCategories() {
        // Row order is the start page dataset, then one icon row if any icon items exist, then
        // description rows of exactly three; e.g. 7 description items give rows from items 0-2 and
        // 3-5 and leave item 6 out, 2 items give no description row, and at most two rows are ever
        // built.
        categories.clear();
        categories.addAll(DataAccess.getInstance().getStartPage().getDataset());

        StappyIconButtonRow iconButtonRow;
        if (MenuRegistry.sharedInstance().getStartIconItems().size() > 0) {
            iconButtonRow = new StappyIconButtonRow("icons");
            for (StappyMenu menu : MenuRegistry.sharedInstance().getStartIconItems()) {
                iconButtonRow.addButton(menu);
            }
            categories.add(iconButtonRow);
        }

        StappyDescriptionButtonRow descriptionButtonRow;
        if (MenuRegistry.sharedInstance().getStartDescriptionItems().size() >= 3) {
            descriptionButtonRow = new StappyDescriptionButtonRow("description");

            descriptionButtonRow.setLeftButton(MenuRegistry.sharedInstance().getStartDescriptionItems().get(0));
            descriptionButtonRow.setCenterButton(MenuRegistry.sharedInstance().getStartDescriptionItems().get(1));
            descriptionButtonRow.setRightButton(MenuRegistry.sharedInstance().getStartDescriptionItems().get(2));

            categories.add(descriptionButtonRow);
        }
        if (MenuRegistry.sharedInstance().getStartDescriptionItems().size() >= 6) {
            descriptionButtonRow = new StappyDescriptionButtonRow("description");

            descriptionButtonRow.setLeftButton(MenuRegistry.sharedInstance().getStartDescriptionItems().get(3));
            descriptionButtonRow.setCenterButton(MenuRegistry.sharedInstance().getStartDescriptionItems().get(4));
            descriptionButtonRow.setRightButton(MenuRegistry.sharedInstance().getStartDescriptionItems().get(5));

            categories.add(descriptionButtonRow);
        }
    }

    /**
     * Change background blur while moving AppBarLayout.
     */
    private void updateFeatureView(final int verticalOffset) {
        // Fraction of the header still visible, e.g. a header of 800 scrolled by -200 gives 0.75
        // and a blur of 0.25; at offset 0 the blur is 0, and the clamp keeps the blur at no more
        // than 1 when collapsed.
        float percent = (featureHeight + verticalOffset) / featureHeight;
        if (percent < 0.0f) {
            percent = 0.0f;
        }
        mMainActivity.updateBlurView(1f - percent);

    }

    /**
     * Called when new weather is received
     *
     * @param currentWeather
     */
    @Subscribe
    public void newWeatherAvailable(StappyWeatherCurrent currentWeather) {
        try {
            Logger.getLogger().v(TAG, "newWeatherAvailable: " + currentWeather.toString());
            // An icon value of 0 leaves the previous image in place.
            if (currentWeather.getIcon() != 0) {
                wetterIcon.setImageResource(NewWeatherHelper.getIconResource(currentWeather.getIcon()));
            }

            if (currentWeather.getTemperature() != null && !currentWeather.getTemperature().equals("")) {
                // The temperature is parsed as a float and truncated toward zero by the int cast,
                // e.g. "12.7" shows 12°C and "-3.6" shows -3°C; a non-numeric value throws, is
                // logged below and leaves the old text while the icon may already have changed.
                final float tempDecimal = Float.parseFloat(currentWeather.getTemperature());
                final String temp = String.format(Locale.GERMANY, "%d°C", (int) tempDecimal);
                wetterText.setText(temp);
                wetterIcon.setVisibility(View.VISIBLE);
            } else {
                // With no temperature, the text is blanked and the icon hidden, and the icon is
                // shown again only once a temperature arrives.
                wetterText.setText("");
                wetterIcon.setVisibility(View.GONE);
            }
        } catch (NumberFormatException e) {
            Logger.getLogger().e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Database updated
     *
     * @param dataList
     */
    @Subscribe
    public void databaseUpdated(StappyContentItemContainer dataList) {
        // database updated
        Logger.getLogger().v(TAG, "databaseUpdated: " + dataList.toString());
        // Rebuilds the rows from the updated data and redraws the whole list.
        refreshCategories();
        mAdapter.notifyDataSetChanged();
    }
}
