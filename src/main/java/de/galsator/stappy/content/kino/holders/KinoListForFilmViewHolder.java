/*
 * Holds the name, distance text and showtime container of one cinema row listed under a film. They
 * are found by id once, in the constructor, for KinoListForFilmViewHolderBinder to fill.
 */
package de.galsator.stappy.content.kino.holders;

import android.view.View;
import android.widget.LinearLayout;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomTextView;
import de.galsator.stappy.core.view.CoreTableViewHolder;

public class KinoListForFilmViewHolder extends CoreTableViewHolder {


    public final CustomTextView itemTitle;
    public final CustomTextView itemdistance;
    /**
     * Rebuilt on each bind whose cinema has times.
     */
    public final LinearLayout timeContainer;

    public KinoListForFilmViewHolder(View v, int typeView) {
        super(v, typeView);

        itemTitle = (CustomTextView) v.findViewById(R.id.itemTitle);
        itemdistance = (CustomTextView) v.findViewById(R.id.itemdistance);
        timeContainer = (LinearLayout) v.findViewById(R.id.timeContainer);
    }

}
