package de.galsator.stappy.content.oepnv.premium.route.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import de.galsator.stappy.R;
import de.galsator.stappy.core.view.CoreTableViewHolder;

/**
 * Holder for the row of transport type buttons. The layout supplies only the empty typesContainer,
 * and the binder fills it with one button per type on every bind.
 */
public class TripTypeViewHolder extends CoreTableViewHolder {

    /**
     * typesContainer Container for all transportation types
     */
    public final LinearLayout typesContainer;

    /**
     * Constructor
     *
     * @param itemView {@link View } View in cell
     * @param typeView {@link Integer} Type of ViewHolder {@link CoreTableViewHolder }
     */
    public TripTypeViewHolder(View itemView, int typeView) {
        super(itemView, typeView);
        typesContainer = (LinearLayout) itemView.findViewById(R.id.typesContainer);

    }
}
