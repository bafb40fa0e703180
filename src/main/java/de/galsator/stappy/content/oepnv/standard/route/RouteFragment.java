/*
 * Shows the legs of the connection stored in the JourneyPlanner singleton as rows of a
 * RecyclerView. onCreateView copies the legs into subTrips, and the adapter shows that same list.
 * A tap on a walking leg stores that leg back in the JourneyPlanner and opens the footpath screen
 * in the "main" area. onAttach must run before onCreateView, because the layout manager and the
 * adapter are built from mMainActivity.
 */
package de.galsator.stappy.content.oepnv.standard.route;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.content.oepnv.standard.model.SubTrip;
import de.galsator.stappy.content.oepnv.standard.model.Trip;
import de.galsator.stappy.content.oepnv.standard.service.JourneyPlanner;
import de.galsator.stappy.content.oepnv.standard.util.TransportationTypeHelper;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.adapters.StappyCoreTableAdapter;
import de.galsator.stappy.core.navigation.content.ContentSwitcher;
import de.galsator.stappy.core.navigation.exceptions.AreaNotAvailableException;
import de.galsator.stappy.core.navigation.exceptions.FragmentNotAvailableException;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappylibrary.utils.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the legs of the connection selected in the JourneyPlanner, one SubTrip row each. A tap on
 * a walking leg opens its footpath map.
 */
public class RouteFragment extends AbstractSmartFragment {

    public static final String KEY_NAME = "oepnv_route";

    private static final String TAG = RouteFragment.class.getSimpleName();

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private Unbinder unbinder;

    private StappyCoreTableAdapter mAdapter;
    /**
     * Set only in onAttach, and only when the context is a MainActivity; otherwise it stays null
     * for the adapter and the title calls.
     */
    private MainActivity mMainActivity;
    /**
     * Final and refilled in place, so the adapter and the click listener always index the same
     * list instance.
     */
    private final List<IStappyContentItem> subTrips = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.content_oepnv_fragment_route, container, false);
        // Binding must come first because initRecyclerView uses the bound recyclerView.
        unbinder = ButterKnife.bind(this, rootView);

        // The legs of the connection that ConnectionsFragment selected before opening this screen.
        subTrips.clear();
        Trip selectedConnection = JourneyPlanner.sharedInstance().getSelectedConnection();
        // With no selected connection or no leg container, the list stays empty and the screen
        // shows no rows.
        if (selectedConnection != null && selectedConnection.getSubtripContainer() != null) {
            subTrips.addAll(selectedConnection.getSubtripContainer().getTripStationsAsStappyItems());
        }

        initRecyclerView();

        return rootView;
    }

    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mMainActivity));

        mAdapter = new StappyCoreTableAdapter(mMainActivity, subTrips);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(mMainActivity, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tap position indexes subTrips directly, and the cast throws
                // ClassCastException for any row that is not a SubTrip.
                SubTrip subTrip = (SubTrip) subTrips.get(position);
                // Only walking legs have a map; other legs are ignored.
                if (TransportationTypeHelper.isPedestrian(subTrip)) {
                    // Stored before the switch, so the selection is already in place when the
                    // footpath fragment is added.
                    JourneyPlanner.sharedInstance().setSelectedSubTrip(subTrip);

                    Bundle bundle = new Bundle();
                    bundle.putString("title", getString(R.string.pedestrian));
                    bundle.putSerializable("subtrip", subTrip);
                    try {
                        // If the area or fragment key is unknown, the error is only logged and the
                        // tap has no visible effect.
                        ContentSwitcher.sharedInstance().addFragment("main", "oepnv_footpath", null, bundle);
                    } catch (AreaNotAvailableException | FragmentNotAvailableException e) {
                        Logger.getLogger().e(TAG, e.getMessage(), e);
                    }
                }
            }
        }));

        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        mMainActivity.setTitle("Route");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Coming back from the footpath map restores this screen's title.
        if (!hidden) {
            // Same fixed title as in onResume.
            mMainActivity.setTitle("Route");
        }
    }

    @Override
    public void onDestroyView() {
        // Clears the bound views once per onCreateView; a second unbind on the same binder throws
        // IllegalStateException.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            mMainActivity = (MainActivity) context;
        }
    }
}
