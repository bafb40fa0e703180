/*
 * Shows club news as a list of category rows with sticky headers, pull-to-refresh and paging when
 * the last row scrolls into view. Rows start from the DataAccess cache; when it is empty, and on
 * refresh and paging, ApiRequest is asked for more, and the answer arrives on the Otto bus as a
 * VereinItemContainer. That answer replaces the contents of the one list the adapter also holds.
 * Current weather also arrives on the bus and is written onto the first row when that row is
 * today. The loading and mHasMoreData flags are shared by the scroll listener, refresh, paging and
 * the bus handlers, so only one request is started at a time. The fragment is registered on the
 * bus only between onResume and onPause.
 */
package de.galsator.stappy.content.verein;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.otto.Subscribe;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.activity.DetailActivity;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.activity.WebViewActivity;
import de.galsator.stappy.core.database.DataAccess;
import de.galsator.stappy.core.demos.DemoManager;
import de.galsator.stappy.core.demos.SettingsOverlayManager;
import de.galsator.stappy.core.networking.ApiRequest;
import de.galsator.stappy.core.networking.EventBus;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyCategory;
import de.galsator.stappy.core.objects.StappyNews;
import de.galsator.stappy.core.objects.StappyWeatherCurrent;
import de.galsator.stappy.core.objects.StappyWerbung;
import de.galsator.stappy.core.utils.CommonHelper;
import de.galsator.stappy.core.utils.CustomSnackbarMaker;
import de.galsator.stappy.core.utils.stickyheaders.StappyCategoryHeaderAdapter;
import de.galsator.stappy.core.utils.stickyheaders.StickyRecyclerHeadersDecoration;
import de.galsator.stappy.core.utils.stickyheaders.StickyRecyclerHeadersTouchListener;
import de.galsator.stappylibrary.utils.DateHelper;

import java.util.List;

public class VereinOverviewFragment extends AbstractSmartFragment {

