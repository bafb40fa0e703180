/*
 * Shows weather for one or more regions: a pager with one page of current conditions per region,
 * and below it a list that switches between hourly and daily forecasts. Data arrives through
 * event-bus handlers. onCreateView sends the first full-weather request. Each StappyWeather reply
 * triggers a daily-forecast request for the same region, and each daily reply attaches its
 * forecasts and requests the next selected region. The fragment and its two adapters share lists
 * by reference, so every update clears and refills a list in place and then notifies the adapter.
 * setWeather copies one region's forecasts into those lists and sets the activity background.
 */
package de.galsator.stappy.content.wetter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.otto.Subscribe;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.Stappy2Application;
import de.galsator.stappy.content.regionpicker.Region;
import de.galsator.stappy.content.regionpicker.RegionStorage;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.adapters.StappyCoreTableAdapter;
import de.galsator.stappy.core.database.DataAccess;
import de.galsator.stappy.core.navigation.content.ContentSwitcher;
import de.galsator.stappy.core.navigation.exceptions.AreaNotAvailableException;
import de.galsator.stappy.core.navigation.exceptions.FragmentNotAvailableException;
import de.galsator.stappy.core.networking.EventBus;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyWeather;
import de.galsator.stappy.core.objects.StappyWeatherCurrent;
import de.galsator.stappy.core.objects.StappyWeatherDailyForecast;
import de.galsator.stappy.core.utils.CustomSwitch;
import de.galsator.stappy.core.utils.CustomTextView;
import de.galsator.stappy.core.utils.DotIndicator;
import de.galsator.stappy.core.utils.NewWeatherHelper;
import de.galsator.stappy.core.utils.listener.CustomSwitchListener;
import de.galsator.stappylibrary.utils.DateHelper;

import java.util.ArrayList;
import java.util.List;

public class WetterOverviewFragment extends AbstractSmartFragment {

    public static final String KEY_NAME = "wetter_overview";
    private static final String TAG = WetterOverviewFragment.class.getSimpleName();

