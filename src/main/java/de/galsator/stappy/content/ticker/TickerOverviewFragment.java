/*
 * Shows ticker news as a list of category rows with sticky headers, filtered to one category when
 * the menu item passed in the arguments has a nonzero id. The list starts from rows cached in
 * DataAccess and asks ApiRequest for a fetch. Results come back as TickerItemContainer events that
 * replace the rows, and as current-weather events that decorate today's row. Scrolling to the last
 * row and pull-to-refresh both start fetches, and the loading flag blocks overlapping
 * scroll-triggered requests. Events reach this fragment only between onResume and onPause, and
 * onAttach must have stored the MainActivity before the views are built.
 */
package de.galsator.stappy.content.ticker;

import android.content.Context;
import android.content.Intent;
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
import de.galsator.stappy.core.objects.StappyMenu;
import de.galsator.stappy.core.objects.StappyNews;
import de.galsator.stappy.core.objects.StappyWeatherCurrent;
import de.galsator.stappy.core.utils.CommonHelper;
import de.galsator.stappy.core.utils.CustomSnackbarMaker;
import de.galsator.stappy.core.utils.stickyheaders.StappyCategoryHeaderAdapter;
import de.galsator.stappy.core.utils.stickyheaders.StickyRecyclerHeadersDecoration;
import de.galsator.stappy.core.utils.stickyheaders.StickyRecyclerHeadersTouchListener;
import de.galsator.stappylibrary.utils.DateHelper;

import java.util.List;

public class TickerOverviewFragment extends AbstractSmartFragment {
  public static final String KEY_NAME = "ticker_overview";

  @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout mSwipeRefreshLayout;
  @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
  @BindView(R.id.progressBar) ProgressBar progressBar;

  private static final String TAG = TickerOverviewFragment.class.getCanonicalName();

  private Unbinder unbinder;

  private MainActivity mMainActivity;

  private LinearLayoutManager mLayoutManager;
  private StappyCategoryHeaderAdapter mAdapter;
  private IStappyContentItem contentItem;
  private List<IStappyContentItem> mTickerDataset;
  private StappyMenu menuItem;

  private LayoutInflater inflater;

  /**
   * Taken from each received container. When it is false, reaching the list end shows a snackbar
   * instead of fetching, and a refresh sets it back to true.
   */
  private boolean mHasMoreData = true;
  private StickyRecyclerHeadersDecoration headersDecor;
  /**
   * Keeps at most one "no more news" snackbar on screen: cleared when one is shown and set again
   * when it is dismissed.
   */
  private boolean mShowSnackbar = true;

