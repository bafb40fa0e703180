/*
 * Holds the views of one trip result row: eight text labels, eight transport icons and a button
 * that shows the trip on the map. Every view is looked up once by id in the constructor.
 * TripResultViewHolderBinder then casts the generic holder to this type and fills the public
 * fields.
 */
package de.galsator.stappy.content.oepnv.standard.connection.viewholder;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import de.galsator.stappy.R;
import de.galsator.stappy.core.view.CoreTableViewHolder;

public class TripResultViewHolder extends CoreTableViewHolder {

    public final TextView departureTime;
    public final TextView changeNumberLabel;
    public final TextView startTime;
    public final TextView startLocation;
    public final TextView travelTime;
    public final TextView destinationTime;
    public final TextView destinationLocation;
    /**
     * The bullet point is hidden together with changeNumberLabel when the binder meets a
     * pedestrian-only trip with no changes.
     */
    public final TextView bulletPoint;
    public final ImageView iconBus;
    public final ImageView iconTram;
    public final ImageView iconBahn;
    public final ImageView iconSBahn;
    public final ImageView iconAuto;
    public final ImageView iconShip;
    public final ImageView iconFahrrad;
    public final ImageView iconFussweg;
    /**
     * The binder shows this button only when the addressSearchEnabled resource is true and some
     * subtrip has path coordinates. Otherwise it is gone.
     */
    public final ImageButton btnShowMarkersOnMap;

    public TripResultViewHolder(View itemView, int typeView) {
        
        super(itemView, typeView);
        
        departureTime = (TextView) itemView.findViewById(R.id.departureTime);
        changeNumberLabel = (TextView) itemView.findViewById(R.id.changeNumberLabel);
        startTime = (TextView) itemView.findViewById(R.id.startTime);
        startLocation = (TextView) itemView.findViewById(R.id.startLocation);
        travelTime = (TextView) itemView.findViewById(R.id.travelTime);
        destinationTime = (TextView) itemView.findViewById(R.id.destinationTime);
        destinationLocation = (TextView) itemView.findViewById(R.id.destinationLocation);
        bulletPoint = (TextView) itemView.findViewById(R.id.bulletPoint);

        iconBus = (ImageView) itemView.findViewById(R.id.iconBus);
        iconTram = (ImageView) itemView.findViewById(R.id.iconTram);
        iconBahn = (ImageView) itemView.findViewById(R.id.iconBahn);
        iconSBahn = (ImageView) itemView.findViewById(R.id.iconSBahn);
        iconAuto = (ImageView) itemView.findViewById(R.id.iconAuto);
        iconShip = (ImageView) itemView.findViewById(R.id.iconShip);
        iconFahrrad = (ImageView) itemView.findViewById(R.id.iconFahrrad);
        iconFussweg = (ImageView) itemView.findViewById(R.id.iconFussweg);

        // Each cast assumes the layout holds a view of that exact type under this id.
        btnShowMarkersOnMap = (ImageButton) itemView.findViewById(R.id.btnShowMarkersOnMap);
    }
    
}
