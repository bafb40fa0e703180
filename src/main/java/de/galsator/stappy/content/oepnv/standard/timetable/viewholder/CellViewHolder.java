/*
 * Keeps direct references to the time and title text views of one journey-stop row, found by
 * resource id once when the holder is built, so binding needs no further lookups.
 */
package de.galsator.stappy.content.oepnv.standard.timetable.viewholder;

import android.view.View;
import android.widget.TextView;

import de.galsator.stappy.R;
import de.galsator.stappy.core.view.CoreTableViewHolder;

public class CellViewHolder extends CoreTableViewHolder {

    public final TextView timeTextView;
    public final TextView titleTextView;


    public CellViewHolder(View view, int typeView) {
        super(view, typeView);
        timeTextView = view.findViewById(R.id.timeTextView);
        titleTextView = view.findViewById(R.id.titleTextView);
    }
}