  /**
   * True from a scroll-triggered fetch until the next ticker result arrives or onPause runs. While
   * it is set, further end-of-list fetches and refreshes are suppressed.
   */
  private boolean loading = false;
  /**
   * The last current weather, put again on today's row after the rows were refilled.
   */
  private StappyWeatherCurrent mCurrentWeather;

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    this.inflater = inflater;
    View view = inflater.inflate(R.layout.content_fragment_refreshlist, container, false);
    //just once!
    DemoManager.showDemo("demo_stapeloptik_shown", "demo_stapeloptik");
    // Needs arguments holding a "contentItem" that is a StappyMenu or null; otherwise the casts
    // fail.
    contentItem = (IStappyContentItem) getArguments().getSerializable("contentItem");
    menuItem = (StappyMenu) contentItem;
    // Binding must come before the init calls, since both of them use the bound views.
    unbinder = ButterKnife.bind(this, view);
    initSwipeRefreshLayout();
    initRecyclerView();
    return view;
  }

  private void initRecyclerView() {
    // mMainActivity is set in onAttach and stays null if the host is not a MainActivity.
    mLayoutManager = new LinearLayoutManager(mMainActivity);
    mRecyclerView.setLayoutManager(mLayoutManager);
    // A missing menu item or id 0 selects the unfiltered ticker cache; any other id selects that
    // category's cache.
    if (menuItem == null || menuItem.getId() == 0) {
      mTickerDataset = DataAccess.getInstance().getTickerNews().getDataset();
    } else {
      mTickerDataset = DataAccess.getInstance().getTickerNewsForCatId((int) menuItem.getId()).getDataset();
    }
    // Starts a fetch at once. The response arrives through newNewsItemAvailable, which mutates
    // mTickerDataset in place, and that is the list object handed to the adapter below.
    ApiRequest.getInstance().getTickerNews(mMainActivity, false);
    mAdapter = new StappyCategoryHeaderAdapter(mMainActivity, mTickerDataset);
    mRecyclerView.setAdapter(mAdapter);
    headersDecor = new StickyRecyclerHeadersDecoration(mAdapter);
    mRecyclerView.addItemDecoration(headersDecor);
    mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (!loading) {
          int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
          // Fires only on a downward or zero scroll while the last row is visible. For example,
          // with 10 rows, seeing position 9 calls loadMoreItems.
          if (dy >= 0 && lastVisibleItemPosition != RecyclerView.NO_POSITION
                  && lastVisibleItemPosition == mTickerDataset.size() - 1) {
            loadMoreItems();
          }
        }
      }
    });
    StickyRecyclerHeadersTouchListener headersTouchListener = new StickyRecyclerHeadersTouchListener(mRecyclerView,
            headersDecor);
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
        Logger.getLogger().v(TAG, "TapConfirmed: " + position);
        // Taps are ignored while the list animates, for example just after a double tap inserts or
        // removes an overview row.
        if (mRecyclerView != null && !mRecyclerView.isAnimating()) {
          if (mTickerDataset.size() > position) {
            StappyCategory clickedCategory = (StappyCategory) mTickerDataset.get(position);
            // Opens the category's currently shown item, but only for ordinary rows and only when
            // getCurrentItem is a valid index. Overview rows are skipped.
            if (clickedCategory.getContentItems().size() > (clickedCategory.getCurrentItem()) && !clickedCategory.getCellType().equals(
                    "category_overview")) {
              IStappyContentItem currentContentItem = clickedCategory.getContentItems().get(
                      clickedCategory.getCurrentItem());
              if (currentContentItem instanceof StappyNews) {
                StappyNews newsItem = (StappyNews) currentContentItem;
                Intent intent = new Intent();
                // Website news opens its URL in WebViewActivity; any other content type opens
                // DetailActivity with the item itself as an extra.
                if (newsItem.getContenttype().equals("website")) {
                  intent.setClass(mMainActivity, WebViewActivity.class);
                  intent.putExtra("url", newsItem.getUrl());
                } else {
                  intent.setClass(mMainActivity, DetailActivity.class);
                  intent.putExtra("contentItem", newsItem);
                }
                mMainActivity.startActivity(intent);
              }
            }
          }
        }
      }

      @Override
      public void onItemDoubleTap(View view, int position) {
        Logger.getLogger().v(TAG, "DoubleTap: " + position);
        // A double tap toggles an expanded "category_overview" row directly below the tapped row.
        // Out-of-range positions do nothing.
        if (!(mTickerDataset.size() <= position || position < 0)) {
          // If the row below is already an overview, that row is collapsed and nothing else
          // happens.
          if (mTickerDataset.size() > (position + 1)) {
            StappyCategory nextCategory = (StappyCategory) mTickerDataset.get(position + 1);
            if (nextCategory.getCellType().equals("category_overview")) {
              mTickerDataset.remove(position + 1);
              mAdapter.notifyItemRemoved(position + 1);
              return;
            }
          }
          StappyCategory clickedCategory = (StappyCategory) mTickerDataset.get(position);
          if (!clickedCategory.getCellType().equals("category_overview")) {
            // The new overview row shares the tapped category's content item list, id and name,
            // and is inserted at position + 1.
            StappyCategory newCategory = new StappyCategory();
            newCategory.setCellType("category_overview");
            newCategory.setCategoryId((int) clickedCategory.getCategoryId());
            newCategory.setContentItems(clickedCategory.getContentItems());
            newCategory.setName(clickedCategory.getName());
            mTickerDataset.add(position + 1, newCategory);
            mAdapter.notifyItemInserted(position + 1);
          } else {
            // Double-tapping an overview row itself removes it.
            mTickerDataset.remove(position);
            mAdapter.notifyItemRemoved(position);
          }
        }
      }
    });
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

  private void refreshItems() {
    // A refresh is skipped while a scroll fetch is pending, but the spinner stops at once either
    // way, because results arrive later through the event.
    if (!loading) {
      ApiRequest.getInstance().getTickerNews(mMainActivity, true);
      mHasMoreData = true;
    }
    mSwipeRefreshLayout.setRefreshing(false);
  }

  private void loadMoreItems() {
    if (mHasMoreData) {
      // The spinner stays visible until newNewsItemAvailable or onPause hides it.
      progressBar.setVisibility(View.VISIBLE);
      ApiRequest.getInstance().getTickerNews(mMainActivity, false);
      loading = true;
    } else if (mShowSnackbar) {
      // Cleared before the snackbar is shown, so repeated scroll callbacks during its display do
      // not stack more snackbars.
      mShowSnackbar = false;
      CustomSnackbarMaker.getSnackbar(mRecyclerView,
              inflater,
              getResources().getString(R.string.msg_content_no_more_news))
              .setCallback(new Snackbar.Callback() {
                @Override
                public void onDismissed(Snackbar snackbar, int event) {
                  super.onDismissed(snackbar, event);
                  mShowSnackbar = true;
                }
              })
              .show();
    }
  }

  @Subscribe
  public void newWeatherCurrentAvailable(StappyWeatherCurrent currentWeather) {
    Logger.getLogger().v(TAG, "newWeatherCurrentAvailable: " + currentWeather);
    // Kept so that rows rebuilt by a later ticker result can receive the same weather again.
    mCurrentWeather = currentWeather;
    // Headers are invalidated so that cached header views are redrawn with the new weather.
    headersDecor.invalidateHeaders();
    if (mTickerDataset.size() > 0) {
      StappyCategory category = (StappyCategory) mTickerDataset.get(0);
      // Today's row is recognized by a categoryId equal to the normalized current timestamp in
      // seconds. Only row 0 is checked, and rows for other days are left untouched.
      final long todaysTimestamp = DateHelper.getNormalizedTimestamp(System.currentTimeMillis() / 1000);
      if (category.getCategoryId() == todaysTimestamp) {
        category.setTemperature(currentWeather.getTemperature());
        category.setWetterIcon(currentWeather.getIcon());
        mAdapter.notifyItemChanged(0);
      }
    }
  }

  @Subscribe
  public void newNewsItemAvailable(TickerItemContainer dataList) {
    Logger.getLogger().v(TAG, "newNewsItemsAvailable");
    // Any arriving result ends the loading state, including a null or empty one.
    progressBar.setVisibility(View.GONE);
    loading = false;
    // A null container is only logged; the scrollability check below still runs.
    if (dataList != null) {
      mHasMoreData = dataList.hasMoreData();
      // An empty dataset keeps the old rows and shows a "no news found" snackbar instead.
      if (dataList.getDataset().size() > 0) {
        List<IStappyContentItem> list = dataList.getDataset();
        // The list is cleared in place rather than replaced, so the adapter keeps seeing the same
        // list.
        mTickerDataset.clear();
        if (menuItem == null || menuItem.getId() == 0) {
          mTickerDataset.addAll(list);
        } else {
          StappyCategory sc;
          // Each entry is cast to StappyCategory and kept only when its catid equals the menu id.
          for (int i = 0; i < list.size(); i++) {
            sc = (StappyCategory) list.get(i);
            if (sc.getCatid() == menuItem.getId()) {
              mTickerDataset.add(list.get(i));
            }
          }
        }
        mAdapter.notifyDataSetChanged();
        // The refilled rows are new objects, so today's weather is put on them again.
        if (mCurrentWeather != null) {
          newWeatherCurrentAvailable(mCurrentWeather);
        }
      } else {
        CustomSnackbarMaker.getSnackbar(mRecyclerView,
                inflater,
                getResources().getString(R.string.msg_content_no_news_found))
                .show();
      }
    } else {
      Logger.getLogger().v(TAG, "NULL!!!");
    }
    // When the rows don't fill the screen, no scroll can reach the end. Another fetch is therefore
    // started here, or the "no more news" snackbar is shown.
    if (!CommonHelper.isScrollable(mLayoutManager, mAdapter)) {
      loadMoreItems();
      Logger.getLogger().v(TAG, "I can't scroll no mo!");
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    setToolbarAndBackground();
    // The subscriptions above are active only from here until onPause unregisters them.
    EventBus.getInstance().register(this);
    DataAccess.getInstance().getWeatherCurrent();
  }

  private void setToolbarAndBackground() {
    Bundle bundle = getArguments();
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
    progressBar.setVisibility(View.GONE);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // After unbinding, the bound views are no longer usable by any late callback.
    unbinder.unbind();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Any other host leaves mMainActivity null, and the later calls that use it would then fail.
    if (context instanceof MainActivity) {
      mMainActivity = (MainActivity) context;
    }
  }
}
