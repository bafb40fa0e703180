/*
 * Lists blog categories from the data access layer and pages more entries from the network as the
 * user scrolls. The list starts with the cached dataset and requests entries when it is empty.
 * Scrolling to the last row, or a list too short to scroll, asks for more, and pull-to-refresh
 * repeats the initial request. Results arrive as BlogItemContainer events on the Otto bus, which
 * the fragment only receives between onResume and onPause; each one replaces the shown list and
 * updates the loading and has-more flags. Tapping a row opens the current blog entry of that
 * category in DetailActivity.
 */
package de.galsator.stappy.content.blog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.otto.Subscribe;

import de.galsator.stappy.R;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.activity.DetailActivity;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.adapters.StappyCoreTableAdapter;
import de.galsator.stappy.core.database.DataAccess;
import de.galsator.stappy.core.demos.DemoManager;
import de.galsator.stappy.core.networking.ApiRequest;
import de.galsator.stappy.core.networking.EventBus;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyBlogEntry;
import de.galsator.stappy.core.objects.StappyCategory;
import de.galsator.stappy.core.utils.CommonHelper;
import de.galsator.stappy.core.utils.CustomSnackbarMaker;
import de.galsator.stappylibrary.utils.RecyclerItemClickListener;

import java.util.List;

public class BlogOverviewFragment extends AbstractSmartFragment {
	private final static String TAG = BlogOverviewFragment.class.getSimpleName();
	public final static String KEY_NAME = "blog_overview";
	
	private Unbinder unbinder;

	@BindView(R.id.recyclerView)
	RecyclerView mRecyclerView;

	@BindView(R.id.swipeRefreshLayout)
	SwipeRefreshLayout mSwipeRefreshLayout;

	@BindView(R.id.progressBar)
	ProgressBar progressBar;
	
	private LinearLayoutManager mLayoutManager;
	/**
	 * The list object from DataAccess, also given to the adapter; newNewsItemAvailable refills it
	 * in place so it stays the list the adapter was built with.
	 */
	private List<IStappyContentItem> mNewsDataset;
	private StappyCoreTableAdapter mAdapter;

    private LayoutInflater inflater;
    private MainActivity mMainActivity;

    // Whether the "no more entries" snackbar may be shown
    private boolean mShowSnackbar = true;

    /**
     * True from a load-more request until its result arrives or the fragment pauses; blocks
     * further paging and refresh meanwhile.
     */
    private boolean loading = false;
	
