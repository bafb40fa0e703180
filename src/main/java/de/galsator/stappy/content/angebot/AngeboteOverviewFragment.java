/*
 * Shows a pull-to-refresh, paged list of offers grouped under sticky headers, backed by the list
 * held in DataAccess. initRecyclerView takes that list and requests data through ApiRequest when
 * it is empty. Responses come back over the event bus to newNewsItemAvailable, which refills the
 * same list and notifies the adapter. Reaching the end of the list calls loadMoreItems, and the
 * loading flag blocks further requests until a response arrives or the fragment pauses. The bus
 * subscription only lasts from onResume to onPause, and onAttach must have stored the MainActivity
 * before onCreateView runs, because most calls go through it.
 */
package de.galsator.stappy.content.angebot;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.otto.Subscribe;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.Stappy2Application;
import de.galsator.stappy.content.mittagstisch.MittagsangeboteItemContainer;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.activity.DetailActivity;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.activity.MapActivity;
import de.galsator.stappy.core.database.DataAccess;
import de.galsator.stappy.core.demos.DemoManager;
import de.galsator.stappy.core.navigation.content.ContentSwitcher;
import de.galsator.stappy.core.navigation.exceptions.AreaNotAvailableException;
import de.galsator.stappy.core.navigation.exceptions.FragmentNotAvailableException;
import de.galsator.stappy.core.networking.ApiRequest;
import de.galsator.stappy.core.networking.EventBus;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyAngebot;
import de.galsator.stappy.core.objects.StappyCategory;
import de.galsator.stappy.core.objects.StappyOwner;
import de.galsator.stappy.core.objects.StappyWerbung;
import de.galsator.stappy.core.utils.CommonHelper;
import de.galsator.stappy.core.utils.CustomEditText;
import de.galsator.stappy.core.utils.CustomSnackbarMaker;
import de.galsator.stappy.core.utils.stickyheaders.StappyOwnerHeaderAdapter;
import de.galsator.stappy.core.utils.stickyheaders.StickyRecyclerHeadersDecoration;
import de.galsator.stappy.core.utils.stickyheaders.StickyRecyclerHeadersTouchListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Touches on headers and rows go through one StickyRecyclerHeadersTouchListener: map taps open
 * MapActivity, single taps open details or links, and double taps add or remove an overview row
 * below an owner row.
 */
