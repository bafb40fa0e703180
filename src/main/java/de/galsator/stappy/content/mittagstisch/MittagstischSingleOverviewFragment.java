/*
 * Shows single lunch offers as a plain list through StappyCoreTableAdapter, backed by the list
 * that DataAccess returns for its single Mittagsangebote container. It follows the same flow as
 * the grouped overview: an empty cached list triggers an ApiRequest, replies reach
 * newNewsItemAvailable over the event bus while the fragment is resumed, and reaching the last row
 * asks for another page unless the loading flag is set. Every request passes false as the second
 * argument, and the handler accepts only lists that are empty or start with a StappyAngebot.
 * Tapping a row opens that offer in DetailActivity.
 */
package de.galsator.stappy.content.mittagstisch;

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
import de.galsator.stappy.content.angebot.AngeboteItemContainer;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.activity.DetailActivity;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.adapters.StappyCoreTableAdapter;
import de.galsator.stappy.core.database.DataAccess;
import de.galsator.stappy.core.demos.DemoManager;
import de.galsator.stappy.core.networking.ApiRequest;
import de.galsator.stappy.core.networking.EventBus;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyAngebot;
import de.galsator.stappy.core.utils.CommonHelper;
import de.galsator.stappy.core.utils.CustomSnackbarMaker;
import de.galsator.stappylibrary.utils.RecyclerItemClickListener;

import java.util.List;

/**
 * Fragment for the single mittagstisch overview.
 */
public class MittagstischSingleOverviewFragment extends AbstractSmartFragment {

    // the representing key and name
    public static final String KEY_NAME = "mittags_single_overview";

    // the log ident
    private static final String TAG = MittagstischSingleOverviewFragment.class.getSimpleName();

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * The plain adapter is used here; this list has no sticky headers.
     */
    private StappyCoreTableAdapter mAdapter;
    /**
     * Refilled in place by the handler, so the adapter keeps showing this same list object.
     */
    private List<IStappyContentItem> mAngeboteDataset;
    private MainActivity mMainActivity;
    private Unbinder unbinder;
    private LayoutInflater inflater;
    private LinearLayoutManager mLayoutManager;
    /**
     * Taken from each reply and set true again by a refresh; while false, scrolling to the end
     * shows a snackbar instead of requesting.
     */
    private boolean mHasMoreData = true;
    /**
     * Keeps at most one end-of-list snackbar on screen; its dismiss callback sets this back to
     * true.
     */
    private boolean mShowSnackbar = true;
    /**
     * Set while a page request is pending and cleared by the handler or by onPause; blocks
     * scroll-triggered loads and refresh.
     */
    private boolean loading = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.content_mittags_in_wurzburg_overview_fragment, container, false);
        // The bound views have to exist before the init methods below use them.
        unbinder = ButterKnife.bind(this, view);

        initSwipeRefreshLayout();
        initRecyclerView();

        // show demos
        DemoManager.showDemo("demo_stapeloptik_shown", "demo_stapeloptik");

        return view;
    }

    private void initRecyclerView() {
        mLayoutManager = new LinearLayoutManager(mMainActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Cached offers show right away; only an empty list starts a request.
        mAngeboteDataset = DataAccess.getInstance().getSingleMittagsangebote().getDataset();

        if (mAngeboteDataset.size() == 0) {
            // first refresh automatically
            ApiRequest.getInstance().getMittagsangebote(mMainActivity, true, false);
        }

        Logger.getLogger().v(TAG, "mAngeboteDataset: " + mAngeboteDataset.toString());

        mAdapter = new StappyCoreTableAdapter(mMainActivity, mAngeboteDataset);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (!loading) {
                    int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();

                    // dy of 0 counts too, so a layout pass with the last row visible can start a
                    // load. Example: 5 rows with row 4 visible gives 4 == 5 - 1.
                    if (dy >= 0) // check for scroll down
                    {
                        // An empty list gives NO_POSITION; its first page comes from the refresh
                        // in initRecyclerView.
                        if (lastVisibleItemPosition != RecyclerView.NO_POSITION
                                && lastVisibleItemPosition == mAngeboteDataset.size() - 1) {
                            loadMoreItems();
                        }
                    }
                }
            }
        });

        // Each tap opens the offer at that position with no further checks.
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(mMainActivity, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The cast relies on every row being a StappyAngebot, which the handler checks
                // only by the first item of each reply.
                StappyAngebot currentContentItem = (StappyAngebot) mAngeboteDataset.get(position);
                Intent intent = new Intent(mMainActivity, DetailActivity.class);
                intent.putExtra("contentItem", currentContentItem);
                mMainActivity.startActivity(intent);
            }
        }));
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
     * A refresh is skipped while a page is loading, but the swipe indicator is always hidden at
     * once.
     */
    private void refreshItems() {
        if (!loading) {
            ApiRequest.getInstance().getMittagsangebote(mMainActivity, true, false);
            mHasMoreData = true;
        }
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Requests the next page with a visible progress bar, or reports the end of the list once it
     * is known.
     */
    private void loadMoreItems() {
        if (mHasMoreData) {
            progressBar.setVisibility(View.VISIBLE);
            ApiRequest.getInstance().getMittagsangebote(mMainActivity, false, false);
            loading = true;
        } else {
            if (mShowSnackbar) {
                mShowSnackbar = false;

                CustomSnackbarMaker.getSnackbar(mRecyclerView, inflater, getResources().getString(R.string.msg_content_no_more_angebote))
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
    }

    /**
     * Registered only from onResume to onPause. A reply whose list starts with a StappyOwner
     * belongs to the grouped screen and is ignored here.
     */
    @Subscribe
    public void newNewsItemAvailable(AngeboteItemContainer dataList) {
        // Offers and the grouped lunch list reach this handler too; this screen shows the offers.
        if (!(dataList instanceof MittagsangeboteItemContainer) || (!dataList.getDataset().isEmpty() && !(dataList.getDataset().get(0) instanceof StappyAngebot))) {
            return;
        }
        Logger.getLogger().v(TAG, "newNewsItemsAvailable");
        progressBar.setVisibility(View.GONE);
        loading = false;

        // Stored even for an empty reply, which then keeps the old rows and shows a message.
        mHasMoreData = dataList.hasMoreData();
        // A non-empty reply replaces all rows rather than being appended.
        if (dataList.getDataset().size() > 0) {
            List<IStappyContentItem> list = dataList.getDataset();
            mAngeboteDataset.clear();
            mAngeboteDataset.addAll(list);
            mAdapter.notifyDataSetChanged();
        } else {
            CustomSnackbarMaker.getSnackbar(mRecyclerView, inflater, getResources().getString(R.string.msg_content_no_angebote_found)).show();
        }

        // If the rows do not fill the screen, scrolling cannot reach the end, so the next page is
        // requested directly.
        if (!CommonHelper.isScrollable(mLayoutManager, mAdapter)) {
            loadMoreItems();
            Logger.getLogger().v(TAG, "I can't scroll no mo!");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        setToolbarAndBackground();
        EventBus.getInstance().register(this);
    }

    /**
     * The title comes from the "title" argument when arguments exist; the background is set either
     * way.
     */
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
        Logger.getLogger().v(TAG, "onDestroyView");
        // Releases the bound views; they must not be used after this.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a MainActivity host is kept; the fragment starts every request and screen through
        // it.
        if (context instanceof MainActivity) {
            mMainActivity = (MainActivity) context;
        }
    }
}