    private static final String TAG = VereinOverviewFragment.class.getSimpleName();
    /**
     * Key handed to SettingsOverlayManager to pick the overlay shown for this screen.
     */
    public static final String KEY_NAME = "vereinsnews_overview";

    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.progressBar) ProgressBar progressBar;

    private MainActivity mMainActivity;

    private Unbinder unbinder;

    private StappyCategoryHeaderAdapter mAdapter;
    /**
     * The adapter is built on this same list object, so rows are changed in place and followed by
     * a notify call rather than by assigning a new list.
     */
    private List<IStappyContentItem> mVereineDataset;
    private LinearLayoutManager mLayoutManager;
    private StickyRecyclerHeadersDecoration headersDecor;
    /**
     * Taken from each response; refreshItems sets it back to true so paging can start again after
     * a pull-to-refresh.
     */
    private boolean mHasMoreData = true;
    /**
     * Keeps at most one "no more news" snackbar on screen; it is false while one is shown and set
     * back when it is dismissed.
     */
    private boolean mShowSnackbar = true;

    /**
     * True while a request started here is outstanding; it blocks scroll paging and refresh
     * requests until newNewsItemAvailable or onPause clears it.
     */
    private boolean loading = false;
    /**
     * The last current weather, put again on today's row after the rows were refilled.
     */
    private StappyWeatherCurrent mCurrentWeather;
    /**
     * Kept so the snackbars built later can inflate their views.
     */
    private LayoutInflater inflater;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;

        View view = inflater.inflate(R.layout.content_fragment_refreshlist, container, false);

        DemoManager.showDemo("demo_stapeloptik_shown", "demo_stapeloptik");
        if (getResources().getBoolean(R.bool.show_event_club_settings_overlay)) {
            SettingsOverlayManager.showOverlay(KEY_NAME);
        }

        // Views must be bound before the two init calls below, since both use the bound fields.
        unbinder = ButterKnife.bind(this, view);

        initSwipeRefreshLayout();
        initRecyclerView();

        return view;
    }

    private void initRecyclerView() {

        // Relies on onAttach having stored the host activity, which the fragment lifecycle runs
        // before onCreateView.
        mLayoutManager = new LinearLayoutManager(mMainActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mVereineDataset = DataAccess.getInstance().getVereinsNews().getDataset();
        // An empty cache triggers a request with the same true argument as pull-to-refresh; paging
        // passes false.
        if (mVereineDataset.size() == 0) {
            ApiRequest.getInstance().getVereinsNews(mMainActivity, true);
            loading = true;
        }
        mAdapter = new StappyCategoryHeaderAdapter(mMainActivity, mVereineDataset);
        mRecyclerView.setAdapter(mAdapter);

        // Add the sticky headers decoration
        headersDecor = new StickyRecyclerHeadersDecoration(mAdapter);
        mRecyclerView.addItemDecoration(headersDecor);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Paging fires when idle, not scrolling up, and the last row is visible; e.g. with
                // 10 rows and position 9 visible, loadMoreItems runs. RecyclerView also reports dy
                // of 0 after a layout change, which dy >= 0 lets through.
                if (!loading) {
                    int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();

                    if (dy >= 0 && lastVisibleItemPosition == mVereineDataset.size() - 1) {
                        loadMoreItems();
                    }
                }
            }
        });

        StickyRecyclerHeadersTouchListener headersTouchListener = new StickyRecyclerHeadersTouchListener(mRecyclerView, headersDecor);

        headersTouchListener.setOnHeaderClickListener(new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {

            @Override
            public void onHeaderClick(View header, int position, long headerId) {

                // Header, picker and map clicks are only logged.
                Logger.getLogger().v(TAG, "Header! : " + position + ", headerId: " + headerId);
            }

            @Override
            public void onPickerClick(View header, int position, long headerId) {

                Logger.getLogger().v(TAG, "Picker! : " + position + ", headerId: " + headerId);
            }

            @Override
            public void onMapClick(View header, int position, long headerId) {

                Logger.getLogger().v(TAG, "Map! : " + position + ", headerId: " + headerId);
            }

            @Override
            public void onItemTapConfirmed(View view, int position) {
                Logger.getLogger().v(TAG, "TapConfirmed: " + position);

                // Taps are ignored during item animations, since the double tap inserts and
                // removes rows and positions may be shifting.
                if (mRecyclerView != null && !mRecyclerView.isAnimating()) {
                    if (mVereineDataset.size() > position) {
                        // Every row is cast to StappyCategory; another row type here would throw.
                        StappyCategory clickedCategory = (StappyCategory) mVereineDataset.get(position);

                        // getCurrentItem indexes the category's content items, so it is
                        // bounds-checked first; overview rows open nothing.
                        if (clickedCategory.getContentItems().size() > clickedCategory.getCurrentItem() && !clickedCategory.getCellType().equals("category_overview")) {
                            IStappyContentItem currentContentItem = clickedCategory.getContentItems().get(clickedCategory.getCurrentItem());

                            Intent intent = new Intent();
                            if (currentContentItem instanceof StappyNews) {
                                StappyNews newsItem = (StappyNews) currentContentItem;
                                // News of type "website" opens its URL in the in-app web view; all
                                // other news opens the detail screen with the whole item.
                                if (newsItem.getContenttype().equals("website")) {
                                    intent.setClass(mMainActivity, WebViewActivity.class);
                                    intent.putExtra("url", newsItem.getUrl());
                                    mMainActivity.startActivity(intent);
                                } else {
                                    intent.setClass(mMainActivity, DetailActivity.class);
                                    intent.putExtra("contentItem", newsItem);
                                    mMainActivity.startActivity(intent);
                                }
                            } else if (clickedCategory.getCellType().equals("werbung")) {
                                Logger.getLogger().v(TAG, "Werbung clicked!");
                                StappyWerbung currentWerbung = (StappyWerbung) clickedCategory.getContentItems().get(clickedCategory.getCurrentItem());
                                Intent sponsorIntent = new Intent(Intent.ACTION_VIEW);
                                sponsorIntent.setData(Uri.parse(currentWerbung.getUrl()));
                                mMainActivity.startActivity(sponsorIntent);
                            }
                        }
                    }
                }
            }

            @Override
            public void onItemDoubleTap(View view, int position) {
                Logger.getLogger().v(TAG, "DoubleTap: " + position);
                //check the index to prevent an index out of bounds exception
                if (mVereineDataset.size() > position && position >= 0) {
                    // If the row under the tapped one is already an overview, that row is removed
                    // and nothing else happens; e.g. a double tap on row 2 with an overview at row
                    // 3 collapses it.
                    if (mVereineDataset.size() > position + 1) {
                        StappyCategory nextCategory = (StappyCategory) mVereineDataset.get(position + 1);
                        if (nextCategory.getCellType().equals("category_overview")) {
                            mVereineDataset.remove(position + 1);
                            mAdapter.notifyItemRemoved(position + 1);
                            return;
                        }
                    }
                    StappyCategory clickedCategory = (StappyCategory) mVereineDataset.get(position);
                    // Ad rows never get an overview row.
                    if (!clickedCategory.getCellType().equals("werbung")) {
                        if (!clickedCategory.getCellType().equals("category_overview")) {
                            // The new overview row copies id, name and content items of the tapped
                            // row and sits directly beneath it.
                            StappyCategory newCategory = new StappyCategory();
                            newCategory.setCellType("category_overview");
                            newCategory.setCategoryId((int) clickedCategory.getCategoryId());
                            newCategory.setContentItems(clickedCategory.getContentItems());
                            newCategory.setName(clickedCategory.getName());
                            mVereineDataset.add(position + 1, newCategory);
                            mAdapter.notifyItemInserted(position + 1);
                        } else {
                            // Double-tapping an overview row removes that row itself.
                            mVereineDataset.remove(position);
                            mAdapter.notifyItemRemoved(position);
                        }
                    }
                }
            }
        });

        // Add touch listeners
        mRecyclerView.addOnItemTouchListener(headersTouchListener);
    }

    private void initSwipeRefreshLayout() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshItems();
            }
        });
    }

    /**
     * A refresh is ignored while a request is outstanding; the spinner is stopped at once either
     * way, as the progress bar below the list shows paging instead.
     */
    private void refreshItems() {
        if (!loading) {
            ApiRequest.getInstance().getVereinsNews(mMainActivity, true);
            mHasMoreData = true;
        }
        mSwipeRefreshLayout.setRefreshing(false);
    }

    private void loadMoreItems() {
        // Without more data, a snackbar is shown instead of a request.
        if (mHasMoreData) {
            progressBar.setVisibility(View.VISIBLE);
            ApiRequest.getInstance().getVereinsNews(mMainActivity, false);
            loading = true;
        } else if (mShowSnackbar) {
            mShowSnackbar = false;
            // The dismissal callback re-arms the flag, so repeated scroll events at the bottom
            // don't stack snackbars.
            CustomSnackbarMaker.getSnackbar(mRecyclerView, inflater, getResources().getString(R.string.msg_content_no_more_news)).setCallback(new Snackbar.Callback() {
                @Override
                public void onDismissed(Snackbar snackbar, int event) {
                    super.onDismissed(snackbar, event);
                    mShowSnackbar = true;
                }
            }).show();
        }
    }

    @Subscribe
    public void newWeatherCurrentAvailable(StappyWeatherCurrent currentWeather) {
        Logger.getLogger().v(TAG, "newWeatherCurrentAvailable: " + currentWeather);
        mCurrentWeather = currentWeather;

        headersDecor.invalidateHeaders();

        if (mVereineDataset.size() > 0) {
            StappyCategory category = (StappyCategory) mVereineDataset.get(0);
            // currentTimeMillis is divided by 1000 to get seconds before normalizing to the day.
            long todaysTimestamp = DateHelper.getNormalizedTimestamp(System.currentTimeMillis() / 1000);
            if (category.getCategoryId() == todaysTimestamp) {
                category.setTemperature(currentWeather.getTemperature());
                category.setWetterIcon(currentWeather.getIcon());
                mAdapter.notifyItemChanged(0);
            }
        }
    }

    @Subscribe
    public void newNewsItemAvailable(VereinItemContainer dataList) {
        Logger.getLogger().v(TAG, "newNewsItemsAvailable: " + dataList.getDataset().size());
        progressBar.setVisibility(View.GONE);
        loading = false;
        mHasMoreData = dataList.hasMoreData();

        if (dataList.getDataset().size() > 0) {
            List<IStappyContentItem> list = dataList.getDataset();

            // clear and addAll keep the adapter's list reference instead of assigning a new list.
            mVereineDataset.clear();
            mVereineDataset.addAll(list);
            mAdapter.notifyDataSetChanged();
            // The refilled rows are new objects, so today's weather is put on them again.
            if (mCurrentWeather != null) {
                newWeatherCurrentAvailable(mCurrentWeather);
            }
        } else {
            CustomSnackbarMaker.getSnackbar(mRecyclerView, inflater, getResources().getString(R.string.msg_content_no_news_found)).show();
        }

        //if the list does not fill the screen, load more items right away
        if (!CommonHelper.isScrollable(mLayoutManager, mAdapter)) {
            // If mHasMoreData is false this shows the "no more news" snackbar; otherwise each
            // answer checks again, repeating until the list scrolls or the server reports no more
            // data.
            loadMoreItems();
            Logger.getLogger().v(TAG, "I can't scroll no mo!");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        setToolbarAndBackground();
        // Registration is paired with the unregister in onPause, so handlers run only while the
        // fragment is resumed.
        EventBus.getInstance().register(this);

        //initialize the current weather data
        DataAccess.getInstance().getWeatherCurrent();
    }

    private void setToolbarAndBackground() {
        Bundle bundle = getArguments();
        // Without arguments the toolbar title is left unchanged.
        if (bundle != null) {
            String titleString = bundle.getString("title");
            mMainActivity.setTitle(titleString);
        }
        mMainActivity.setStandardBlurredBackground();
    }

    @Override
    public void onPause() {
        super.onPause();

        EventBus.getInstance().unregister(this);
        // A response arriving while paused is never delivered, so the loading state ends here.
        loading = false;
        // The progress bar is hidden as well, since no answer will arrive to hide it.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // ButterKnife clears the bound views here; the bus was already unregistered in onPause, so
        // the handlers do not touch them afterwards.
        unbinder.unbind();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The activity is stored only when the host is a MainActivity.
        if (context instanceof MainActivity) {
            mMainActivity = (MainActivity) context;
        }
    }
}
