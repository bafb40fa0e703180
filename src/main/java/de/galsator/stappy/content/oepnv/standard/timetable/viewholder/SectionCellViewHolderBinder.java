/*
 * Fills a departure row with its formatted time, a title built from line and direction, and an
 * icon for its mode of travel. The mode is found by asking TransportationTypeHelper one category
 * at a time in a fixed order. The first category that accepts the departure's type decides the
 * icon, and a type that no category accepts is logged and leaves the icon blank.
 */
package de.galsator.stappy.content.oepnv.standard.timetable.viewholder;

import android.content.Context;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.content.oepnv.standard.model.Departure;
import de.galsator.stappy.content.oepnv.standard.util.TransportationTypeHelper;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.binders.IViewHolderBinder;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.view.CoreTableViewHolder;
import de.galsator.stappylibrary.utils.AppCompat;

public class SectionCellViewHolderBinder implements IViewHolderBinder {

    private static final String TAG = "SectionCellViewHolderBinder";

    @Override
    public void bind(Context context, CoreTableViewHolder coreTableViewHolder, IStappyContentItem iStappyContentItem, AbstractSmartFragment smartFragment, int position) {
        // Both casts throw ClassCastException if the holder is not a SectionCellViewHolder or the
        // item is not a Departure.
        SectionCellViewHolder sectionCellViewHolder = (SectionCellViewHolder) coreTableViewHolder;
        Departure departure = (Departure) iStappyContentItem;

        sectionCellViewHolder.timeTextView.setText(departure.getTimeFormatted());


        // getTrainNumber() must not return null, since equals is called on it. When the number is
        // "0" the title is just name and direction; otherwise category "RE", number "4711", name
        // "X" and direction "Y" give "RE 4711 • X bis Y".
        if (!departure.getTrainNumber().equals("0")) {
            sectionCellViewHolder.titleTextView.setText(departure.getTrainCategory() + " " + departure.getTrainNumber() + " \u2022 " + departure.getName() + " bis " + departure.getDirection());
        } else {
            sectionCellViewHolder.titleTextView.setText(departure.getName() + " bis " + departure.getDirection());
        }


        Logger.getLogger().v("SecCell", "departure.getType():" + departure.getType());

        // Order matters because the helper's categories overlap. A type of "S" is in the train
        // list, so it gets the train icon before isSBahn is asked, and "Stadtbahn" is both train
        // and tram, so it shows as a train. An empty type fails every check up to isPedestrian,
        // which accepts empty values, so it gets the walking icon.
        if (TransportationTypeHelper.isTrain(departure.getType())) {
            sectionCellViewHolder.transportationTypeIcon.setImageDrawable(AppCompat.getDrawable(context, R.drawable.icon_content_oepnv_bahn));
        } else if (TransportationTypeHelper.isSBahn(departure.getType())) {
            sectionCellViewHolder.transportationTypeIcon.setImageDrawable(AppCompat.getDrawable(context, R.drawable.icon_content_oepnv_s_bahn));
        } else if (TransportationTypeHelper.isUBahn(departure.getType())) {
            sectionCellViewHolder.transportationTypeIcon.setImageDrawable(AppCompat.getDrawable(context, R.drawable.icon_content_oepnv_u_bahn));
        } else if (TransportationTypeHelper.isTram(departure.getType())) {
            sectionCellViewHolder.transportationTypeIcon.setImageDrawable(AppCompat.getDrawable(context, R.drawable.icon_content_oepnv_tram));
        } else if (TransportationTypeHelper.isShip(departure.getType())) {
            sectionCellViewHolder.transportationTypeIcon.setImageDrawable(AppCompat.getDrawable(context, R.drawable.icon_content_oepnv_faehre));
        } else if (TransportationTypeHelper.isBus(departure.getType())) {
            sectionCellViewHolder.transportationTypeIcon.setImageDrawable(AppCompat.getDrawable(context, R.drawable.icon_content_oepnv_bus));
        } else if (TransportationTypeHelper.isPedestrian(departure.getType())) {
            sectionCellViewHolder.transportationTypeIcon.setImageDrawable(AppCompat.getDrawable(context, R.drawable.icon_content_oepnv_fussweg));
        } else if (TransportationTypeHelper.isCar(departure.getType())) {
            sectionCellViewHolder.transportationTypeIcon.setImageDrawable(AppCompat.getDrawable(context, R.drawable.icon_content_oepnv_auto));
        } else if (TransportationTypeHelper.isBicycle(departure.getType())) {
            sectionCellViewHolder.transportationTypeIcon.setImageDrawable(AppCompat.getDrawable(context, R.drawable.icon_content_oepnv_fahrrad));
        } else {
            Logger.getLogger().e(TAG, "SectionCellViewHolderBinder couldn't find image drawable for departure type: " + departure.getType());
            Logger.getLogger().e(TAG, "Add " + departure.getType() + " to the TransportationTypeHelper.java correct bucket");

            // Setting null removes whatever icon the view showed before, so an unknown type never
            // displays another mode's icon.
            sectionCellViewHolder.transportationTypeIcon.setImageDrawable(null);
        }
    }
}
