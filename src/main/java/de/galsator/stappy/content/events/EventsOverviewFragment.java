/*
 * Shows events as day categories in a list with sticky headers, filled by ApiRequest and refreshed
 * through Otto bus handlers. onCreateView binds the views, then sets up swipe refresh, the list
 * and an optional date picker. Scrolling to the end calls loadMoreItems, which sets loading until
 * newNewsItemAvailable replaces the dataset. onResume registers the bus and requests weather,
 * whose handlers build dailyForecasts and copy temperature and icon onto categories with a
 * matching id. Rows are edited in place in mEventDataset, and every change is followed by an
 * adapter notify call.
 */
package de.galsator.stappy.content.events;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.otto.Subscribe;

import de.galsator.stappy.AppSettings;
import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.Stappy2Application;
import de.galsator.stappy.content.oepnv.standard.datetimepicker.DatetimePicker;
import de.galsator.stappy.content.oepnv.standard.datetimepicker.DatetimePickerListener;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.activity.DetailActivity;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.activity.MapActivity;
import de.galsator.stappy.core.database.DataAccess;
import de.galsator.stappy.core.demos.DemoManager;
import de.galsator.stappy.core.demos.SettingsOverlayManager;
import de.galsator.stappy.core.navigation.content.ContentSwitcher;
import de.galsator.stappy.core.navigation.exceptions.AreaNotAvailableException;
import de.galsator.stappy.core.navigation.exceptions.FragmentNotAvailableException;
import de.galsator.stappy.core.networking.ApiRequest;
import de.galsator.stappy.core.networking.EventBus;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyCategory;
import de.galsator.stappy.core.objects.StappyWeather;
import de.galsator.stappy.core.objects.StappyWeatherDailyForecast;
import de.galsator.stappy.core.objects.StappyWerbung;
import de.galsator.stappy.core.utils.CommonHelper;
import de.galsator.stappy.core.utils.CustomSnackbarMaker;
import de.galsator.stappy.core.utils.stickyheaders.StappyCategoryHeaderAdapter;
import de.galsator.stappy.core.utils.stickyheaders.StickyRecyclerHeadersDecoration;
import de.galsator.stappy.core.utils.stickyheaders.StickyRecyclerHeadersTouchListener;
import de.galsator.stappylibrary.utils.DateHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Dieses Fragment ist die Übersicht für die Events Inhalte der App
 */

public class EventsOverviewFragment extends AbstractSmartFragment {
    private static final String TAG = EventsOverviewFragment.class.getSimpleName();
    public static final String KEY_NAME = "events_overview";
    /**
     * Today's entry first, then the forecast days; rebuilt by both weather handlers and read by
     * setCategoryWeather.
     */
    private final List<StappyWeatherDailyForecast> dailyForecasts = new ArrayList<>();
    /**
     * Comes from the last events response; when false, loadMoreItems shows the "no more events"
     * snackbar instead of requesting.
     */
    private boolean mHasMoreData = true;
    /**
     * Replaced by the DataAccess list in initRecyclerView before the adapter is built; later
     * handlers clear and refill it rather than reassigning it, and the listeners index into it by
     * adapter position.
     */
    private List<IStappyContentItem> mEventDataset = new ArrayList<>();
    private StappyCategoryHeaderAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private StickyRecyclerHeadersDecoration headersDecor;
    private MainActivity mMainActivity;
    private Unbinder unbinder;
    private LayoutInflater inflater;
    /**
     * False while the "no more events" snackbar is on screen, so repeated scroll events at the end
     * do not stack snackbars.
     */
    private boolean mShowSnackbar = true;
    /**
     * Set when loadMoreItems sends a page request and cleared by newNewsItemAvailable or onPause;
     * while set, the scroll listener and refreshItems send nothing.
     */
    private boolean loading = false;
    /**
     * The last forecast list received, reused by newWeatherDailyAvailable behind today's
     * observation.
     */
    private ArrayList<StappyWeatherDailyForecast> dailyForecast = new ArrayList<>();
    /**
     * Stays null unless show_event_picker is true, which onPickerClick checks before toggling it.
     */
    private DatetimePicker datetimePicker;
    private String date;

