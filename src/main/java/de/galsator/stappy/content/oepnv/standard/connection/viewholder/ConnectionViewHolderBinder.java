/*
 * Fills a connection row from a Trip. It writes the change count, the start and destination places
 * and the times, then shows one icon for each travel type code in the trip. The binder keeps no
 * state, so a single instance can bind any number of rows.
 */
package de.galsator.stappy.content.oepnv.standard.connection.viewholder;

import android.content.Context;
import android.view.View;

import de.galsator.stappy.content.oepnv.standard.model.Trip;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.binders.IViewHolderBinder;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.view.CoreTableViewHolder;
import de.galsator.stappylibrary.utils.DateHelper;

/**
 * Fills a ConnectionViewHolder from a Trip. The holder and item must have those types, or
 * the casts throw ClassCastException.
 */
public class ConnectionViewHolderBinder implements IViewHolderBinder {

	@Override
	public void bind(Context context, CoreTableViewHolder coreTableViewHolder, IStappyContentItem item, AbstractSmartFragment fragment, int position) {

        ConnectionViewHolder viewHolder = (ConnectionViewHolder) coreTableViewHolder;

        Trip contextItem = (Trip) item;

        // The label is the number followed by a fixed German suffix. For example, 2 switches gives
        // "2x Umsteigen".
        viewHolder.numOfSwitches.setText(contextItem.getNumOfSwitches() + "x Umsteigen");
        viewHolder.startLocation.setText(contextItem.getStartLocation());
        viewHolder.destinationLocation.setText(contextItem.getDestinationLocation());
        viewHolder.startTime.setText(DateHelper.getTimeStringShort(contextItem.getTripStartTime()));
        viewHolder.destinationTime.setText(DateHelper.getTimeStringShort(contextItem.getTripEndTime()));
        viewHolder.travelTime.setText(DateHelper.getMinutes(contextItem.getOverallTripTime()));

        // Hiding every icon first means the loop below only turns icons on. Without this, an icon
        // left visible by an earlier bind of the same holder would remain.
        viewHolder.iconBahn.setVisibility(View.GONE);
        viewHolder.iconFussweg.setVisibility(View.GONE);
        viewHolder.iconBus.setVisibility(View.GONE);
        viewHolder.iconFahrrad.setVisibility(View.GONE);
        viewHolder.iconAuto.setVisibility(View.GONE);

        // Code mapping: 0 is Bahn, 1 is Fussweg, 2 is Bus, 3 is Fahrrad and 4 is Auto. Any other
        // code shows nothing. Repeated codes just set the same icon visible again. A null element
        // throws NullPointerException when it is unboxed for the switch.
        for (Integer typeOfTravel : contextItem.getTypesOfTravel()) {
            switch (typeOfTravel) {
                case 0:
                    viewHolder.iconBahn.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    viewHolder.iconFussweg.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    viewHolder.iconBus.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    viewHolder.iconFahrrad.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    viewHolder.iconAuto.setVisibility(View.VISIBLE);
                    break;
            }
        }


    }
	
}
