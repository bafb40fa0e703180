/*
 * Shows the advent calendar as a three-column grid. onCreateView builds the grid, the reusable
 * dialog and the logo fade. If the current date lies in the target month and year, it also records
 * today's day, and it starts the request for entries. The entries arrive over the event bus, and
 * the handler shuffles them, unlocks those up to today's day, colours them and shows them. Tapping
 * an unlocked cell marks it and opens the dialog. The host must be MainActivity, since the other
 * methods use that reference without a null check.
 */
package de.galsator.stappy.content.adventskalender;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.otto.Subscribe;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.content.adventskalender.objects.StappyAdvent;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.adapters.StappyCoreTableAdapter;
import de.galsator.stappy.core.networking.ApiRequest;
import de.galsator.stappy.core.networking.EventBus;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.utils.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class AdventskalenderOverviewFragment extends AbstractSmartFragment {

    public static final String KEY_NAME = "adventskalender_overview";

    private static final String TAG = AdventskalenderOverviewFragment.class.getSimpleName();

    /**
     * Compared with the current year; together with the month check in onCreateView it limits
     * unlocking to one December.
     */
    private static int TARGET_YEAR = 2017;

    private MainActivity mMainActivity;
    private Unbinder unbinder;

    /*
    ################### B U T T E R K N I F E ###################
     */
    @BindView(R.id.appBarLayout) AppBarLayout appBarLayout;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.logo) ImageView logo;

    /*
    ################### V A R I A B L E S ###################
     */
    private float featureHeight;
    private StappyCoreTableAdapter mAdapter;
    private int[] adventColors;
    private int clickedItem = -1;
    private ArrayList<IStappyContentItem> adventSet = new ArrayList<>();
    /**
     * Stays 0 unless today is in the target month and year; the event handler unlocks only entries
     * whose id is at most this value.
     */
    private int dayOfMonth = 0;
    private AdventDialog dialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_adventskalender_fragment_overview, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Logo height in pixels, used by the app bar listener to fade the logo as the bar
        // collapses.
        featureHeight = getResources().getDimension(R.dimen.adventLogoHeight);
        adventColors = mMainActivity.getResources().getIntArray(R.array.advent_colors);

        initRecyclerView();

        dialog = new AdventDialog(mMainActivity);

        // Calendar.MONTH counts from 0, so 11 is December.
        final int TARGET_MONTH = 11;
        int monthOfYear = Calendar.getInstance().get(Calendar.MONTH);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        if(monthOfYear == TARGET_MONTH && year == TARGET_YEAR) {
            dayOfMonth = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        }

        // The response reaches adventskalenderItemsAvailable only while the fragment is registered
        // with the bus.
        ApiRequest.getInstance().getAdventskalender(mMainActivity);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the bar is fully expanded and grows negative as it
                // collapses. With featureHeight 100 and offset -40 this gives (100 - 60) / 100 =
                // 0.4. From about -67 the value drops below 0 and is clamped, so the logo is
                // invisible after two thirds of featureHeight.
                float alphaOffset = (featureHeight + ((float) verticalOffset * 1.5f)) / featureHeight;
                if (alphaOffset < 0) {
                    alphaOffset = 0f;
                }
                Logger.getLogger().v(TAG, "alphaOffset: " + alphaOffset);
                logo.setAlpha(alphaOffset);
            }
        });

        return view;
    }

    private void initRecyclerView() {
        Logger.getLogger().v(TAG, "initRecyclerView");

        recyclerView.setHasFixedSize(true);
        GridLayoutManager mLayoutManager = new GridLayoutManager(mMainActivity, 3);
        recyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new StappyCoreTableAdapter(mMainActivity, adventSet);
        recyclerView.setAdapter(mAdapter);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(mMainActivity, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View childView, int position) {
                // Locked cells ignore taps. An unlocked cell is flagged to show its thumbnail and
                // redrawn, then the single dialog made in onCreateView is refilled with this entry
                // and shown.
                StappyAdvent adventItem = (StappyAdvent)adventSet.get(position);

                if(adventItem.isUnlocked()) {
                    adventItem.setShowThumb(true);
                    mAdapter.notifyItemChanged(position);
                    dialog.setDialog(adventItem);
                    dialog.show();
                }
            }

            @Override
            public void onItemLongPress(View childView, int position) {

            }
        }) {
            // Left empty, so requests from child views to stop touch interception are not acted on
            // here.
            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
    }

    @Subscribe
    public void adventskalenderItemsAvailable(ArrayList<StappyAdvent> adventItems) {
        // Otto hands every posted ArrayList to this handler; lists of other screens are left alone.
        if (!adventItems.isEmpty() && !(((ArrayList<?>) adventItems).get(0) instanceof StappyAdvent)) {
            return;
        }
        // Shuffling first makes position and colour follow the shuffled order rather than the item
        // ids.
        Collections.shuffle(adventItems);
        for(int i = 0; i < adventItems.size(); i++) {
            StappyAdvent adventObject = adventItems.get(i);
            Logger.getLogger().v(TAG, "Advent itemid: " + adventObject.getItemId());
            Logger.getLogger().v(TAG, "Advent title: " + adventObject.getTitle());
            adventObject.setDate(adventObject.getItemId());
            adventObject.setPosition(i);
            // On the 5th of the target month, entries with ids 1 to 5 unlock; while dayOfMonth is
            // 0, no entry with a positive id does.
            if(adventObject.getItemId() <= dayOfMonth) {
                adventObject.setUnlocked(true);
            }
            // Colours cycle: with four colours, the entry at position 5 gets the colour at index
            // 1.
            adventObject.setColor(adventColors[i % adventColors.length]);

            // Entries are appended to adventSet, the list the adapter was created with, and the
            // notify below makes the grid redraw.
            adventSet.add(adventObject);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarAndBackground();
        mMainActivity.setCustomBackground(true);
        // Registered here and unregistered in onPause, so events posted while the fragment is
        // paused are not received.
        EventBus.getInstance().register(this);
    }

    private void setToolbarAndBackground() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String titleString = bundle.getString("title");
            mMainActivity.setTitle(titleString);
        }
        mMainActivity.setBackgroundResource(R.drawable.image_content_bg_adventkalender);
    }

    @Override
    public void onPause() {
        super.onPause();
        mMainActivity.setCustomBackground(false);
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onDestroyView() {
        Logger.getLogger().v(TAG, "onDestroyView");
        // Dismissing before the views are unbound keeps the dialog from staying on screen after
        // its view is gone.
        dialog.dismiss();
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // For any other host mMainActivity stays null, yet onCreateView, onResume and onPause use
        // it directly.
        if (context instanceof MainActivity) {
            mMainActivity = (MainActivity) context;
        }
    }
}
