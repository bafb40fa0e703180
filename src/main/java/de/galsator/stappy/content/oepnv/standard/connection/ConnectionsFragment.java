/*
 * Screen listing the journey planner's current connections, with origin and destination fields and
 * a date-time picker above the list. User choices go into the JourneyPlanner singleton, which then
 * reloads, and the fragment listens for the planner's events to refresh its labels and list.
 * onCreateView binds the views, fills the top area, sets up the picker and the list, shows the
 * planner's current connections and registers as listener; onDestroyView unbinds and unregisters
 * again. The trips list is shared with the adapter, and mMainActivity, set in onAttach, is used as
 * context and for UI-thread posting.
 */
package de.galsator.stappy.content.oepnv.standard.connection;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.content.oepnv.standard.datetimepicker.DatetimePicker;
import de.galsator.stappy.content.oepnv.standard.datetimepicker.DatetimePickerListener;
import de.galsator.stappy.content.oepnv.standard.model.Location;
import de.galsator.stappy.content.oepnv.standard.model.NearbyStopLocationContainer;
import de.galsator.stappy.content.oepnv.standard.model.SubTrip;
import de.galsator.stappy.content.oepnv.standard.model.Trip;
import de.galsator.stappy.content.oepnv.standard.service.JourneyPlanner;
import de.galsator.stappy.content.oepnv.standard.service.JourneyPlannerListener;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.activity.IPopFragmentListener;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.adapters.StappyCoreTableAdapter;
import de.galsator.stappy.core.navigation.content.ContentSwitcher;
import de.galsator.stappy.core.navigation.exceptions.AreaNotAvailableException;
import de.galsator.stappy.core.navigation.exceptions.FragmentNotAvailableException;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.utils.CustomTextView;
import de.galsator.stappylibrary.utils.DateHelper;
import de.galsator.stappylibrary.utils.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Connections table view (switchable by {@link JourneyPlanner})
 *
 */
public class ConnectionsFragment extends AbstractSmartFragment implements JourneyPlannerListener {

