/*
 * Keeps direct references to the transport-type icon, time text and title text of one departure
 * row, found by resource id in the constructor, for SectionCellViewHolderBinder to fill on each
 * bind.
 */
package de.galsator.stappy.content.oepnv.standard.timetable.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.galsator.stappy.R;
import de.galsator.stappy.core.view.CoreTableViewHolder;

public class SectionCellViewHolder extends CoreTableViewHolder {

    public final ImageView transportationTypeIcon;
    public final TextView timeTextView;
    public final TextView titleTextView;


    public SectionCellViewHolder(View view, int typeView) {
        super(view, typeView);
        transportationTypeIcon = (ImageView) view.findViewById(R.id.transportationTypeIcon);
        timeTextView = view.findViewById(R.id.timeTextView);
        titleTextView = view.findViewById(R.id.titleTextView);
    }
}
