/*
 * Shows the garbage collection dates for the street, postal code and types held in the shared
 * StappyGarbageRequest. onCreateView sends the request to DataAccess and then binds the
 * RecyclerView to mDataset through a StappyCoreTableAdapter. While the fragment is resumed it is
 * registered on the Otto bus. makeTrashList replaces the rows with a received container list and
 * shows a snackbar when that list is empty, and garbageDetailAvailable opens DetailActivity for a
 * received StappyStadtinfo.
 */
package de.galsator.stappy.content.abfallkalender;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.otto.Subscribe;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.content.abfallkalender.models.StappyGarbageContainer;
import de.galsator.stappy.content.abfallkalender.models.StappyGarbageRequest;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.activity.DetailActivity;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.adapters.StappyCoreTableAdapter;
import de.galsator.stappy.core.database.DataAccess;
import de.galsator.stappy.core.networking.EventBus;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyStadtinfo;
import de.galsator.stappy.core.utils.CustomSnackbarMaker;

import java.util.ArrayList;

public class AbfallkalenderMenuFragment extends AbstractSmartFragment {

    //---------------------------------------------------------------------------------
    // Class variables
    //---------------------------------------------------------------------------------

    private static final String TAG = AbfallkalenderMenuFragment.class.getSimpleName();

    public final static String KEY_NAME = "abfallkalender_menu";


    /**
     * Kept from onCreateView so that makeTrashList can build its snackbar.
     */
    private LayoutInflater inflater;
    private MainActivity mMainActivity;

    //---------------------------------------------------------------------------------
    // Member variables
    //---------------------------------------------------------------------------------

    StappyGarbageRequest stappyGarbageRequest = StappyGarbageRequest.getInstance();
    @BindView(R.id.recyclerView) RecyclerView recyclerView;

    private StappyCoreTableAdapter mAdapter;
    /**
     * Holds StappyGarbageContainer items typed as IStappyContentItem so the shared table adapter
     * can show them; the list is refilled in place.
     */
    private ArrayList<IStappyContentItem> mDataset = new ArrayList<>();
    private Unbinder unbinder;


    //---------------------------------------------------------------------------------
    // Creation Methods
    //---------------------------------------------------------------------------------

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.content_abfallkalender_fragment_menu, container, false);
        // The request goes out before the views are bound and before onResume registers on the
        // bus, so a result posted before registration would not reach makeTrashList.
        apiCall();
        unbinder = ButterKnife.bind(this, view);
        initRecyclerView();
        return view;
    }

    //---------------------------------------------------------------------------------
    // Responses
    //---------------------------------------------------------------------------------

    @Subscribe
    public void makeTrashList(ArrayList<StappyGarbageContainer> dataList) {
        // Otto matches on the erased type ArrayList, so any ArrayList posted while this fragment
        // is registered is delivered here.
        Logger.getLogger().v(TAG, "newDataAvailable");
        mDataset.clear();
        mDataset.addAll(dataList);
        mAdapter.notifyDataSetChanged();

        // An empty result still clears the table first, and then a long snackbar anchored on the
        // list tells the user that no dates were found; its callback only calls the default
        // dismissal.
        if (dataList == null || dataList.size() == 0) {
            Logger.getLogger().d(TAG, "GarbageCalendar no Objects ");
            // Displaying the feedback message
            Snackbar snackbar = CustomSnackbarMaker.getSnackbar(recyclerView, inflater, getResources().getString(R.string.msg_content_no_garbage));
            snackbar.setCallback(new Snackbar.Callback() {
                @Override
                public void onDismissed(Snackbar snackbar, int event) {
                    super.onDismissed(snackbar, event);
                }
            }).setDuration(Snackbar.LENGTH_LONG).show();
        }
    }

    private void apiCall() {
        Logger.getLogger().v(TAG, "new Api Call");
        // Joins the requested types with commas and no trailing comma, e.g. ["a","b","c"] becomes
        // "a,b,c"; an empty type list gives an empty string.
        String typeRequest = "";
        for (int i = 0; i < stappyGarbageRequest.getTypes().size(); i++) {
            typeRequest += stappyGarbageRequest.getTypes().get(i);
            if (i != stappyGarbageRequest.getTypes().size() - 1)
                typeRequest += ",";
        }
        // Street, postal code and type list are passed in that order, taken from the values the
        // input screen stored on the singleton.
        DataAccess.getInstance().getGarbageCalendarDates(stappyGarbageRequest.getStreet(), stappyGarbageRequest.getPostalCode(), typeRequest);
    }

    //---------------------------------------------------------------------------------
    // Private methods
    //---------------------------------------------------------------------------------

    private void initRecyclerView() {
        Logger.getLogger().v(TAG, "initRecyclerView");
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mMainActivity);
        recyclerView.setLayoutManager(mLayoutManager);

        // specify an adapter
        mAdapter = new StappyCoreTableAdapter(mMainActivity, mDataset);
        recyclerView.setAdapter(mAdapter);

    }

    //---------------------------------------------------------------------------------
    // Setup
    //---------------------------------------------------------------------------------

    @Override
    public void onResume() {
        super.onResume();
        setToolbarAndBackground();
        // Subscribing only between onResume and onPause means dates or details posted while the
        // fragment is paused are not handled.
        EventBus.getInstance().register(this);
    }

    @Override
    public void onPause() {
        EventBus.getInstance().unregister(this);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        Logger.getLogger().v(TAG, "onDestroyView");
        unbinder.unbind();
        super.onDestroyView();
    }

    @Subscribe
    public void garbageDetailAvailable(StappyStadtinfo infoItem) {
        Logger.getLogger().v(TAG, "garbageDetailAvailable");

        // Favoriting is disabled before the item is handed on, so DetailActivity receives it with
        // getCanBeFavorite returning false.
        infoItem.setCanBeFavorite(false);
        Logger.getLogger().e("info item", "" + infoItem.getCanBeFavorite());
        Intent intent = new Intent(mMainActivity, DetailActivity.class);
        // DetailActivity is expected to read the item under the "contentItem" key.
        intent.putExtra("contentItem", infoItem);
        mMainActivity.startActivity(intent);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // mMainActivity is set only for a MainActivity host, and it is needed for the layout
        // manager, the adapter, the title and startActivity.
        if (context instanceof MainActivity) {
            mMainActivity = (MainActivity) context;
        }
    }

    private void setToolbarAndBackground() {
        Bundle bundle = getArguments();

        // The title comes from the "title" argument only when arguments exist; the blurred
        // background is set in every case.
        if (bundle != null) {
            String titleString = bundle.getString("title");
            mMainActivity.setTitle(titleString);
        }
        mMainActivity.setStandardBlurredBackground();
    }
}
