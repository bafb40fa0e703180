/*
 * Fills a location-finder result row by casting the generic holder and item to their location
 * types and showing the location's name as the row title.
 */
package de.galsator.stappy.content.oepnv.standard.locationfinder.viewholder;

import android.content.Context;

import de.galsator.stappy.content.oepnv.standard.model.Location;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.binders.IViewHolderBinder;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.view.CoreTableViewHolder;

public class LocationFinderResultViewHolderBinder implements IViewHolderBinder {

    public LocationFinderResultViewHolderBinder() {
    }

    @Override
    public void bind(Context context, CoreTableViewHolder viewHolder, IStappyContentItem item, AbstractSmartFragment fragment, int position) {
        // Both casts assume the holder is a LocationFinderResultViewHolder and the item is a
        // Location; any other pairing throws ClassCastException here.
        LocationFinderResultViewHolder vh = (LocationFinderResultViewHolder) viewHolder;
        Location location = (Location) item;
        vh.titleTextView.setText(location.getLocationName());
    }
}
