package de.galsator.stappy.content.oepnv.premium.route.viewholder;

import android.view.View;
import android.widget.ImageView;

import de.galsator.stappy.R;
import de.galsator.stappy.core.view.CoreTableViewHolder;

/**
 * Holder for a subtrip start row. Only the transport icon is looked up, so the layout needs just
 * that id.
 */
public class SubTripStartResultViewHolder extends CoreTableViewHolder{

    public final ImageView transportationTypeIcon;


    /**
     * Constructor
     *
     * @param itemView {@link View } View in cell
     * @param typeView {@link Integer} Type of ViewHolder {@link CoreTableViewHolder }
     */
    public SubTripStartResultViewHolder(View itemView, int typeView) {
        super(itemView, typeView);
        transportationTypeIcon = (ImageView) itemView.findViewById(R.id.transportationTypeIcon);
    }
}
