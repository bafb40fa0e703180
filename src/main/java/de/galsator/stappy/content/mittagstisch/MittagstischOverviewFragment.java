/*
 * Shows lunch offers grouped under owner rows with sticky headers, backed by the list that
 * DataAccess returns for its Mittagsangebote container. onCreateView binds the views and wires
 * pull-to-refresh and the list; an empty cached list triggers an immediate ApiRequest, and its
 * reply arrives on the event bus handler newNewsItemAvailable, which refills the same list in
 * place. Reaching the last row asks for a further page (first flag false) unless a load is
 * pending, which the loading flag tracks across the scroll listener, loadMoreItems, the handler
 * and onPause. The fragment listens on the bus only between onResume and onPause. Header taps open
 * a map of the group, single taps open an offer's detail, and double taps add or remove an
 * overview row after an owner.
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
import de.galsator.stappy.core.activity.MapActivity;
import de.galsator.stappy.core.database.DataAccess;
import de.galsator.stappy.core.demos.DemoManager;
import de.galsator.stappy.core.networking.ApiRequest;
import de.galsator.stappy.core.networking.EventBus;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyAngebot;
import de.galsator.stappy.core.objects.StappyCategory;
import de.galsator.stappy.core.objects.StappyOwner;
import de.galsator.stappy.core.utils.CommonHelper;
import de.galsator.stappy.core.utils.CustomSnackbarMaker;
import de.galsator.stappy.core.utils.stickyheaders.StappyOwnerHeaderAdapter;
import de.galsator.stappy.core.utils.stickyheaders.StickyRecyclerHeadersDecoration;
import de.galsator.stappy.core.utils.stickyheaders.StickyRecyclerHeadersTouchListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for the mittagstisch overview.
 */
public class MittagstischOverviewFragment extends AbstractSmartFragment {

    // the representing key and name
    public static final String KEY_NAME = "mittags_overview";

    // the log ident
    private static final String TAG = MittagstischOverviewFragment.class.getSimpleName();

