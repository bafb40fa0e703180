/*
 * Holds the name, distance and next-arrow views of a cinema list row. They are looked up by id
 * once, in the constructor, for kinoListViewHolderBinder to fill.
 */
package de.galsator.stappy.content.kino.holders;

import android.view.View;
import android.widget.ImageView;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomTextView;
import de.galsator.stappy.core.view.CoreTableViewHolder;

public class kinoListViewHolder extends CoreTableViewHolder {

    public final CustomTextView kinoName;
    public final CustomTextView distance;
    /**
     * Only looked up here; the binder shown never changes it.
     */
    public final ImageView arrowNext;

    public kinoListViewHolder(View v, int typeView) {
        super(v, typeView);

        kinoName = (CustomTextView) v.findViewById(R.id.kinoName);
        distance = (CustomTextView) v.findViewById(R.id.distance);
        arrowNext = (ImageView) v.findViewById(R.id.arrowNext);
    }

}
