/*
 * Shows the departures of the nearby stop selected in the JourneyPlanner singleton and lets the
 * user expand each departure into the stops of its journey. onCreate binds the views, can offer
 * buttons that make the stop the journey's origin or destination, builds the list, sets the title
 * and requests the departure board. mDepartures is the one list behind the adapter; it holds
 * Departure rows, with JourneyDetailStop rows inserted right after each expanded departure.
 * Network answers are applied on the UI thread, and each list change is followed by a matching
 * adapter notification.
 */
package de.galsator.stappy.content.oepnv.standard.timetable;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.content.oepnv.standard.model.Departure;
import de.galsator.stappy.content.oepnv.standard.model.DepartureBoard;
import de.galsator.stappy.content.oepnv.standard.model.JourneyDetail;
import de.galsator.stappy.content.oepnv.standard.model.JourneyDetailStop;
import de.galsator.stappy.content.oepnv.standard.model.NearbyStopLocation;
import de.galsator.stappy.content.oepnv.standard.service.DepartureBoardResponseCallback;
import de.galsator.stappy.content.oepnv.standard.service.JourneyPlanner;
import de.galsator.stappy.core.adapters.StappyCoreTableAdapter;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappylibrary.utils.RecyclerItemClickListener;

import java.util.ArrayList;

public class TimetableActivity extends AppCompatActivity{