    /**
     * One entry per fetched region, in request order. The pager adapter gets this same instance,
     * so entries are only ever added to it.
     */
    private final ArrayList<StappyWeather> weatherSet = new ArrayList<StappyWeather>();
    /**
     * Forecast rows of the region currently shown, refilled by setWeather; the switch decides
     * which of the two is copied into currentWeatherSet.
     */
    private final ArrayList<IStappyContentItem> weatherHourlySet = new ArrayList<IStappyContentItem>();
    private final ArrayList<IStappyContentItem> weatherDailySet = new ArrayList<IStappyContentItem>();
    /**
     * Backing list of the table adapter, holding either the hourly or the daily rows.
     */
    private final List<IStappyContentItem> currentWeatherSet = new ArrayList<>();

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.wetterSwitch)
    CustomSwitch wetterSwitch;
    @BindView(R.id.dotIndicator)
    DotIndicator dotIndicator;
    @BindView(R.id.solarBanner)
    ImageView solarBanner;
    @BindView(R.id.locationAndDate)
    CustomTextView locationAndDate;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.dayLayout)
    LinearLayout dayLayout;

    private Unbinder unbinder;
    private MainActivity mMainActivity;

    private StappyCoreTableAdapter mAdapter;
    private PagerAdapterWetter pagerAdapter;
    /**
     * Page last selected, kept so onResume can redraw the same region.
     */
    private int currentPosition = 0;
    private float weatherFeatureHeight;
    /**
     * Number of full-weather requests sent so far; the region whose replies are pending sits at
     * index regionCount - 1. With regions A, B and C, onCreateView asks for A and sets 1, A's
     * daily reply asks for B and sets 2, B's asks for C and sets 3, and C's daily reply stops
     * because 3 is not greater than 3.
     */
    private int regionCount = 0;
    /**
     * Selected regions with a non-empty latitude or longitude, filled only when the
     * multiple_regions flag is on.
     */
    private ArrayList<Region> selectedRegions = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.content_wetter_fragment_overview, container, false);

        unbinder = ButterKnife.bind(this, v);

        // mMainActivity is set only in onAttach, so the fragment must already be attached to a
        // MainActivity when its view is built.
        weatherFeatureHeight = mMainActivity.getResources().getDimension(R.dimen.weather_feature_height);
        Logger.getLogger().v(TAG, "weatherFeatureHeight: " + weatherFeatureHeight);

        // getIdentifier returns 0 when no drawable of that name exists, and the banner then keeps
        // the image from the layout.
        int resId = Stappy2Application.getContext().getResources().getIdentifier("image_content_solar_banner", "drawable", Stappy2Application.getContext().getPackageName());
        if (resId != 0) {
            solarBanner.setImageResource(resId);
        }

        solarBanner.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // A missing area or fragment is only printed, and the user stays on this
                    // screen.
                    ContentSwitcher.sharedInstance().replaceFragment("main", "solarrechner_overview", "PV-Rechner");
                } catch (AreaNotAvailableException e) {
                    e.printStackTrace();
                } catch (FragmentNotAvailableException e) {
                    e.printStackTrace();
                }
            }
        });

        initRecyclerView();

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // Offset callbacks can still arrive when the fragment is not added or has no
                // activity, and they are skipped then.
                if (isAdded() && mMainActivity != null) {
                    updateBlurView(i);
                }
            }
        });

        setViewPager();
        setWetterSwitch();

        // Weather responses reach the @Subscribe handlers while the view exists. Only those
        // handlers advance the region chain.
        EventBus.getInstance().register(this);

        // Regions lacking both coordinates are left out. If none qualify, the call without a
        // region id fetches the default weather instead.
        if (getResources().getBoolean(R.bool.multiple_regions)) {
            selectedRegions.clear();
            ArrayList<Region> regions = RegionStorage.sharedInstance().getRegions();

            for (Region region : regions) {
                if (DataAccess.getInstance().isRegionSelected((int) region.getId())) {
                    if (!region.getLongitude().equals("") || !region.getLatitude().equals("")) {
                        selectedRegions.add(region);
                    }
                }
            }

            if (selectedRegions.size() > 0) {
                // regionCount is still 0 here, so this asks for the first selected region.
                DataAccess.getInstance().getWeatherFull((int) selectedRegions.get(regionCount).getId());
            } else {
                DataAccess.getInstance().getWeatherFull();
            }
        } else {
            DataAccess.getInstance().getWeatherFull();
        }

        // Incremented on every path, so the handlers can read the pending index as regionCount -
        // 1, which is 0 in the single-region case where selectedRegions stays empty.
        regionCount++;

        return v;
    }

    /**
     * Maps the app bar offset to a collapse fraction: with weatherFeatureHeight 300 and an offset
     * of -150 the fraction is 0.5. Only at exactly 1 is the switch's dark mode turned off and the
     * day row given twice the action bar height, for example 112 px instead of 56 px. The activity
     * blur gets the fraction even when the action bar size cannot be resolved.
     */
    private void updateBlurView(float slideOffset) {
        float offset = Math.abs(slideOffset) / weatherFeatureHeight;

        TypedValue tv = new TypedValue();
        if (mMainActivity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {

            float textOffsetApp = 0;

            //get size of actionbar to set text below app bar view
            float actionBarSize = TypedValue.complexToDimensionPixelSize(tv.data, mMainActivity.getResources().getDisplayMetrics());

            if (offset == 1) {
                textOffsetApp = 1;
                wetterSwitch.setDarkMode(false);
            } else {
                wetterSwitch.setDarkMode(true);
            }

            int margin = (int) (actionBarSize + (textOffsetApp * actionBarSize));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, margin);
            params.addRule(RelativeLayout.BELOW, R.id.solarBanner);
            dayLayout.setLayoutParams(params);
        }

        mMainActivity.updateBlurView(offset);
    }

    private void initRecyclerView() {

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager;
        mLayoutManager = new LinearLayoutManager(mMainActivity);
        recyclerView.setLayoutManager(mLayoutManager);

        // The adapter receives currentWeatherSet itself, which the later in-place refills depend
        // on.
        mAdapter = new StappyCoreTableAdapter(mMainActivity, currentWeatherSet);
        recyclerView.setAdapter(mAdapter);

    }

    private void setWetterSwitch() {
        wetterSwitch.setOnSwitchListener(new CustomSwitchListener() {

            @Override
            public void onClick(boolean isActive) {
                // Active shows the hourly rows and inactive shows the daily rows. The list is
                // rebuilt in place because the adapter holds this instance.
                currentWeatherSet.clear();
                if (isActive) {
                    currentWeatherSet.addAll(weatherHourlySet);
                } else {
                    currentWeatherSet.addAll(weatherDailySet);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void setViewPager() {
        // The pager reads weatherSet directly, so the event handlers only add to it and notify.
        pagerAdapter = new PagerAdapterWetter(mMainActivity, weatherSet);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                setWeather(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        setToolbarAndBackground();

        mMainActivity.setCustomBackground(true);

        // Redraws only when there are several regions. With a single entry, the daily-forecast
        // handler has already drawn it.
        if (weatherSet.size() > 1) {
            setWeather(currentPosition);
        }
    }

    private void setToolbarAndBackground() {
        Bundle args = getArguments();
        if (args != null) {
            String titleString = args.getString("title");
            mMainActivity.setTitle(titleString);
        }
    }

    @Override
    public void onPause() {
        // Reverts the custom background enabled in onResume.
        mMainActivity.setCustomBackground(false);

        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Unregistering comes before unbinding, because the handlers touch bound views such as
        // dotIndicator.
        EventBus.getInstance().unregister(this);
        unbinder.unbind();
        mMainActivity.setStandardBlurredBackground();
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Any other host leaves mMainActivity null.
        if (context instanceof MainActivity) {
            mMainActivity = (MainActivity) context;
        }

    }

    @Subscribe
    public void newWeatherItemAvailable(StappyWeather weather) {
        Logger.getLogger().v(TAG, "WeatherIsAvailable");
        weatherSet.add(weather);
        pagerAdapter.notifyDataSetChanged();

        if(getResources().getBoolean(R.bool.multiple_regions) && selectedRegions.size() > 0) {
            DataAccess.getInstance().getWeatherDailyForecastList((int) selectedRegions.get(regionCount - 1).getId());
        } else {
            DataAccess.getInstance().getWeatherDailyForecastList();
        }


    }

    @Subscribe
    public void newDailyWeatherItemAvailable(ArrayList<StappyWeatherDailyForecast> weather) {
        Logger.getLogger().v(TAG, "DailyWeatherIsAvailable");
        ArrayList<StappyWeatherDailyForecast> dailyForecast = new ArrayList<>();
        for (int i = 1; i < weather.size(); i++) {
            dailyForecast.add(weather.get(i));
        }

        // Relies on this reply belonging to the last weather added. Only one region is ever in
        // flight, which keeps the two indexes aligned.
        weatherSet.get(regionCount - 1).setDailyForecasts(dailyForecast);
        pagerAdapter.notifyDataSetChanged();
        // The first region is drawn as soon as its forecasts exist. Later regions only grow the
        // dot indicator, for example to 2 dots after the second reply.
        if (weatherSet.size() == 1) {
            setWeather(0);
        }else if(weatherSet.size() > 1){
            dotIndicator.setNumOfItems(weatherSet.size());
            dotIndicator.setVisibility(View.VISIBLE);
        }

        // Advances the chain by one region, and regionCount rises only when a request is actually
        // sent.
        if(getResources().getBoolean(R.bool.multiple_regions) && selectedRegions.size() > regionCount) {
            if (!selectedRegions.get(regionCount).getLatitude().equals("") || !selectedRegions.get(regionCount).getLongitude().equals("")) {
                DataAccess.getInstance().getWeatherFull((int) selectedRegions.get(regionCount).getId());
                regionCount++;
            }
        }
    }

    /**
     * Draws the page at position: the title line, the activity background for the current icon,
     * and the forecast lists. The switch is always reset to hourly.
     */
    public void setWeather(int position) {
        dotIndicator.setCurrentItem(position);

        Logger.getLogger().d(TAG, "setWeather");

        StappyWeather weather = weatherSet.get(position);
        StappyWeatherCurrent currentWeather = weather.getCurrentObservations();

        String cityName = getResources().getString(R.string.startview_name);

        if(getResources().getBoolean(R.bool.multiple_regions)) {
            // The region name replaces the default start-view name only when multiple regions are
            // on and the name is not empty.
            if (!weather.getRegionName().equals("")) {
                cityName = weather.getRegionName();
            }
        }

        // Names longer than 20 characters push the date onto a second line; a 25-character name
        // gives the name, a comma, a line break, then the date.
        if (cityName.length() > 20) {
            locationAndDate.setText(cityName + ",\n" + DateHelper.getWeatherTopDate(currentWeather.getTimestamp()));
        } else {
            locationAndDate.setText(cityName + ", " + DateHelper.getWeatherTopDate(currentWeather.getTimestamp()));
        }

        // Both the background and its blurred copy use the image that matches the current
        // observation icon.
        mMainActivity.setBackgroundResource(NewWeatherHelper.getImageResource(currentWeather.getIcon()));
        mMainActivity.setBlurredResource(NewWeatherHelper.getImageResource(currentWeather.getIcon()));

        weatherDailySet.clear();
        weatherDailySet.addAll(weather.getDailyForecasts());
        weatherHourlySet.clear();
        weatherHourlySet.addAll(weather.getHourlyForecasts());
        // Hourly rows are shown first to match turnOn below, so every page change lands on the
        // hourly view.
        currentWeatherSet.clear();
        currentWeatherSet.addAll(weatherHourlySet);
        wetterSwitch.turnOn();
        mAdapter.notifyDataSetChanged();
    }

}
