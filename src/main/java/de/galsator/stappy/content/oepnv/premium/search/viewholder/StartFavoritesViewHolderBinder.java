/*
 * Fills a start-favorites row by casting the generic holder and item to their concrete types and
 * writing the location's name into the headline.
 */
package de.galsator.stappy.content.oepnv.premium.search.viewholder;

import android.content.Context;

import de.galsator.stappy.content.oepnv.standard.model.Location;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.binders.IViewHolderBinder;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.view.CoreTableViewHolder;

public class StartFavoritesViewHolderBinder implements IViewHolderBinder {

    public StartFavoritesViewHolderBinder() {
        super();
    }


    @Override
    public void bind(Context context, CoreTableViewHolder viewHolder, IStappyContentItem item, AbstractSmartFragment fragment, int position) {
        // The cast assumes the adapter created this holder as a StartFavoritesViewHolder; any
        // other holder type throws ClassCastException.
        StartFavoritesViewHolder vh = (StartFavoritesViewHolder) viewHolder;

        // Only Location items may be bound here; any other content item fails this cast.
        Location location = (Location) item;

       vh.headline.setText(location.getLocationName());
    }

}
