/*
 * Fills a trip result row from a Trip. It sets the change count label, a countdown to departure,
 * the departure and arrival clock times and the travel duration. It then shows one icon for each
 * transport type the helper finds in the trip. When the address search resource is on and the trip
 * has path coordinates, it wires the map button to send the trip in a local broadcast. Every view
 * is reset on each bind, so the result of a reused holder depends only on the current trip.
 */
package de.galsator.stappy.content.oepnv.standard.connection.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import de.galsator.stappy.R;
import de.galsator.stappy.Stappy2Application;
import de.galsator.stappy.content.oepnv.standard.model.SubTrip;
import de.galsator.stappy.content.oepnv.standard.model.Trip;
import de.galsator.stappy.content.oepnv.standard.util.TransportationTypeHelper;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.binders.IViewHolderBinder;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.view.CoreTableViewHolder;
import de.galsator.stappylibrary.utils.DateHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TripResultViewHolderBinder implements IViewHolderBinder {

    /**
     * Intent action of the local broadcast sent when the map button is tapped. A receiver must
     * filter on this same string.
     */
    public static final String SHOW_MARKERS_ON_MAP_ACTION = "SHOW_MARKERS_ON_MAP";
    /**
     * Extra key under which the Trip travels in the broadcast. Passing it to putExtra needs Trip
     * to be Parcelable or Serializable.
     */
    public static final String TRIP_EXTRA = "TRIP_EXTRA";

    @Override
    public void bind(final Context context, CoreTableViewHolder coreTableViewHolder, IStappyContentItem item, AbstractSmartFragment fragment, int position) {

        final TripResultViewHolder viewHolder = (TripResultViewHolder) coreTableViewHolder;
        final Trip trip = (Trip) item;

        // The current time is read once per bind, so the countdown is a snapshot that stays as it
        // is until the row is bound again.
        Date currentDatetime = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("HH:mm", Locale.GERMAN);

        int changes = trip.getChangeNumber();
        // Both views are made visible again first, because the pedestrian branch below hides them
        // and the holder may have been bound to such a trip before.
        viewHolder.changeNumberLabel.setVisibility(View.VISIBLE);
        viewHolder.bulletPoint.setVisibility(View.VISIBLE);

        // There are three cases. A count above zero gives the formatted string, for example 2
        // through someChanges. Zero or less gives noChanges, unless the whole trip is on foot,
        // when the label and bullet are hidden.
        if (changes > 0) {

            viewHolder.changeNumberLabel.setText(String.format(context.getString(R.string.someChanges), changes));
        } else {

            if (trip.isEntirelyPedestrian()) {

                // INVISIBLE keeps the space these views take, so the rest of the row does not
                // shift.
                viewHolder.changeNumberLabel.setVisibility(View.INVISIBLE);
                viewHolder.bulletPoint.setVisibility(View.INVISIBLE);
            } else {
                
                viewHolder.changeNumberLabel.setText(context.getString(R.string.noChanges));
            }
        }

        Date depDate = trip.getDepartureDatetime();
        String dateDifference = DateHelper.getReadableDateDifference(depDate, currentDatetime);
        // A null or empty difference leaves the countdown blank. Otherwise it reads as "in "
        // followed by the helper's text.
        if (dateDifference != null && !dateDifference.equals("")) {
            viewHolder.departureTime.setText("in " + dateDifference);
        } else {
            viewHolder.departureTime.setText("");
        }

        Date arrDate = trip.getArrivalDatetime();

        if (depDate != null) {
            viewHolder.startTime.setText(df.format(depDate));
        } else {
            viewHolder.startTime.setText("");
        }
        
        viewHolder.startLocation.setText(context.getString(R.string.departure));
        // The duration comes from the same helper, with arrival passed where the countdown above
        // passes departure.
        viewHolder.travelTime.setText(DateHelper.getReadableDateDifference(arrDate, depDate));
        
        if (arrDate != null) {
            viewHolder.destinationTime.setText(df.format(arrDate));
        } else {
            viewHolder.destinationTime.setText("");
        }
        
        viewHolder.destinationLocation.setText(context.getString(R.string.arrival));

        // All eight icons are hidden first. Each check below runs on its own, so a trip that uses
        // several transport types shows several icons.
        viewHolder.iconBahn.setVisibility(View.GONE);
        viewHolder.iconSBahn.setVisibility(View.GONE);
        viewHolder.iconBus.setVisibility(View.GONE);
        viewHolder.iconTram.setVisibility(View.GONE);
        viewHolder.iconAuto.setVisibility(View.GONE);
        viewHolder.iconShip.setVisibility(View.GONE);
        viewHolder.iconFahrrad.setVisibility(View.GONE);
        viewHolder.iconFussweg.setVisibility(View.GONE);
        if (TransportationTypeHelper.hasTrain(trip)) {
            viewHolder.iconBahn.setVisibility(View.VISIBLE);
        }
        if (TransportationTypeHelper.hasSBahn(trip)) {
            viewHolder.iconSBahn.setVisibility(View.VISIBLE);
        }
        if (TransportationTypeHelper.hasBus(trip)) {
            viewHolder.iconBus.setVisibility(View.VISIBLE);
        }
        if (TransportationTypeHelper.hasTram(trip)) {
            viewHolder.iconTram.setVisibility(View.VISIBLE);
        }
        if (TransportationTypeHelper.hasCar(trip)) {
            viewHolder.iconAuto.setVisibility(View.VISIBLE);
        }
        if (TransportationTypeHelper.hasShip(trip)) {
            viewHolder.iconShip.setVisibility(View.VISIBLE);
        }
        if (TransportationTypeHelper.hasBicycle(trip)) {
            viewHolder.iconFahrrad.setVisibility(View.VISIBLE);
        }
        if (TransportationTypeHelper.hasPedestrian(trip)) {
            viewHolder.iconFussweg.setVisibility(View.VISIBLE);
        }

        if (context.getResources().getBoolean(R.bool.addressSearchEnabled)) {
            // check if there are coordinates for this trip
            boolean showButton = false;
            // The scan stops at the first subtrip whose path list is neither null nor empty.
            // Subtrips with no path count as none.
            for (SubTrip subtrip : trip.getSubtripContainer().getTripStations()) {
                if (subtrip.getPathCoordinates() != null && !subtrip.getPathCoordinates().isEmpty()) {
                    showButton = true;
                    break;
                }
            }
            if (showButton) {
                viewHolder.btnShowMarkersOnMap.setVisibility(View.VISIBLE);
                // The listener captures the final trip of this bind. A new listener replaces the
                // one from any earlier bind, so a tap always sends the trip now shown.
                viewHolder.btnShowMarkersOnMap.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(SHOW_MARKERS_ON_MAP_ACTION);
                        i.putExtra(TRIP_EXTRA, trip);
                        // The broadcast goes through the application context's
                        // LocalBroadcastManager, so it reaches only receivers in this app's
                        // process.
                        LocalBroadcastManager.getInstance(Stappy2Application.getContext()).sendBroadcast(i);
                    }
                });
            } else {
                viewHolder.btnShowMarkersOnMap.setVisibility(View.GONE);
                // Clearing the listener drops the reference to the trip from an earlier bind.
                viewHolder.btnShowMarkersOnMap.setOnClickListener(null);
            }

        } else {
            viewHolder.btnShowMarkersOnMap.setVisibility(View.GONE);
        }
    }
    
}