    /**
     * Bound by ButterKnife in onCreateView and released again by unbinder in onDestroyView.
     */
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * Built over mAngeboteDataset, so every change to that list is followed by a matching notify
     * call on this adapter.
     */
    private StappyOwnerHeaderAdapter mAdapter;
    /**
     * The handler clears and refills this list object rather than reassigning the field, so the
     * reference handed to the adapter stays the one that changes.
     */
    private List<IStappyContentItem> mAngeboteDataset;
    /**
     * Set in onAttach only when the host is a MainActivity; requests, titles and new activities
     * all go through it.
     */
    private MainActivity mMainActivity;
    private Unbinder unbinder;
    /**
     * Kept from onCreateView because every snackbar built by CustomSnackbarMaker needs it.
     */
    private LayoutInflater inflater;
    private LinearLayoutManager mLayoutManager;
    /**
     * Starts true, takes each reply's hasMoreData and is set true again by a refresh; while false,
     * loadMoreItems shows the end-of-list snackbar instead of requesting.
     */
    private boolean mHasMoreData = true;
    /**
     * False while the end-of-list snackbar is on screen and true again once it is dismissed, so
     * repeated scrolls to the end show only one at a time.
     */
    private boolean mShowSnackbar = true;
    /**
     * True from a page request in loadMoreItems until the reply reaches the handler or the
     * fragment pauses; while set, scrolling and refresh send nothing.
     */
    private boolean loading = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.content_mittags_in_wurzburg_overview_fragment, container, false);
        // Binding has to come first because both init methods use the bound views.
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

        // Whatever was cached earlier is shown at once; a request is sent only when there is
        // nothing to show.
        mAngeboteDataset = DataAccess.getInstance().getMittagsangebote().getDataset();

        if (mAngeboteDataset.size() == 0) {
            // first refresh automatically
            ApiRequest.getInstance().getMittagsangebote(mMainActivity, true, true);
        }

        Logger.getLogger().v(TAG, "mAngeboteDataset: " + mAngeboteDataset.toString());

        mAdapter = new StappyOwnerHeaderAdapter(mMainActivity, mAngeboteDataset);
        mRecyclerView.setAdapter(mAdapter);

        // create decoration
        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mAdapter);
        // The same decoration is given to the header touch listener below so that touches can be
        // matched to the header drawn under them.
        mRecyclerView.addItemDecoration(headersDecor);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (!loading) {
                    int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();

                    // A dy of 0 also counts, so a layout pass that reports no movement can still
                    // start a load. Example: with 10 rows and row 9 as the last visible, 9 == 10 -
                    // 1 and loadMoreItems runs.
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

        // Handles taps on headers as well as on rows; it is added to the list only once all
        // callbacks are set.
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
                ArrayList<IStappyContentItem> dayCategories = new ArrayList<>();
                // Every owner row whose category id equals the header id is collected (expanded
                // overview rows share the id) and flattened into all of its content items for the
                // map.
                for (IStappyContentItem contentItem : mAngeboteDataset) {
                    if (contentItem.getCategoryId() == headerId && contentItem instanceof StappyOwner) {
                        dayCategories.add(contentItem);
                    }
                }

                // Each owner's content items are appended in dataset order. Example: two matching
                // owners with 3 and 2 items give a map list of 5.
                ArrayList<IStappyContentItem> dayAngebote = new ArrayList<>();
                for (IStappyContentItem contentItem : dayCategories) {
                    StappyOwner category = (StappyOwner) contentItem;
                    dayAngebote.addAll(category.getContentItems());
                }

                Intent intent = new Intent(mMainActivity, MapActivity.class);
                // An ArrayList goes through the Serializable overload of putExtra, so the items
                // are serialized into the Intent.
                intent.putExtra("key.items", dayAngebote);
                mMainActivity.startActivity(intent);
            }

            @Override
            public void onItemTapConfirmed(View view, int position) {
                Logger.getLogger().v(TAG, "TapConfirmed: " + position);
                // A null recycler, a list that is still animating or a position past the end
                // leaves the tap without effect.
                if ((mRecyclerView != null) && (!mRecyclerView.isAnimating()) && (mAngeboteDataset.size() > position)) {
                    IStappyContentItem clickedItem = mAngeboteDataset.get(position);
                    // Category and owner rows are handled alike: the item at getCurrentItem opens
                    // in DetailActivity, unless that index is past the end or the row is an
                    // overview row.
                    if (clickedItem instanceof StappyCategory) {
                        StappyCategory clickedCategory = (StappyCategory)clickedItem;
                        if ((clickedCategory.getContentItems().size() > clickedCategory.getCurrentItem()) && !clickedCategory.getCellType().equals("category_overview")) {
                            // The cast relies on every content item of a row being a
                            // StappyAngebot.
                            StappyAngebot currentContentItem = (StappyAngebot) clickedCategory.getContentItems().get(clickedCategory.getCurrentItem());

                            Intent intent = new Intent(mMainActivity, DetailActivity.class);
                            intent.putExtra("contentItem", currentContentItem);
                            mMainActivity.startActivity(intent);
                        }
                    } else if (clickedItem instanceof StappyOwner) {
                        StappyOwner clickedOwner = (StappyOwner) clickedItem;
                        if ((clickedOwner.getContentItems().size() > clickedOwner.getCurrentItem()) && !clickedOwner.getCellType().equals("category_overview")) {
                            StappyAngebot currentContentItem = (StappyAngebot) clickedOwner.getContentItems().get(clickedOwner.getCurrentItem());

                            Intent intent = new Intent(mMainActivity, DetailActivity.class);
                            intent.putExtra("contentItem", currentContentItem);
                            mMainActivity.startActivity(intent);
                        }
                    }
                }
            }

            @Override
            public void onItemDoubleTap(View view, int position) {
                Logger.getLogger().v(TAG, "DoubleTap: " + position);
                if ((mAngeboteDataset.size() > position) && (position >= 0)) {
                    IStappyContentItem clickedItem = mAngeboteDataset.get(position);

                    // A row already followed by an overview row closes it and stops there.
                    // Example: an owner at 3 with an overview at 4; double-tapping 3 removes row
                    // 4.
                    if (mAngeboteDataset.size() > (position + 1)) {
                        IStappyContentItem nextItem = mAngeboteDataset.get(position + 1);
                        if (nextItem.getCellType().equals("category_overview")) {
                            mAngeboteDataset.remove(position + 1);
                            mAdapter.notifyItemRemoved(position + 1);
                            return;
                        }
                    }

                    if (clickedItem instanceof StappyOwner) {
                        StappyOwner clickedOwner = (StappyOwner)clickedItem;

                        // A normal owner gets a new overview row at position + 1 that carries its
                        // category id (narrowed to int), name and content items; an overview row
                        // that is itself an owner removes itself.
                        if (!clickedOwner.getCellType().equals("category_overview")) {
                            StappyCategory newCategory = new StappyCategory();
                            newCategory.setCellType("category_overview");
                            newCategory.setCategoryId((int)clickedOwner.getCategoryId());
                            newCategory.setContentItems(clickedOwner.getContentItems());
                            newCategory.setName(clickedOwner.getName());

                            // Single-row insert and remove calls let the adapter animate just that
                            // row instead of redrawing the list.
                            mAngeboteDataset.add(position + 1, newCategory);
                            mAdapter.notifyItemInserted(position + 1);

                        } else {
                            mAngeboteDataset.remove(position);
                            mAdapter.notifyItemRemoved(position);
                        }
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

    /**
     * Skipped while a page is loading; the swipe indicator is still hidden at once, since it is
     * not tied to the reply. mHasMoreData is set true again so paging can resume after the
     * refresh.
     */
    private void refreshItems() {
        if (!loading) {
            ApiRequest.getInstance().getMittagsangebote(mMainActivity, true, true);
            mHasMoreData = true;
        }
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Shows the progress bar and asks for the next page, or reports the end of the list when the
     * last reply said there was no more.
     */
    private void loadMoreItems() {
        if (mHasMoreData) {
            progressBar.setVisibility(View.VISIBLE);
            ApiRequest.getInstance().getMittagsangebote(mMainActivity, false, true);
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
     * Otto delivers only while the fragment is registered, from onResume to onPause. A container
     * passes if it is a MittagsangeboteItemContainer whose list is empty or starts with a
     * StappyOwner; a list starting with a StappyAngebot is left to the single-list screen.
     */
    @Subscribe
    public void newNewsItemAvailable(AngeboteItemContainer dataList) {
        // Offers and the single lunch list reach this handler too; this screen shows the owners.
        if (!(dataList instanceof MittagsangeboteItemContainer) || (!dataList.getDataset().isEmpty() && !(dataList.getDataset().get(0) instanceof StappyOwner))) {
            return;
        }
        Logger.getLogger().v(TAG, "newNewsItemsAvailable");
        progressBar.setVisibility(View.GONE);
        loading = false;

        // Taken from every accepted reply, including an empty one.
        mHasMoreData = dataList.hasMoreData();
        // A non-empty reply replaces all rows instead of being appended, which also drops any
        // overview rows added by double taps; an empty reply keeps the old rows and shows a
        // message.
        if (dataList.getDataset().size() > 0) {
            List<IStappyContentItem> list = dataList.getDataset();
            mAngeboteDataset.clear();
            mAngeboteDataset.addAll(list);
            mAdapter.notifyDataSetChanged();
        } else {
            CustomSnackbarMaker.getSnackbar(mRecyclerView, inflater, getResources().getString(R.string.msg_content_no_angebote_found)).show();
        }

        // When the rows do not fill the screen no scroll can reach the end, so the next page is
        // requested here; if mHasMoreData is false this shows the end-of-list snackbar instead.
        if (!CommonHelper.isScrollable(mLayoutManager, mAdapter)) {
            loadMoreItems();
            Logger.getLogger().v(TAG, "I can't scroll no mo!");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        setToolbarAndBackground();
        // Registering after the title is set means replies can only arrive once the fragment is
        // back on screen.
        EventBus.getInstance().register(this);
    }

    /**
     * Uses the "title" argument when arguments exist; the blurred background is set either way.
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
        // Unbinding releases the bound views, which must not be used after this.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host leaves mMainActivity unset.
        if (context instanceof MainActivity) {
            mMainActivity = (MainActivity) context;
        }
    }
}
