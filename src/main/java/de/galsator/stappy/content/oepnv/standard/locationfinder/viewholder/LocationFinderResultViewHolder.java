/*
 * Holds the title text view of one location-finder result row, looked up once from the row view
 * when the holder is built, so later binds reuse the reference.
 */
package de.galsator.stappy.content.oepnv.standard.locationfinder.viewholder;

import android.view.View;
import android.widget.TextView;

import de.galsator.stappy.R;
import de.galsator.stappy.core.view.CoreTableViewHolder;

public class LocationFinderResultViewHolder extends CoreTableViewHolder {

    public final TextView titleTextView;

    public LocationFinderResultViewHolder(View v, int typeView) {
        super(v, typeView);

        titleTextView = (TextView) v.findViewById(R.id.titleTextView);
    }
}