    public static final String KEY_NAME = "oepnv_connections";
    private static final String TAG = ConnectionsFragment.class.getSimpleName();

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.chooseStart)
    CustomTextView chooseStart;

    @BindView(R.id.chooseDestination)
    CustomTextView chooseDestination;

    @BindView(R.id.chosenTime)
    CustomTextView chosenTimeView;

    @BindView(R.id.chosenDay)
    CustomTextView chosenDayView;

    @BindView(R.id.timeDisplayLayout)
    LinearLayout timeDisplayLayout;

    @BindView(R.id.timeContext)
    CustomTextView timeContext;

    private Unbinder unbinder;

    private DatetimePicker datetimePicker;

    private StappyCoreTableAdapter mAdapter;
    private MainActivity mMainActivity;
    /**
     * This exact list object is handed to the adapter, so it is only changed in place
     * (clear/addAll) and never replaced; a new list would not reach the adapter.
     */
    private final List<IStappyContentItem> trips = new ArrayList<>();

    public ConnectionsFragment() {
        super();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.content_oepnv_fragment_connections, container, false);

        // Views must be bound before initTopLayout and the later setup steps, which all use the
        // bound fields.
        unbinder = ButterKnife.bind(this, rootView);

        initTopLayout();

        Logger.getLogger().d(TAG, "onCreate" + ConnectionsFragment.TAG);

        initDatetimePicker(rootView);

        initRecyclerView();

        // Shows whatever connections the planner already holds; initRecyclerView must run first so
        // mAdapter exists for updateConnections.
        ArrayList<IStappyContentItem> connections = JourneyPlanner.sharedInstance().getConnections();
        updateConnections(connections);

        // Registering last means planner events only arrive once the views and adapter are ready.
        JourneyPlanner.sharedInstance().addListener(this);

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.getLogger().v(TAG, "wasInRetain");
        // The fragment instance survives activity recreation, so fields such as trips persist
        // while onCreateView runs again and rebinds new views.
        setRetainInstance(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // When the fragment is shown again, the activity title is set back to this screen's title.
        if (!hidden) {
            //on restore
            mMainActivity.setTitle("Verbindungen");
        }

    }

    private void initTopLayout() {
        // A null origin leaves the field's layout text in place.
        Location addr = JourneyPlanner.sharedInstance().getOriginAddress();
        if (addr != null) {
            chooseStart.setText(addr.getLocationName());
        }
        chooseStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                try {
                    // Opens the location finder in the "main" area; its pop listener receives the
                    // chosen object on close, and only a Location is accepted. It becomes the new
                    // origin, and the reload result comes back through onConnectionsChangedTo. If
                    // the area or fragment is not available, the error is logged and the click has
                    // no effect.
                    final AbstractSmartFragment addedFragment = ContentSwitcher.sharedInstance().addFragment("main", "oepnv_location_finder");
                    addedFragment.setPopListener(new IPopFragmentListener() {
                        @Override
                        public void onClose(Object object) {
                            if (object instanceof Location) {
                                final Location location = (Location) object;
                                Logger.getLogger().v(TAG, "location gid?: " + location.getLocationID());
                                JourneyPlanner.sharedInstance().setOriginAddress(location);
                                JourneyPlanner.sharedInstance().updateConnections();
                            }
                        }
                    });

                } catch (AreaNotAvailableException | FragmentNotAvailableException e) {
                    Logger.getLogger().e(TAG, e.getMessage(), e);
                }
            }
        });


        addr = JourneyPlanner.sharedInstance().getDestinationAddress();
        if (addr != null) {
            chooseDestination.setText(addr.getLocationName());
        }
        chooseDestination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                try {
                    // Same flow as the origin field, but the chosen Location becomes the
                    // destination.
                    final AbstractSmartFragment addedFragment = ContentSwitcher.sharedInstance().addFragment("main", "oepnv_location_finder");
                    addedFragment.setPopListener(new IPopFragmentListener() {
                        @Override
                        public void onClose(Object object) {
                            if (object instanceof Location) {
                                final Location location = (Location) object;
                                JourneyPlanner.sharedInstance().setDestinationAddress(location);
                                JourneyPlanner.sharedInstance().updateConnections();

                            }
                        }
                    });

                } catch (AreaNotAvailableException | FragmentNotAvailableException e) {
                    Logger.getLogger().e(TAG, e.getMessage(), e);
                }
            }
        });

        // The display starts at the current time, not at any date the planner may already hold.
        updateTimeDisplay(System.currentTimeMillis());

        timeDisplayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                ConnectionsFragment.this.showHideDatetimePicker();
            }
        });
    }

    private void updateTimeDisplay(long timeMSec) {
        // DateHelper takes seconds, so milliseconds are divided by 1000, e.g. 1,500,000 ms becomes
        // 1500 s.
        chosenTimeView.setText(DateHelper.getTimeStringShort(timeMSec / 1000));
        chosenDayView.setText(DateHelper.getTopLayoutDate(timeMSec / 1000));
    }

    /**
     * Any visibility other than GONE, including INVISIBLE, toggles to GONE; before
     * initDatetimePicker has run this does nothing.
     */
    private void showHideDatetimePicker() {
        if (datetimePicker != null) {
            if (datetimePicker.getVisibility() == View.GONE) {
                datetimePicker.setVisibility(View.VISIBLE);
            } else {
                datetimePicker.setVisibility(View.GONE);
            }
        }
    }

    private void initDatetimePicker(View view) {
        this.datetimePicker = (DatetimePicker) view.findViewById(R.id.datetimePicker);
        // The picker starts hidden and defaults to the current moment.
        this.datetimePicker.setVisibility(View.GONE);
        this.datetimePicker.setPickerStartDate(Calendar.getInstance().getTime());

        this.datetimePicker.setDatetimePickerListener(new DatetimePickerListener() {
            @Override
            public void departureAndArrivalDatetmeOnClose(DatetimePicker datetimePicker, boolean saved) {
                Logger.getLogger().v(TAG, "departureAndArrivalDatetmeOnClose saved:" + saved);
                // Closing the picker calls the toggle, which hides it again because it was
                // visible.
                showHideDatetimePicker();
            }

            @Override
            public void departureDatetimeChangedTo(DatetimePicker datetimePicker, Date date) {
                Logger.getLogger().v(TAG, "departureDatetimeChangedTo date:" + date);
                JourneyPlanner.sharedInstance().setOriginDate(date);
                // Picking a departure clears the arrival date, so the next search runs by
                // departure time only.
                JourneyPlanner.sharedInstance().setDestinationDate(null);
                JourneyPlanner.sharedInstance().updateConnections();
            }

            @Override
            public void arrivalDatetimeChangedTo(DatetimePicker datetimePicker, Date date) {
                Logger.getLogger().v(TAG, "arrivalDatetimeChangedTo date:" + date);
                // Picking an arrival sets only the destination date, and the stored origin date
                // stays as it was.
                JourneyPlanner.sharedInstance().setDestinationDate(date);
                JourneyPlanner.sharedInstance().updateConnections();
            }
        });

    }

    private void reloadItems() {

        // The removal is reported with the size before clearing; after clear, the inserted range
        // is empty.
        mAdapter.notifyItemRangeRemoved(0, trips.size());
        trips.clear();
        mAdapter.notifyItemRangeInserted(0, trips.size());
    }


    private void initRecyclerView() {
        Logger.getLogger().v(TAG, "initRecyclerView");
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(mMainActivity);
        recyclerView.setLayoutManager(mLayoutManager);

        // specify an adapter
        mAdapter = new StappyCoreTableAdapter(mMainActivity, trips);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(mMainActivity, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {

                    // The position indexes trips directly, as trips is the list the adapter
                    // displays.
                    final IStappyContentItem selectedItem = trips.get(position);
                    if (selectedItem instanceof Trip) {
                        // The selection is stored in the planner before the route fragment is
                        // added, so that fragment can read it from the planner.
                        JourneyPlanner.sharedInstance().setSelectedConnection((Trip) selectedItem);
                        ContentSwitcher.sharedInstance().addFragment("main", "oepnv_route");
                    }

                } catch (AreaNotAvailableException | FragmentNotAvailableException e) {
                    Logger.getLogger().e(TAG, e.getMessage(), e);
                }
            }
        }));

        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        // Unregistering stops planner events from reaching views that unbind has just cleared.
        JourneyPlanner.sharedInstance().removeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The activity reference is kept only when the host is a MainActivity.
        if (context instanceof MainActivity) {
            mMainActivity = (MainActivity) context;
        }
    }

    /**
     * Replaces the shared list's contents; a null argument leaves it empty, and the full refresh
     * redraws every row.
     */
    private void updateConnections(ArrayList<IStappyContentItem> connections) {
        trips.clear();
        if (connections != null) {
            trips.addAll(connections);
        }

        mAdapter.notifyDataSetChanged();
    }

    /*
    JourneyPlanner Events
     */

    @Override
    public void onOriginDateChangedTo(Date date) {
        // An origin date always switches the label to departure.
        updateTimeDisplay(date.getTime());

        timeContext.setText(getString(R.string.departure)); //enforce departure context
    }

    @Override
    public void onOriginAddressChangedTo(Location location) {
        if (location != null) {
            chooseStart.setText(location.getLocationName());
        }
    }

    @Override
    public void onDestinationDateChangedTo(@Nullable Date date) {
        // A null date is ignored, so the departure time and label stay on screen.
        if (date != null) {
            updateTimeDisplay(date.getTime());
            timeContext.setText(getString(R.string.arrival)); //enforce arrival context
        }
    }

    @Override
    public void onDestinationAddressChangedTo(Location location) {
        if (location != null) {
            chooseDestination.setText(location.getLocationName());
        }
    }

    @Override
    public void onConnectionsChangedTo(final ArrayList<IStappyContentItem> connections, final boolean isResetBeforeLoad) {
        if (connections == null) {
            Logger.getLogger().v(TAG, "onConnectionsChangedTo with null results");
        } else {
            Logger.getLogger().v(TAG, "onConnectionsChangedTo with " + connections.size() + "results");
        }
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateConnections(connections);
                // An empty or null result shows the no-connections toast only when
                // isResetBeforeLoad is false, so clearing before a reload does not trigger the
                // message.
                if (connections == null || connections.size() == 0) {
                    Logger.getLogger().v(TAG, "Es wurden keine Verbindungen gefunden.");
                    if(!isResetBeforeLoad && mMainActivity != null) {
                        Toast.makeText(mMainActivity, "Es wurden keine Verbindungen gefunden.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    @Override
    public void onSelectedConnectionChangedTo(Trip connection) {
        // Selection changes are only logged here; the route screen is opened by the item click
        // instead.
        Logger.getLogger().i(TAG, "onSelectedConnectionChangedTo trip:"+connection);
    }

    @Override
    public void onSelectedSubConnectionChangedTo(SubTrip connection) {

    }

    @Override
    public void onNearbyStopsUpdatedTo(NearbyStopLocationContainer nearbyStopLocation) {

        Logger.getLogger().i(TAG, "onNearbyStopsUpdatedTo");
    }
}