    /**
     * These views are bound by ButterKnife in onCreateView and released in onDestroyView.
     */
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.solarBanner2)
    ImageView solarBanner;

    /**
     * Uses mMainActivity, set in onAttach, as the context for the layout manager, adapter and
     * picker colours, so the host is expected to be a MainActivity.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for the snackbars built later in loadMoreItems and newNewsItemAvailable.
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.content_fragment_refreshlist, container, false);

        //demo ausgeben
        DemoManager.showDemo("demo_stapeloptik_shown", "demo_stapeloptik");

        if ( getResources().getBoolean(R.bool.show_event_club_settings_overlay) ) {
            SettingsOverlayManager.showOverlay("events_overview");
        }

        // Must run before the banner, swipe and list setup below, because they all use the bound
        // fields.
        unbinder = ButterKnife.bind(this, view);

        // The drawable is found by name at runtime; getIdentifier returns 0 when this build has no
        // such resource, and then the image from the layout is kept.
        int drawableId = Stappy2Application.getContext().getResources().getIdentifier("image_content_solar_events", "drawable", Stappy2Application.getContext().getPackageName());
        if (drawableId != 0) {
            solarBanner.setImageResource(drawableId);
        }
        // A tap opens the solarrechner_overview fragment in the main area; a missing area or
        // fragment only prints a stack trace.
        solarBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ContentSwitcher.sharedInstance().addFragment("main", "solarrechner_overview");
                } catch (AreaNotAvailableException e) {
                    e.printStackTrace();
                } catch (FragmentNotAvailableException e) {
                    e.printStackTrace();
                }
            }
        });

        // Both setups need the bound views, so they follow bind.
        initSwipeRefreshLayout();
        initRecyclerView();

        //init DatetimePicker if wanted
        if ( getResources().getBoolean(R.bool.show_event_picker) ) {
            //init picker
            datetimePicker = (DatetimePicker) view.findViewById(R.id.datetimePicker);
            // The picker starts hidden at the current time and is only shown by the picker button
            // in a header.
            datetimePicker.setVisibility(View.GONE);
            datetimePicker.setPickerStartDate(Calendar.getInstance().getTime());
            datetimePicker.setBackgroundColor(ContextCompat.getColor(mMainActivity, R.color.main_tile_background_not_transparent));
            datetimePicker.setButtonColor(ContextCompat.getColor(mMainActivity, R.color.main_text_color));
            datetimePicker.setDatetimePickerListener(new DatetimePickerListener() {
                @Override
                public void departureAndArrivalDatetmeOnClose(DatetimePicker datetimePicker, boolean changed) {
                    Logger.getLogger().v(TAG, "departureAndArrivalDatetmeOnClose saved:" + changed);
                    datetimePicker.setVisibility(View.GONE);
                }

                @Override
                public void departureDatetimeChangedTo(DatetimePicker datetimePicker, Date date) {
                    Logger.getLogger().v(TAG, "departureDatetimeChangedTo date:" + date);
                    // Two-digit day and month with a four-digit year, separated by dots, in the
                    // default locale.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
                    String dateString = sdf.format(date).toString();
                    //refresh Items for the other searchedDate
                    Stappy2Application.getContext().getSharedPreferences(AppSettings.SHARED_PREFERENCES_KEY, 0).edit().putString("events_date", dateString).commit();
                    refreshItems();
                }

                @Override
                public void arrivalDatetimeChangedTo(DatetimePicker datetimePicker, Date date) {
                    Logger.getLogger().v(TAG, "arrivalDatetimeChangedTo date:" + date);
                }
            });
        }

        return view;
    }


    /**
     * inicialize recycler view manager [adapter, decorator]
     */
    private void initRecyclerView() {
        mLayoutManager = new LinearLayoutManager(mMainActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Starts from the events DataAccess already holds; when there are none, a refresh request
        // is sent and its result arrives later in newNewsItemAvailable.
        mEventDataset = DataAccess.getInstance().getEvents().getDataset();

        if ( mEventDataset.size() == 0 ){
            ApiRequest.getInstance().getEvents(mMainActivity,true);
        }

        mAdapter = new StappyCategoryHeaderAdapter(mMainActivity, mEventDataset);
        mRecyclerView.setAdapter(mAdapter);
        //Dekorator der auf die Daten angewendet wird
        headersDecor = new StickyRecyclerHeadersDecoration(mAdapter);
        mRecyclerView.addItemDecoration(headersDecor);

        // Loads more when no request is pending, the list is not scrolling up (dy >= 0) and the
        // last visible row is the last index; with 10 rows, position 9 triggers it.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (!loading) {
                    int lastItem = mLayoutManager.findLastVisibleItemPosition();

                    // For an empty list, size - 1 is -1, which equals NO_POSITION, so that check
                    // keeps an empty list from triggering a load.
                    if (dy >= 0 && lastItem != RecyclerView.NO_POSITION && lastItem == mEventDataset.size() - 1) {
                        loadMoreItems();
                    }
                }
            }
        });

        // One touch listener handles header clicks, the picker and map buttons, and taps on rows.
        final StickyRecyclerHeadersTouchListener headersTouchListener = new StickyRecyclerHeadersTouchListener(mRecyclerView, headersDecor);
        headersTouchListener.setOnHeaderClickListener(new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(View header, int position, long headerId) {
                Logger.getLogger().v(TAG, "Header! : " + position + ", headerId: " + headerId);
            }

            @Override
            public void onPickerClick(View header, int position, long headerId) {
                // The picker button only toggles visibility, and only when the feature flag is on
                // and the picker was set up.
                if ( getResources().getBoolean(R.bool.show_event_picker) ) {
                    if (datetimePicker != null) {
                        if (datetimePicker.getVisibility() == View.GONE) {
                            datetimePicker.setVisibility(View.VISIBLE);
                        } else {
                            datetimePicker.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onMapClick(View header, int position, long headerId) {

                Logger.getLogger().v(TAG, "Map! : " + position + ", headerId: " + headerId);

                final ArrayList<IStappyContentItem> dayCategories = new ArrayList<>();
                for ( IStappyContentItem item : mEventDataset ) {
                    if ( item.getCategoryId() == headerId ) {
                        dayCategories.add(item);
                    }
                }
                final ArrayList<IStappyContentItem> dayEvents = new ArrayList<>();
                for ( IStappyContentItem item : dayCategories ) {
                    StappyCategory cat = (StappyCategory) item;
                    dayEvents.addAll(cat.getContentItems());
                }

                Intent mapIntent = new Intent(mMainActivity, MapActivity.class);
                mapIntent.putExtra("key.items", dayEvents);
                mMainActivity.startActivity(mapIntent);
            }

            @Override
            public void onItemTapConfirmed(View view, int position) {
                if (mRecyclerView != null && !mRecyclerView.isAnimating() && mEventDataset.size() > position) {

                    StappyCategory category = (StappyCategory) mEventDataset.get(position);
                    if (category.getContentItems().size() > category.getCurrentItem()) {
                        // An image category opens DetailActivity with the item under
                        // "contentItem"; an ad row opens its URL in a browser; other cell types do
                        // nothing.
                        if (category.getCellType().equals("category_image")) {
                            IStappyContentItem item = category.getContentItems().get(category.getCurrentItem());

                            Intent intent = new Intent(mMainActivity, DetailActivity.class);
                            intent.putExtra("contentItem", item);
                            mMainActivity.startActivity(intent);

                        } else if (category.getCellType().equals("werbung")) {
                            StappyWerbung item = (StappyWerbung) category.getContentItems().get(category.getCurrentItem());
                            Intent webSite = new Intent(Intent.ACTION_VIEW);
                            webSite.setData(Uri.parse(item.getUrl()));
                            mMainActivity.startActivity(webSite);
                        }
                    }
                }
            }

            @Override
            public void onItemDoubleTap(View view, int position) {

                Logger.getLogger().v(TAG, "DoubleTap: " + position);

                if (mEventDataset.size() > position)
                {
                    // A negative position passes the size check above, so this return is what
                    // keeps get() from being called with -1.
                    if ( position < 0 ) return;
                    if ( mEventDataset.size() > position+1 ) {
                        StappyCategory nextCategory = (StappyCategory) mEventDataset.get(position + 1);
                        if (nextCategory.getCellType().equals("category_overview")) {
                            mEventDataset.remove(position + 1);
                            mAdapter.notifyItemRemoved(position + 1);
                            return;
                        }
                    }

                    StappyCategory category = (StappyCategory) mEventDataset.get(position);
                    if (category.getCellType().equals("category_image")) {
                        StappyCategory newsOverviewCategory = new StappyCategory();
                        newsOverviewCategory.setCellType("category_overview");
                        // The overview gets the same id, items and name, so setCategoryWeather and
                        // onMapClick match it like the image row.
                        newsOverviewCategory.setCategoryId((int) category.getCategoryId());
                        newsOverviewCategory.setContentItems(category.getContentItems());
                        newsOverviewCategory.setName(category.getName());

                        mEventDataset.add(position + 1, newsOverviewCategory);
                        mAdapter.notifyItemInserted(position + 1);


                    } else if (category.getCellType().equals("category_overview")) {
                        mEventDataset.remove(position);
                        mAdapter.notifyItemRemoved(position);
                    }
                }
            }
        });
        mRecyclerView.addOnItemTouchListener(headersTouchListener);
    }

    /**
     * Inicializes pullzum refresh
     */
    private void initSwipeRefreshLayout() {
        // Pull to refresh goes through refreshItems, the same path as a date change in the picker.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshItems();
            }
        });
    }

    /**
     * recycler view manager method calles api request
     */
    private void refreshItems() {
            // A refresh is skipped while a page request is pending; when sent, mHasMoreData is
            // reset so paging can start again.
            if ( loading == false ) {
                ApiRequest.getInstance().getEvents(mMainActivity, true);
                mHasMoreData = true;
            }
        // The swipe spinner is stopped at once and not when the response arrives.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * recycler view manager method calles api request
     */
    private void loadMoreItems() {
        // Sends a next-page request (false), shows the progress bar and sets loading, which blocks
        // further requests until the response or onPause.
        if ( mHasMoreData ){
            progressBar.setVisibility(View.VISIBLE);
            ApiRequest.getInstance().getEvents(mMainActivity, false);
            loading = true;
        }
        else if(mShowSnackbar){
            // Cleared before showing and set again in onDismissed, so only one snackbar is up at a
            // time.
            mShowSnackbar = false;

            Snackbar normalSnackbar =  CustomSnackbarMaker.getSnackbar(mRecyclerView, inflater, getResources().getString(R.string.msg_content_no_more_events));
            normalSnackbar.setCallback(new Snackbar.Callback(){
                @Override
                public void onDismissed(Snackbar snackbar, int event) {
                    super.onDismissed(snackbar, event);
                    mShowSnackbar = true;
                }

            });
            normalSnackbar.show();
        }
    }

    @Subscribe
    public void newWeatherDailyAvailable(StappyWeather weatherDaily) {
        Logger.getLogger().v(TAG, "newWeatherDailyAvailable: " + weatherDaily);
        StappyWeatherDailyForecast currentForecastPseudo = new StappyWeatherDailyForecast();

        // Seconds since the epoch are normalized by DateHelper and narrowed to int to become the
        // entry's category id, the value setCategoryWeather compares with category ids.
        Long ts = System.currentTimeMillis() / 1000;
        int nts = (int) DateHelper.getNormalizedTimestamp(ts);

        currentForecastPseudo.setCategoryId(nts);
        currentForecastPseudo.setTempHigh(weatherDaily.getCurrentObservations().getTemperature());
        currentForecastPseudo.setIcon(weatherDaily.getCurrentObservations().getIcon());

        dailyForecasts.clear();
        dailyForecasts.add(currentForecastPseudo);  //zu den Vorhersagedaten für die nächsten tage wird ein wettereintrag hinzugefügt für den aktuellen Tag
        dailyForecasts.addAll(dailyForecast); //Vorhersagedaten für die nächsten Tage

    }

    @Subscribe
    public void newDailyWeatherItemAvailable(ArrayList<StappyWeatherDailyForecast> weatherDailyForecasts) {
        Logger.getLogger().v(TAG, "DailyWeatherIsAvailable");
        Logger.getLogger().v(TAG, "DailyWeatherIsAvailable" + weatherDailyForecasts.size());
        // Otto hands every posted ArrayList to this handler; lists of other screens are left alone.
        if (weatherDailyForecasts.isEmpty() || !(((ArrayList<?>) weatherDailyForecasts).get(0) instanceof StappyWeatherDailyForecast)) {
            return;
        }
        StappyWeatherDailyForecast currentForecastPseudo = new StappyWeatherDailyForecast();

        Long ts = System.currentTimeMillis() / 1000;
        int nts = (int) DateHelper.getNormalizedTimestamp(ts);

        currentForecastPseudo.setCategoryId(nts);
        // Today's values come from the first forecast.
        currentForecastPseudo.setTempHigh(weatherDailyForecasts.get(0).getTempHigh());
        currentForecastPseudo.setIcon(weatherDailyForecasts.get(0).getIcon());


        dailyForecasts.clear();
        dailyForecasts.add(currentForecastPseudo);  //zu den Vorhersagedaten für die nächsten tage wird ein wettereintrag hinzugefügt für den aktuellen Tag
        dailyForecasts.addAll(weatherDailyForecasts); //Vorhersagedaten für die nächsten Tage
        // Kept for newWeatherDailyAvailable, which puts today's observation in front of them.
        dailyForecast = weatherDailyForecasts;
        // Unlike the current-weather handler, forecasts are applied to the headers straight away.
        setCategoryWeather();
    }

    /**
     * For every category row, the first forecast whose normalized timestamp or category id equals
     * the row's id gives its temperature and icon. Today's entry comes first in dailyForecasts, so
     * for a row with today's id N it matches by category id N and the break stops any later
     * forecast for that day.
     */
    private void setCategoryWeather() {

        // The cached headers are dropped first so they are rebuilt with the new weather.
        headersDecor.invalidateHeaders();

        for ( int i = 0; i < mEventDataset.size(); i++ ) {

            if ( mEventDataset.get(i) instanceof StappyCategory ) {

                StappyCategory category = (StappyCategory) mEventDataset.get(i);

                for ( StappyWeatherDailyForecast dailyForecast : dailyForecasts) {

                    // Forecast timestamps are divided by 1000 before normalizing, the same seconds
                    // scale the handlers use for today's id.
                    Logger.getLogger().v(TAG, "dailyForecast.getTimestamp() " + DateHelper.getNormalizedTimestamp(dailyForecast.getTimestamp()/1000));
                    Logger.getLogger().v(TAG, "dailyForecast.getCategoryId(): " + dailyForecast.getCategoryId());
                    Logger.getLogger().v(TAG, "category.getCategoryId(): " + category.getCategoryId());

                    if ( category.getCategoryId() == DateHelper.getNormalizedTimestamp(dailyForecast.getTimestamp()/1000)
                            || category.getCategoryId() == dailyForecast.getCategoryId() ) {
                        category.setTemperature(dailyForecast.getTempHigh());
                        category.setWetterIcon(dailyForecast.getIcon());
                        // Called only for its effect on the decoration; the returned view is not
                        // used.
                        headersDecor.getHeaderView(mRecyclerView, i);
                        break;
                    }
                }
            }
        }

        // A full refresh, since any row's header may have changed.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * event bus method
     * @param dataList data from event bus
     */
    @Subscribe
    public void newNewsItemAvailable(EventsItemContainer dataList) {
        Logger.getLogger().v(TAG, "newNewsItemsAvailable");
        progressBar.setVisibility(View.GONE);
        loading = false;

        mHasMoreData = dataList.hasMoreData();

        if (dataList.getDataset().size() > 0) {
            List<StappyCategory> categorys = dataList.getDataset();

            // An empty response keeps the current rows and only shows the "no events found"
            // snackbar.
            mEventDataset.clear();

            for (int i = 0; i < categorys.size(); i++){
                // The category id is copied into the timestamp of each category before the rows
                // are added.
                categorys.get(i).setTimestamp(categorys.get(i).getCategoryId());
            }

            mEventDataset.addAll(categorys);
            setCategoryWeather();
        } else {
            CustomSnackbarMaker.getSnackbar(mRecyclerView, inflater, getResources().getString(R.string.msg_content_no_events_found)).show();
        }

        // If the rows do not fill the screen, no scroll event can reach the end check, so the next
        // page is requested here.
        if (!CommonHelper.isScrollable(mLayoutManager, mAdapter)){
            loadMoreItems();
            Logger.getLogger().v(TAG,"I can't scroll no mo!");
        }
    }


    //Eventhandler --------------------------------------------------------------------------------
    @Override
    public void onResume() {
        // Registering before the weather request means a result posted on the bus during
        // getWeatherDailyForecastList can already reach the handlers.
        super.onResume();
        setToolbarAndBackground();
        EventBus.getInstance().register(this);
        DataAccess.getInstance().getWeatherDailyForecastList();
    }

    private void setToolbarAndBackground() {
        // The title comes from the "title" argument when arguments were given; otherwise the
        // current title stays.
        Bundle bd = getArguments();
        if (bd != null) {
            String title = bd.getString("title");
            mMainActivity.setTitle(title);
        }

        mMainActivity.setStandardBlurredBackground();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the register in onResume; bus results posted while paused do not reach this
        // fragment.
        EventBus.getInstance().unregister(this);
        // A response arriving while paused is never delivered, so the loading state ends here.
        loading = false;
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings; the bound view fields must not be used after this.
        unbinder.unbind();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // mMainActivity stays null when the host is not a MainActivity.
        if (context instanceof MainActivity) {
            this.mMainActivity = (MainActivity) context;
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // A fragment shown again after being hidden may not get onResume, so the weather is
        // requested here as well.
        if (!hidden) {
            DataAccess.getInstance().getWeatherDailyForecastList();
        }
    }
}
