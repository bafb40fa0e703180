/*
 * Lists local news as StappyCategory rows under sticky headers, filtered to one category when the
 * passed menu item has a non-zero id. Cached rows are shown first and a network request follows.
 * Each LokalNewsItemContainer from the event bus replaces all rows, then today's weather is put
 * back on them. New pages are requested when the list is scrolled to its last row or cannot scroll
 * at all, and a swipe triggers a refresh request; the loading flag keeps these from overlapping. A
 * tap opens the ad link, web page or detail screen of the row's current item. A double tap opens
 * or closes a category_overview row below the tapped one.
 */
package de.galsator.stappy.content.lokalnews;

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
import de.galsator.stappy.core.networking.ApiRequest;
import de.galsator.stappy.core.networking.EventBus;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyCategory;
import de.galsator.stappy.core.objects.StappyEvent;
import de.galsator.stappy.core.objects.StappyMenu;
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

public class LokalnewsOverviewFragment extends AbstractSmartFragment {

    private static final String TAG = LokalnewsOverviewFragment.class.getCanonicalName();
    public static final String KEY_NAME = "lokalnews_overview";
    /**
     * ButterKnife fills these views in onCreateView; after unbind in onDestroyView they must not
     * be used.
     */
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    private StappyCategoryHeaderAdapter mAdapter;
    /**
     * Handed to the adapter in initRecyclerView and afterwards changed only in place (clear, add,
     * remove) with a matching notify call. Every entry is cast to StappyCategory wherever it is
     * read.
     */
    private List<IStappyContentItem> mNewsDataset;
    private LinearLayoutManager mLayoutManager;
    private Unbinder unbinder;
    private MainActivity mMainActivity;
    private IStappyContentItem contentItem;
    /**
     * Taken from the last response. When false, reaching the end shows a snackbar instead of
     * another request.
     */
    private boolean mHasMoreData = true;
    /**
     * Keeps a second "no more news" snackbar from showing while one is still visible; reset when
     * it is dismissed.
     */
    private boolean mShowSnackbar = true;
    private StappyMenu menuItem;
    private StickyRecyclerHeadersDecoration headersDecor;
    private LayoutInflater inflater;
    /**
     * True from a page request in loadMoreItems until a response arrives or the fragment pauses.
     * It blocks scroll paging and swipe refresh.
     */
    private boolean loading = false;
    /**
     * The last current weather, put again on today's row after the rows were refilled.
     */
    private StappyWeatherCurrent mCurrentWeather;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.content_fragment_refreshlist, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The contentItem argument must be a StappyMenu or null, otherwise the cast fails. A null
        // argument bundle fails here too.
        contentItem = (IStappyContentItem) getArguments().getSerializable("contentItem");
        menuItem = (StappyMenu) contentItem;
        initSwipeRefreshLayout();
        initRecyclerView();
        DemoManager.showDemo("demo_stapeloptik_shown", "demo_stapeloptik");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarAndBackground();
        EventBus.getInstance().register(this);
        // The answer arrives through newWeatherCurrentAvailable, because the fragment is
        // registered just before.
        DataAccess.getInstance().getWeatherCurrent();
    }

    @Override
    public void onPause() {
        EventBus.getInstance().unregister(this);
        // A response arriving while paused is never delivered, so the loading state ends here.
        loading = false;
        progressBar.setVisibility(View.GONE);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Left null for any other host, but setToolbarAndBackground and the click handlers
        // dereference it, so the host must be a MainActivity.
        if (context instanceof MainActivity) {
            mMainActivity = (MainActivity) context;
        }
    }

    private void setToolbarAndBackground() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String titleString = bundle.getString("title");
            mMainActivity.setTitle(titleString);
        }
        mMainActivity.setStandardBlurredBackground();
    }

    private void initRecyclerView() {
        mLayoutManager = new LinearLayoutManager(mMainActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mNewsDataset = DataAccess.getInstance().getLokaleNews().getDataset();
        // A non-zero menu id shows only that category's cached news, and any other case shows all
        // cached news. Either way rows appear before the network answers.
        if (menuItem != null && menuItem.getId() != 0) {
            mNewsDataset = DataAccess.getInstance().getLokaleNewsForCatId((int) menuItem.getId()).getDataset();
        } else {
            mNewsDataset = DataAccess.getInstance().getLokaleNews().getDataset();
        }
        // Unlike loadMoreItems, this request neither sets loading nor shows the progress bar.
        ApiRequest.getInstance().getLokaleNews(mMainActivity, false);
        mAdapter = new StappyCategoryHeaderAdapter(mMainActivity, mNewsDataset);
        mRecyclerView.setAdapter(mAdapter);

        headersDecor = new StickyRecyclerHeadersDecoration(mAdapter);
        mRecyclerView.addItemDecoration(headersDecor);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!loading) {
                    int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
                    // A page is requested when the last row is visible and the list is not moving
                    // up. Example: 20 rows and last visible position 19 triggers loadMoreItems; dy
                    // 0 from a layout pass also counts.
                    if (dy >= 0 && lastVisibleItemPosition != RecyclerView.NO_POSITION
                            && lastVisibleItemPosition == mNewsDataset.size() - 1) {
                        loadMoreItems();
                    }
                }
            }
        });
        StickyRecyclerHeadersTouchListener headersTouchListener = new StickyRecyclerHeadersTouchListener(mRecyclerView, headersDecor);
        headersTouchListener.setOnHeaderClickListener(new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {

            @Override
            public void onHeaderClick(View header, int position, long headerId) {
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
                // Taps while the list animates, or outside the dataset, are ignored. The row's
                // current item index must lie within its content items.
                if (mRecyclerView != null && !mRecyclerView.isAnimating()) {
                    if (mNewsDataset.size() > position) {
                        StappyCategory clickedCategory = ((StappyCategory) mNewsDataset.get(position));
                        if (clickedCategory.getContentItems().size() > clickedCategory.getCurrentItem()) {
                            // werbung rows open their URL in any app that handles ACTION_VIEW.
                            // category_overview rows do nothing on tap.
                            if (clickedCategory.getCellType().equals("werbung")) {
                                StappyWerbung currentWerbung = (StappyWerbung) clickedCategory.getContentItems().get(clickedCategory.getCurrentItem());
                                Intent linkIntent = new Intent(android.content.Intent.ACTION_VIEW);
                                linkIntent.setData(Uri.parse(currentWerbung.getUrl()));
                                mMainActivity.startActivity(linkIntent);
                            } else if (!clickedCategory.getCellType().equals("category_overview")) {
                                IStappyContentItem currentContentItem = clickedCategory.getContentItems().get(clickedCategory.getCurrentItem());
                                Intent intent = new Intent();
                                if (currentContentItem instanceof StappyNews) {
                                    StappyNews newsItem = (StappyNews) currentContentItem;
                                    // News of content type website opens in WebViewActivity by
                                    // URL. Other news and events open in DetailActivity with the
                                    // item itself; any other item type opens nothing.
                                    if (newsItem.getContenttype().equals("website")) {
                                        intent.setClass(mMainActivity, WebViewActivity.class);
                                        intent.putExtra("url", newsItem.getUrl());
                                    } else {
                                        intent.setClass(mMainActivity, DetailActivity.class);
                                        intent.putExtra("contentItem", newsItem);
                                    }
                                    mMainActivity.startActivity(intent);
                                } else if (currentContentItem instanceof StappyEvent) {
                                    StappyEvent eventItem = (StappyEvent) currentContentItem;
                                    intent.setClass(mMainActivity, DetailActivity.class);
                                    intent.putExtra("contentItem", eventItem);
                                    mMainActivity.startActivity(intent);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onItemDoubleTap(View view, int position) {
                Logger.getLogger().v(TAG, "DoubleTap: " + position);
                // Example with rows [A, B]: a double tap on A gives [A, A-overview, B], and a
                // second double tap on A removes the overview again. A double tap on the overview
                // row itself removes it as well.
                if (mNewsDataset.size() > position) {
                    if (mNewsDataset.size() > (position + 1)) {
                        StappyCategory nextCategory = ((StappyCategory) mNewsDataset.get(position + 1));
                        if (nextCategory.getCellType().equals("category_overview")) {
                            mNewsDataset.remove(position + 1);
                            mAdapter.notifyItemRemoved(position + 1);
                            return;
                        }
                    }

                    StappyCategory clickedCategory = ((StappyCategory) mNewsDataset.get(position));
                    if (!clickedCategory.getCellType().equals("category_overview")) {
                        // The overview row shares the same content items list with the tapped row.
                        // Its timestamp takes the category id, as filtered rows do in
                        // newNewsItemAvailable.
                        StappyCategory newCategory = new StappyCategory();
                        newCategory.setCellType("category_overview");
                        newCategory.setCategoryId((int)clickedCategory.getCategoryId());
                        newCategory.setTimestamp((int)clickedCategory.getCategoryId());
                        newCategory.setContentItems(clickedCategory.getContentItems());
                        newCategory.setName(clickedCategory.getName());
                        mNewsDataset.add(position + 1, newCategory);
                        mAdapter.notifyItemInserted(position + 1);
                    } else {
                        mNewsDataset.remove(position);
                        mAdapter.notifyItemRemoved(position);
                    }
                }
            }
        });
        mRecyclerView.addOnItemTouchListener(headersTouchListener);
    }

    private void initSwipeRefreshLayout() {
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A swipe during a page load does not start a second request.
                        if (!loading) {
                            refreshItems();
                        }
                    }
                }
        );
    }

    private void refreshItems() {
        if (!loading) {
            // Passing true asks for a refresh. mHasMoreData is reset so paging can resume after
            // the new answer.
            ApiRequest.getInstance().getLokaleNews(mMainActivity, true);
            mHasMoreData = true;
        }
        // The spinner is stopped at once, whether or not a request was sent. The answer is handled
        // later in newNewsItemAvailable.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    private void loadMoreItems() {
        if (mHasMoreData) {
            progressBar.setVisibility(View.VISIBLE);
            ApiRequest.getInstance().getLokaleNews(mMainActivity, false);
            loading = true;
        } else {
            // With no more data only a snackbar is shown, and only if none is already showing.
            if (mShowSnackbar) {
                mShowSnackbar = false;
                Snackbar snackbar = CustomSnackbarMaker.getSnackbar(mRecyclerView, inflater, getResources().getString(R.string.msg_content_no_more_news));
                snackbar.setCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {
                        super.onDismissed(snackbar, event);
                        mShowSnackbar = true;
                    }
                });
                snackbar.show();
            }
        }
    }

    @Subscribe
    public void newWeatherCurrentAvailable(StappyWeatherCurrent currentWeather) {
        Logger.getLogger().v(TAG, "newWeatherCurrentAvailable: " + currentWeather);
        mCurrentWeather = currentWeather;
        // Only the first day row gets weather (after the ad row, category id 0, when there is
        // one), and only when its category id equals today's normalized timestamp in seconds. For
        // that row the category id serves as the day value.
        headersDecor.invalidateHeaders();
        if (mNewsDataset.size() > 0) {
            // Example: rows [ad with id 0, today, yesterday] give first = 1. A single row with id
            // 0 gives first = 0.
            int first = mNewsDataset.size() > 1 && mNewsDataset.get(0).getCategoryId() == 0 ? 1 : 0;
            StappyCategory category = ((StappyCategory) mNewsDataset.get(first));
            // Seconds since the epoch, normalized by DateHelper before being compared with the
            // row's category id.
            long todaysTimestamp = DateHelper.getNormalizedTimestamp(System.currentTimeMillis() / 1000);
            if (category.getCategoryId() == todaysTimestamp) {
                category.setTemperature(currentWeather.getTemperature());
                category.setWetterIcon(currentWeather.getIcon());
                // Only the changed row is redrawn; the headers were invalidated above so the new
                // weather shows in them.
                mAdapter.notifyItemChanged(first);
            }
        }
    }

    @Subscribe
    public void newNewsItemAvailable(LokalNewsItemContainer dataList) {
        Logger.getLogger().v(TAG, "newNewsItemsAvailable");
        // Any response ends the loading state and replaces mHasMoreData, even when its dataset is
        // empty.
        progressBar.setVisibility(View.GONE);
        loading = false;
        mHasMoreData = dataList.hasMoreData();
        if (dataList.getDataset().size() > 0) {
            // An empty response leaves the current rows untouched and only shows a snackbar.
            List<StappyCategory> list = dataList.getDataset();
            mNewsDataset.clear();
            // With a non-zero menu id only rows whose catid equals it are kept, and each kept
            // row's timestamp is set to its category id. Otherwise every row is copied.
            if (menuItem != null && menuItem.getId() != 0) {
                StappyCategory sc;
                for (int i = 0; i < list.size(); i++) {
                    sc = list.get(i);
                    if (sc.getCatid() == menuItem.getId()) {
                        list.get(i).setTimestamp(list.get(i).getCategoryId());
                        mNewsDataset.add(list.get(i));
                    }
                }
            } else {
                mNewsDataset.addAll(list);
            }
            mAdapter.notifyDataSetChanged();
            // The refilled rows are new objects, so today's weather is put on them again.
            if (mCurrentWeather != null) {
                newWeatherCurrentAvailable(mCurrentWeather);
            }
        } else {
            CustomSnackbarMaker.getSnackbar(mRecyclerView, inflater, getResources().getString(R.string.msg_content_no_news_found)).show();
        }
        // If the rows do not fill the screen no scroll event can reach the end, so the next page
        // is asked for here. This repeats with each response until the list scrolls or
        // mHasMoreData turns false.
        if (!CommonHelper.isScrollable(mLayoutManager, mAdapter)) {
            loadMoreItems();
            Logger.getLogger().v(TAG, "I can't scroll no mo!");
        }
    }
}
