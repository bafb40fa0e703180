/*
 * Holds the headline text view of a start-favorites list row, looked up once from the row view so
 * the binder can fill it without searching again.
 */
package de.galsator.stappy.content.oepnv.premium.search.viewholder;

import android.view.View;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomTextView;
import de.galsator.stappy.core.view.CoreTableViewHolder;

public class StartFavoritesViewHolder extends CoreTableViewHolder {

    public final CustomTextView headline;

    public StartFavoritesViewHolder(final View v, int typeView) {
        super(v, typeView);
        headline = (CustomTextView) v.findViewById(R.id.headline ) ;
    }
}