public class AngeboteOverviewFragment extends AbstractSmartFragment {
    public static final String KEY_NAME = "angebote_overview";
    private static final String TAG = AngeboteOverviewFragment.class.getSimpleName();
    private LinearLayoutManager mLayoutManager;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.solarBanner2)
    ImageView solarBanner;
    /**
     * Starts true so the first scroll to the end requests a page; each response's hasMoreData
     * overwrites it, and a refresh sets it back to true.
     */
    private boolean mHasMoreData = true;
    /**
     * Lets only one "no more offers" snackbar show at a time; the snackbar's dismiss callback sets
     * it back to true.
     */
    private boolean mShowSnackbar = true;
    /**
     * Taken from DataAccess rather than created here, and only changed in place with clear,
     * addAll, add and remove, each followed by a matching adapter notification.
     */
    private List<IStappyContentItem> mAngeboteDataset;
    /**
     * Kept across calls to onCreateView; an earlier view is detached from its parent before a new
     * one is inflated into this field.
     */
    private View sView;
    private StappyOwnerHeaderAdapter mAdapter;
    private Unbinder unbinder;
    /**
     * True from a load-more request until a response is handled or onPause runs; while set, the
     * scroll listener starts no load and refreshItems sends no request.
     */
    private boolean loading = false;
    /**
     * Set only in onAttach, and only when the host is a MainActivity; otherwise it stays null, and
     * the calls that use it for intents, requests and the title would fail.
     */
    private MainActivity mMainActivity;
    private LayoutInflater inflater;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        this.inflater = inflater;
        // A view from an earlier creation may still sit in an old container, so it is removed from
        // that parent before the field is reused.
        if (sView != null) {
            ViewGroup parent = (ViewGroup) sView.getParent();
            if (parent != null) {
                parent.removeView(sView);
            }
        }
        try {
            sView = inflater.inflate(R.layout.content_fragment_refreshlist,
                    container,
                    false);
        } catch (InflateException ignored) {
        }
        unbinder = ButterKnife.bind(this, sView);
        // The banner image is looked up by name at runtime; a result of 0 means no such drawable
        // exists, and the image view keeps what the layout gave it.
        int id = Stappy2Application.getContext().getResources().getIdentifier("image_content_solar_angebote",
                "drawable", Stappy2Application.getContext().getPackageName());
        if (id != 0) {
            solarBanner.setImageResource(id);
        }
        // Tapping the banner asks ContentSwitcher to add the "solarrechner_overview" fragment to
        // the "main" area; if either area or fragment is unavailable, the exception is only
        // printed.
        solarBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ContentSwitcher.sharedInstance().addFragment("main","solarrechner_overview");
                } catch (AreaNotAvailableException | FragmentNotAvailableException e) {
                    e.printStackTrace();
                }
            }
        });
        // The swipe layout is set up first, because initRecyclerView may already send a request
        // whose response ends up in refreshItems' counterpart, newNewsItemAvailable.
        initSwipeRefreshLayout();
        initRecyclerView();
        DemoManager.showDemo("demo_stapeloptik_shown","demo_stapeloptik");
        return sView;
    }

    private void initRecyclerView() {
        // Kept in a field because both the scroll listener and the CommonHelper.isScrollable check
        // in newNewsItemAvailable need it.
        mLayoutManager = new LinearLayoutManager(mMainActivity);

        mRecyclerView.setLayoutManager(mLayoutManager);

        mAngeboteDataset = (DataAccess.getInstance().getAngebote().getDataset());

        // An empty cached list triggers a request with true as the second argument, the same flag
        // refreshItems uses, while loadMoreItems passes false.
        if (mAngeboteDataset.size() == 0) {
            ApiRequest.getInstance().getAngebote(mMainActivity, true);
        }

        Logger.getLogger().v(TAG, "mAngeboteDataset: " + mAngeboteDataset.toString());

        mAdapter = new StappyOwnerHeaderAdapter(mMainActivity, mAngeboteDataset);
        mRecyclerView.setAdapter(mAdapter);
        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mAdapter);
        mRecyclerView.addItemDecoration(headersDecor);

        // Loads the next page when no load is pending, the list is not moving up (dy of 0 or
        // more), and the last visible row is the last entry; for example, with 20 rows a last
        // visible position of 19 calls loadMoreItems. RecyclerView also reports dy 0 after a
        // layout change, so a short list can start a load without any user scroll.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!loading) {
                    int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
                    if (dy >= 0 && lastVisibleItemPosition != RecyclerView.NO_POSITION
                            && lastVisibleItemPosition == mAngeboteDataset.size() - 1) {
                        loadMoreItems();
                    }

                }
            }
        });

        // Dispatches header, picker and map taps as well as single and double taps on rows to the
        // listener below; header and picker taps only log.
        StickyRecyclerHeadersTouchListener headersTouchListener = new
                StickyRecyclerHeadersTouchListener(mRecyclerView, headersDecor);
        headersTouchListener.setOnHeaderClickListener(new
                StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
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

                        // Every owner row whose category id equals the tapped header id is
                        // taken (expanded overview rows share the id). Their content items are
                        // flattened into one list for the map.
                        List<IStappyContentItem> dayCategories = new ArrayList<>();
                        // Only StappyOwner rows are taken; StappyCategory rows with the same id,
                        // such as inserted overview rows, are left out, so no item is added twice.
                        for (IStappyContentItem contentItem : mAngeboteDataset) {
                            if (contentItem.getCategoryId() == headerId && contentItem instanceof StappyOwner) {
                                dayCategories.add(contentItem);
                            }
                        }

                        List<IStappyContentItem> dayAngebote = new ArrayList<>();
                        for (IStappyContentItem contentItem : dayCategories) {
                            StappyOwner dayCategory = (StappyOwner) contentItem;
                            dayAngebote.addAll(dayCategory.getContentItems());
                        }

                        Intent intent = new Intent(mMainActivity, MapActivity.class);
                        // The raw ArrayList cast picks the Serializable overload of putExtra, so
                        // MapActivity gets the whole item list under "key.items".
                        intent.putExtra("key.items", (ArrayList) dayAngebote);
                        mMainActivity.startActivity(intent);

                    }

                    @Override
                    public void onItemTapConfirmed(View view, int position) {
                        Logger.getLogger().v(TAG, "TapConfirmed: " + position);

                        // Taps are ignored while the list animates, for example just after a
                        // double tap has inserted or removed a row.
                        if (mRecyclerView == null || mRecyclerView.isAnimating()) {
                            return;
                        }
                        if (mAngeboteDataset.size() > position) {
                            IStappyContentItem clickedItem = mAngeboteDataset.get(position);

                            if (clickedItem instanceof StappyCategory) {
                                StappyCategory clickedCategory = (StappyCategory) clickedItem;
                                // getCurrentItem indexes into the row's content items; the tap
                                // does nothing if that index is past the end of the list.
                                if (clickedCategory.getContentItems().size() > clickedCategory.getCurrentItem()) {

                                    // The cell type decides what happens: "category_image" opens
                                    // DetailActivity with that item, "werbung" opens the advert's
                                    // URL with ACTION_VIEW, and any other type does nothing.
                                    if (clickedCategory.getCellType().equals("category_image")) {
                                        StappyAngebot currentContentItem = (StappyAngebot) clickedCategory.getContentItems().get(clickedCategory.getCurrentItem());

                                        Intent intent = new Intent(mMainActivity, DetailActivity.class);
                                        intent.putExtra("contentItem", currentContentItem);
                                        mMainActivity.startActivity(intent);
                                    } else if (clickedCategory.getCellType().equals("werbung")) {
                                        StappyWerbung currentWerbung = (StappyWerbung) clickedCategory.getContentItems().get(clickedCategory.getCurrentItem());

                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse(currentWerbung.getUrl()));
                                        mMainActivity.startActivity(intent);
                                    }
                                }

                            } else if (clickedItem instanceof StappyOwner) {
                                StappyOwner clickedOwner = (StappyOwner) clickedItem;
                                if (clickedOwner.getContentItems().size() > clickedOwner.getCurrentItem()) {

                                    if (clickedOwner.getCellType().equals("category_image")) {
                                        final StappyAngebot currentContentItem = (StappyAngebot) clickedOwner.getContentItems().get(clickedOwner.getCurrentItem());

                                        // For owner rows, the exclusive prompt only appears when
                                        // the resource flag has_exclusive_couponing is set and the
                                        // offer is marked exclusive; in every other case the
                                        // detail screen opens directly, as for category rows.
                                        if (getResources().getBoolean(R.bool.has_exclusive_couponing)) {
                                            if (currentContentItem.getExclusive()) {
                                                // The field requests phone-style input so the
                                                // keyboard offers digits, but it does not restrict
                                                // what may be typed, so parsing can still fail.
                                                final CustomEditText input = new CustomEditText(getContext());

                                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                                input.setRawInputType(InputType.TYPE_CLASS_PHONE);
                                                input.setLayoutParams(lp);

                                                new AlertDialog.Builder(getContext())
                                                        .setTitle("Exklusive Angebote")
                                                        .setMessage("Exklusive Angebote sind für eins-Kunden sichtbar. Bitte geben Sie Ihre Vertragskontonummer ein, um fortzufahren:")
                                                        .setView(input)
                                                        // Specifying a listener allows you to take an action before dismissing the dialog.
                                                        // The dialog is automatically dismissed when a dialog button is clicked.
                                                        .setPositiveButton("Weiter", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                try {
                                                                    // The typed number goes to AngeboteCouponingHelper
                                                                    // together with the tapped offer; numbers too large
                                                                    // for an int also throw here, for example
                                                                    // "12345678901" is above 2147483647 and leads to the
                                                                    // toast.
                                                                    AngeboteCouponingHelper.getInstance().checkAuthCustomerNumber(mMainActivity,
                                                                            Integer.parseInt(input.getText().toString()),
                                                                            currentContentItem);
                                                                } catch (NumberFormatException e) {
                                                                    // Empty input or other characters than digits, as on the start page.
                                                                    Toast.makeText(mMainActivity, R.string.numberformat_customer_number, Toast.LENGTH_SHORT).show();
                                                                }
                                                            }
                                                        })
                                                        .setNegativeButton("Abbrechen", new DialogInterface.OnClickListener() {
                                                            // Cancel has nothing to do beyond the dismissal the
                                                            // dialog performs on its own.
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {

                                                            }
                                                        })
                                                        .show();
                                            } else {
                                                Intent intent = new Intent(mMainActivity, DetailActivity.class);
                                                intent.putExtra("contentItem", currentContentItem);
                                                mMainActivity.startActivity(intent);
                                            }
                                        } else {
                                            Intent intent = new Intent(mMainActivity, DetailActivity.class);
                                            intent.putExtra("contentItem", currentContentItem);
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

                        // Double tap works as a toggle. If the row below the tapped one is a
                        // "category_overview" row, that row is removed and nothing else happens;
                        // for example, with rows [A, A-overview, B], a double tap on A at 0
                        // removes row 1.
                        if (mAngeboteDataset.size() > position && position >= 0) {
                            IStappyContentItem clickedItem = mAngeboteDataset.get(position);

                            if (mAngeboteDataset.size() > position + 1) {
                                IStappyContentItem nextItem = mAngeboteDataset.get(position + 1);

                                if (nextItem.getCellType().equals("category_overview")) {
                                    mAngeboteDataset.remove(position + 1);
                                    mAdapter.notifyItemRemoved(position + 1);
                                    return;
                                }
                            }

                            // Only owner rows expand. An owner row that is not itself an overview
                            // gets a new overview row directly below it, and an owner row whose
                            // own cell type is "category_overview" is removed instead.
                            if (clickedItem instanceof StappyOwner) {
                                StappyOwner clickedOwner = (StappyOwner) clickedItem;

                                if (!clickedOwner.getCellType().equals("category_overview")) {
                                    // The new row copies the owner's category id, content items
                                    // and name, so the header decoration groups it under the same
                                    // header as the owner.
                                    StappyCategory newCategory = new StappyCategory();
                                    newCategory.setCellType("category_overview");
                                    newCategory.setCategoryId((int) clickedOwner.getCategoryId());
                                    newCategory.setContentItems(clickedOwner.getContentItems());
                                    newCategory.setName(clickedOwner.getName());
                                    mAngeboteDataset.add(position + 1, newCategory);
                                    mAdapter.notifyItemInserted(position + 1);
                                } else {
                                    mAngeboteDataset.remove(position);
                                    mAdapter.notifyItemRemoved(position);
                                }
                            }
                        }

                    }
                }
                );

        // Without this registration, none of the header or row callbacks above receive touches.
        mRecyclerView.addOnItemTouchListener(headersTouchListener);

    }

    private void initSwipeRefreshLayout() {
        // A pull-to-refresh gesture goes straight to refreshItems.
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        refreshItems();
                    }
                }
        );
    }

    /**
     * A refresh is skipped while a load-more is pending, but the spinner is hidden either way; a
     * refresh that does go out sets mHasMoreData back to true, so paging starts over.
     */
    private void refreshItems() {
        if (!loading) {
            ApiRequest.getInstance().getAngebote(mMainActivity, true);
            mHasMoreData = true;
        }
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * With more data expected, the bottom progress bar is shown and the next page is requested,
     * with loading set until the response arrives; otherwise the "no more" snackbar is shown,
     * unless one is already showing.
     */
    private void loadMoreItems() {
        if (mHasMoreData) {
            progressBar.setVisibility(View.VISIBLE);
            ApiRequest.getInstance().getAngebote(mMainActivity, false);
            loading = true;
        } else if (mShowSnackbar) {
            mShowSnackbar = false;
            // The dismiss callback sets mShowSnackbar back to true, so reaching the end again
            // later shows the message again.
            CustomSnackbarMaker.getSnackbar(mRecyclerView, inflater, getResources().getString(R.string.msg_content_no_more_angebote)).
                    setCallback(new Snackbar.Callback() {
                        @Override
                        public void onDismissed(Snackbar snackbar, int event) {
                            super.onDismissed(snackbar, event);
                            mShowSnackbar = true;
                        }
                    }).show();
        }
    }

    /**
     * Otto calls this for each posted AngeboteItemContainer while the fragment is registered,
     * between onResume and onPause.
     */
    @Subscribe
    public void newNewsItemAvailable(AngeboteItemContainer dataList) {
        // Lunch lists reach this handler too, and are not for this screen.
        if (dataList instanceof MittagsangeboteItemContainer) {
            return;
        }

        Logger.getLogger().v(TAG, "newNewsItemsAvailable");
        // Any response ends the pending load, whether it has items or not.
        progressBar.setVisibility(View.GONE);
        loading = false;
        mHasMoreData = dataList.hasMoreData();
        // A non-empty response replaces the whole list rather than adding to it. An empty response
        // keeps the rows already shown and only shows a "none found" snackbar.
        if (dataList.getDataset().size() > 0) {
            List<IStappyContentItem> list = dataList.getDataset();
            Logger.getLogger().d(TAG, "size is= " + list.size());
            mAngeboteDataset.clear();
            mAngeboteDataset.addAll(list);
            mAdapter.notifyDataSetChanged();
        } else {
            CustomSnackbarMaker.getSnackbar(mRecyclerView, inflater, getResources().getString(R.string.msg_content_no_angebote_found))
                    .show();
        }

        // A list too short to scroll can never report reaching its end, so the next page is
        // requested here directly. This repeats with each response until the screen fills or
        // mHasMoreData turns false, and in the latter case loadMoreItems shows the snackbar
        // instead.
        if (!CommonHelper.isScrollable(mLayoutManager, mAdapter)) {
            loadMoreItems();
            Logger.getLogger().v(TAG, "I can't scroll no mo!");
        }


    }

    /**
     * Registering here, and unregistering in onPause, limits event delivery to the time the
     * fragment is in the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        setToolbarAndBackground();
        EventBus.getInstance().register(this);
    }

    /**
     * The title comes from the "title" argument; without arguments the activity keeps its current
     * title, and the blurred background is set in both cases.
     */
    private void setToolbarAndBackground() {
        // retrieve title from bundle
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

    /**
     * Unbinding releases the bound views, while sView itself stays in its field until the next
     * onCreateView detaches it.
     */
    @Override
    public void onDestroyView() {
        Logger.getLogger().v(TAG, "onDestroyView");
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host leaves mMainActivity unset, and later uses of it would fail.
        if (context instanceof MainActivity) {
            mMainActivity = (MainActivity) context;
        }
    }
}