	@Override
	@Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.content_fragment_refreshlist, container, false);
        unbinder = ButterKnife.bind(this, view);
		initSwipeRefreshLayout();
        initRecyclerView();

        DemoManager.showDemo("demo_stapeloptik_shown", "demo_stapeloptik");
        return view;
    }

	@Override
	public void onResume() {
		super.onResume();
		setToolbarAndBackground();
        // register for the otto event bus again
        EventBus.getInstance().register(this);
	}

    @Override
    public void onPause() {
        EventBus.getInstance().unregister(this);
        // A load-more result dropped while paused would otherwise block paging and refresh
        loading = false;
        // Also hides a progress bar left visible by a request whose result will not be delivered.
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
        if(context instanceof MainActivity) {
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
        // show linear layout
        mLayoutManager = new LinearLayoutManager(mMainActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // init the dataset to the dataset from the data access layer
        mNewsDataset = DataAccess.getInstance().getBlogEntries().getDataset();
        // if there are no news items, request some from the web
        if(mNewsDataset.size() == 0) {
          // The same call is made with true by refresh and with false by load-more.
          ApiRequest.getInstance().getBlogEntires(mMainActivity, true);
        }
        mAdapter = new StappyCoreTableAdapter(mMainActivity, mNewsDataset);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!loading) {
                    int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
                    // Fires only when scrolling down or not at all, some item is visible and it is
                    // the last of the dataset: with 20 rows, position 19 becoming visible loads
                    // more.
                    if (dy >= 0 && lastVisibleItemPosition != RecyclerView.NO_POSITION
                            && lastVisibleItemPosition == mNewsDataset.size() - 1)
                        loadMoreItems();
                }
            }
        });

        mRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(mMainActivity, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Ignores taps during item animations and taps on positions beyond the
                        // dataset.
                        if(mRecyclerView != null && !mRecyclerView.isAnimating() && mNewsDataset.size() > position) {
                            // This should always be a category
                            StappyCategory clickedCategory = (StappyCategory) mNewsDataset.get(position);
                            // Only init a detail view for real items
                            if (!clickedCategory.getCellType().equals("category_overview")) {
                                // always get the current item from the content item container.
                                IStappyContentItem currentContentItem = clickedCategory.getContentItems().get(clickedCategory.getCurrentItem());
                                // if the item is from the type StappyBlogEntry create a detailed view
                                Intent intent = new Intent();
                                if(currentContentItem instanceof StappyBlogEntry)  {
                                    StappyBlogEntry blogItem = (StappyBlogEntry) currentContentItem;
                                    intent.setClass(mMainActivity, DetailActivity.class);
                                    intent.putExtra("contentItem", blogItem);
                                }

                                mMainActivity.startActivity(intent);
                            }
                        }
                    }
                }));
    }
    
    private void initSwipeRefreshLayout() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
            	// refreshItems is only reached when no page is loading.
            	if (!loading)
            		refreshItems();
            }
        });
    }

    private void refreshItems() {
        if(!loading) {
            ApiRequest.getInstance().getBlogEntires(mMainActivity, true);
            // A new request reopens paging after an earlier result reported no more data.
            mHasMoreData = true;
        }
        // The pull spinner is stopped at once rather than when the result arrives.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Copied from each result's hasMoreData; when false, reaching the end shows the
     * no-more-entries snackbar instead of requesting.
     */
    private boolean mHasMoreData = true;

    private void loadMoreItems() {
        if (mHasMoreData) {
            progressBar.setVisibility(View.VISIBLE);
            ApiRequest.getInstance().getBlogEntires(mMainActivity, false);
            // Set after the request is sent; newNewsItemAvailable or onPause clears it.
            loading = true;
        } else if (mShowSnackbar) {
            // Cleared until the snackbar is dismissed, so repeated scroll events at the end show
            // it only once.
            mShowSnackbar = false;
            CustomSnackbarMaker.getSnackbar(mRecyclerView, inflater, getResources().getString(R.string.msg_content_no_more_entries)).setCallback(new Snackbar.Callback() {
                @Override
                public void onDismissed(Snackbar snackbar, int event) {
                    super.onDismissed(snackbar, event);
                    mShowSnackbar = true;
                }
            }).show();
        }
    }
    
    /**
     * Otto calls this for each posted BlogItemContainer while the fragment is registered.
     */
    @Subscribe
    public void newNewsItemAvailable(BlogItemContainer dataList) {
		Log.v(TAG, "newNewsItemsAvailable");
        progressBar.setVisibility(View.GONE);
        loading = false;
        // Set the hasMoreData flag to reuse loading of more items
        mHasMoreData = dataList.hasMoreData();

		if (dataList.getDataset().size() > 0) {
			List<IStappyContentItem> list = dataList.getDataset();
			for (IStappyContentItem item : list) {
				// Every received item becomes a category_image cell, which keeps it clickable
				// since only category_overview cells are skipped on tap.
				item.setCellType("category_image");
			}

            // Replaces rather than appends: each result is taken as the full list to show.
            mNewsDataset.clear();
            mNewsDataset.addAll(list);

            mAdapter.notifyDataSetChanged();

		} else {
			// An empty result keeps the current list and only shows a message.
			CustomSnackbarMaker.getSnackbar(mRecyclerView, inflater, getResources().getString(R.string.msg_content_no_news_found)).show();
		}
        // Load more items if the list is too short to scroll
        if (!CommonHelper.isScrollable(mLayoutManager, mAdapter)) {
            // With no more data this shows the snackbar; otherwise it requests again and sets
            // loading, so this repeats per result until the list can scroll or data runs out.
            loadMoreItems();
            Log.v(TAG, "I can't scroll no mo!");
        }
    }
}