    private final static String TAG = TimetableActivity.class.getSimpleName();
    @BindView(R.id.closeButton) ImageButton mCloseButton;
    @BindView(R.id.setDestinationButton) ImageButton setDestinationButton;
    @BindView(R.id.setOriginButton) ImageButton setOriginButton;
    @BindView(R.id.titleTextView) TextView mTitleTextView;
    @BindView(R.id.subtitleTextView) TextView mSubtitleTextView;
    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private StappyCoreTableAdapter mAdapter;
    /**
     * Read once in onCreate; a later change of the planner's selection is not picked up while this
     * screen is open.
     */
    private NearbyStopLocation mSelectedNearbyStop;
    /**
     * Handed to the adapter, so every add or remove here must be paired with a notify call using
     * the same indices and count.
     */
    private final ArrayList<IStappyContentItem> mDepartures = new ArrayList<>();
    /**
     * Stops of the most recently expanded journey.
     */
    private final ArrayList<JourneyDetailStop> expandedStops = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_oepnv_activity_timetable);
        ButterKnife.bind(this);

        Logger.getLogger().d(TAG, "onCreate" + TAG);
        mSelectedNearbyStop = JourneyPlanner.sharedInstance().getSelectedNearbyStop();

        // Only when this resource flag is true are the two buttons made visible and given
        // listeners.
        final boolean useStopsAsAddresses = getResources().getBoolean(R.bool.stops_used_as_origin_and_destination);
        if (useStopsAsAddresses) {
            setDestinationButton.setVisibility(View.VISIBLE);
            setOriginButton.setVisibility(View.VISIBLE);

            setOriginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The planner is updated before the broadcast, so a receiver that reads the
                    // planner on this intent already finds the new stop; the activity then closes.
                    JourneyPlanner.sharedInstance().setOriginAddress(mSelectedNearbyStop);
                    LocalBroadcastManager.getInstance(TimetableActivity.this).sendBroadcast(new Intent("ORIGIN_LOCATION_SET_INTENT"));
                    finish();
                }
            });

            setDestinationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JourneyPlanner.sharedInstance().setDestinationAddress(mSelectedNearbyStop);

                    LocalBroadcastManager.getInstance(TimetableActivity.this).sendBroadcast(new Intent("DESTINATION_LOCATION_SET_INTENT"));
                    finish();
                }
            });
        }

        mCloseButton.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v){ finish(); } });

        // The adapter must exist before the departure request starts, because the answer's handler
        // calls notifyDataSetChanged on it.
        initRecyclerView();
        updateView();
        updateTimetableInformations();
    }

    /**
     * Sets up the list with a linear layout and the adapter over mDepartures, and attaches a tap
     * listener whose position indexes mDepartures directly, stop rows included.
     */
    private void initRecyclerView() {
        Logger.getLogger().v(TAG, "initRecyclerView");
        mRecyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new StappyCoreTableAdapter(this, mDepartures);

        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                Logger.getLogger().v(TAG, "position: " + position);
                final IStappyContentItem selectedItem = mDepartures.get(position);
                if (selectedItem instanceof Departure) {
                    Logger.getLogger().v(TAG,"click on Departure cell. Stop ID: " + ((Departure) selectedItem).getStopid());
                    Logger.getLogger().v(TAG,"click on Departure cell. train number: " + ((Departure) selectedItem).getTrainNumber());
                    final Departure departureItem = (Departure)selectedItem;
                    // A collapsed departure loads its journey detail and inserts the stops after
                    // itself; an expanded one removes them again.
                    if (!departureItem.isExpanded()) { //Details noch nicht vorhanden
                        JourneyPlanner.sharedInstance().loadJourneyDetailForDeparture((Departure) selectedItem, new JourneyDetailResponseCallback() {
                            @Override
                            public void onSuccess(final JourneyDetail journeyDetail) {
                                // The answer arrives on an OkHttp thread; the list and adapter
                                // are changed on the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A second tap before the first answer loads the stops
                                        // twice; only the first answer inserts them.
                                        if (departureItem.isExpanded()) {
                                            return;
                                        }
                                        departureItem.setExpanded(true);
                                        // expandedStops only ever holds the stops of the last
                                        // inserted journey.
                                        expandedStops.clear();
                                        expandedStops.addAll(journeyDetail.getStops());

                                        for (JourneyDetailStop journeyDetailStop : expandedStops) {
                                            Logger.getLogger().v(TAG, "Time: " + journeyDetailStop.getArrTime());
                                            Logger.getLogger().v(TAG, "Name: " + journeyDetailStop.getName());
                                            // Each stop gets the timetable cell type, and the stop
                                            // whose name equals the selected stop's name is marked
                                            // as selected.
                                            journeyDetailStop.setCellType("CellType.Fahrplan.timetable.cell");

                                            if (mSelectedNearbyStop.getLocationName().equals(journeyDetailStop.getName())) {
                                                journeyDetailStop.setSelected(true);
                                            }
                                        }
                                        // Inserted directly after the tapped row, using the
                                        // position captured at tap time; for example, position 2
                                        // with 4 stops fills indices 3 to 6 and notifies 4 items
                                        // from index 3.
                                        mDepartures.addAll(position+1, expandedStops);
                                        mAdapter.notifyItemRangeInserted(position+1, expandedStops.size());
                                    }
                                });
                            }

                            @Override
                            public void onFailure(final String errorMessage) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(TimetableActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }});
                    } else { //wenn neu geklickt wird: Detailzeilen löschen
                        // Counts this departure's own stop rows, which follow it directly;
                        // expandedStops may hold another departure's stops by now.
                        int stopCount = 0;
                        // Stops at the list end or the first row that is not a stop; for example,
                        // position 3 with stop rows at 4 to 8 and a Departure at 9 gives stopCount
                        // 5.
                        while (position + stopCount + 1 < mDepartures.size() && mDepartures.get(position + stopCount + 1) instanceof JourneyDetailStop) {
                            stopCount++;
                        }
                        Logger.getLogger().v(TAG, "stopCount: " + stopCount);
                        // Walks backward so that a removal never shifts an index still to be
                        // visited. For example, position 3 with 5 stops checks indices 8 down to
                        // 4. Only JourneyDetailStop rows are removed; a Departure found in that
                        // range is logged and kept.
                        for (int i = position + stopCount; i >= position + 1; i--) {
                            if (mDepartures.get(i) instanceof JourneyDetailStop) {
                                mDepartures.remove(i);
                            } else {
                                if (mDepartures.get(i) instanceof Departure) {
                                    Logger.getLogger().e(TAG, "Departure has wrong position: " + i);
                                }
                            }
                        }
                        // The removed range matches the counted rows; resetting the flag lets the
                        // next tap load the detail again.
                        mAdapter.notifyItemRangeRemoved(position+1, stopCount);
                        departureItem.setExpanded(false);
                    }

                } else {
                    // Taps on a JourneyDetail are only logged, and taps on stop rows have no
                    // effect.
                    if (selectedItem instanceof JourneyDetail) {
                        Logger.getLogger().v(TAG,"click on JourneyDetail cell");
                    }
                }

            }
        }));
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Requests the departure board for the selected stop; success replaces the whole list, which
     * also drops any inserted stop rows, and failure shows a dialog.
     */
    private void updateTimetableInformations() {
        JourneyPlanner.sharedInstance().loadDepartureBoardForSelectedNearbyStop(mSelectedNearbyStop, new DepartureBoardResponseCallback() {
            @Override
            public void onSuccess(final DepartureBoard departureBoard) {
                Logger.getLogger().i(TAG,"loadDepartureBoardForSelectedNearbyStop onSuccess");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<IStappyContentItem> departures = departureBoard.getDeparturesAsStappyContentItems();
                        // A null list leaves the current rows in place, while an empty one clears
                        // them.
                        if (departures != null) {
                            mDepartures.clear();
                            mDepartures.addAll(departures);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void onFailure(final String responseText) {
                Logger.getLogger().e(TAG,"loadDepartureBoardForSelectedNearbyStop onFailure:" + responseText);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The same fixed dialog appears for every failure; responseText only goes
                        // to the log, and the OK button just dismisses the dialog.
                        new AlertDialog.Builder(TimetableActivity.this)
                                .setTitle("Keine Details verfügbar")
                                .setMessage("Diese Haltestelle wird derzeit nicht angefahren")
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() { @Override public void onClick(DialogInterface dialog, int which) { } })
                                .show();
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen the same way as the close button.
        finish();
    }

    /**
     * The title shows the stop name only when it is non-null and non-empty, and the subtitle is
     * always cleared; nothing changes when no stop is selected.
     */
    private void updateView() {
        if (mSelectedNearbyStop != null) {
            if (mTitleTextView != null && mSelectedNearbyStop.getLocationName() != null && !mSelectedNearbyStop.getLocationName().isEmpty()) {
                mTitleTextView.setText(mSelectedNearbyStop.getLocationName());
            }
            if (mSubtitleTextView != null) {
                mSubtitleTextView.setText("");
            }
        }
    }
}
