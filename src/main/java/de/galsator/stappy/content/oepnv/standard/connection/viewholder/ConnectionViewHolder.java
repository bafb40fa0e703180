/*
 * Holds the views of one connection row, seven text labels and five transport icons. The
 * constructor looks each view up once by id, so ConnectionViewHolderBinder can cast the generic
 * holder to this type and write into the public fields directly. Each cast assumes the inflated
 * layout has a view of that type under that id.
 */
package de.galsator.stappy.content.oepnv.standard.connection.viewholder;

import android.view.View;
import android.widget.ImageView;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomTextView;
import de.galsator.stappy.core.view.CoreTableViewHolder;

public class ConnectionViewHolder extends CoreTableViewHolder {

    private final CustomTextView countdown;
    public final CustomTextView numOfSwitches;
    public final CustomTextView startTime;
    public final CustomTextView startLocation;
    public final CustomTextView travelTime;
    public final CustomTextView destinationTime;
    public final CustomTextView destinationLocation;
    public final ImageView iconBus;
    public final ImageView iconBahn;
    public final ImageView iconAuto;
    public final ImageView iconFahrrad;
    public final ImageView iconFussweg;

    public ConnectionViewHolder(View itemView, int typeView) {
        
        super(itemView, typeView);
        
        // The countdown label is looked up under the departureTime id, not under an id of its own
        // name.
        countdown = (CustomTextView) itemView.findViewById(R.id.departureTime);
        numOfSwitches = (CustomTextView) itemView.findViewById(R.id.changeNumberLabel);
        startTime = (CustomTextView) itemView.findViewById(R.id.startTime);
        startLocation = (CustomTextView) itemView.findViewById(R.id.startLocation);
        travelTime = (CustomTextView) itemView.findViewById(R.id.travelTime);
        destinationTime = (CustomTextView) itemView.findViewById(R.id.destinationTime);
        destinationLocation = (CustomTextView) itemView.findViewById(R.id.destinationLocation);

        // The icons keep the visibility the layout gives them until the binder hides them all and
        // shows only the ones for the trip's travel types.
        iconBus = (ImageView) itemView.findViewById(R.id.iconBus);
        iconBahn = (ImageView) itemView.findViewById(R.id.iconBahn);
        iconAuto = (ImageView) itemView.findViewById(R.id.iconAuto);
        iconFahrrad = (ImageView) itemView.findViewById(R.id.iconFahrrad);
        iconFussweg = (ImageView) itemView.findViewById(R.id.iconFussweg);
    }
    
}
