/*
 * Fills a cinema list row from either a KinoItem or a CinemaFavorite. A KinoItem supplies its own
 * distance. A favourite's distance is computed from its coordinates against the position held by
 * the MyCurrentPlace singleton. Any other item type leaves the row as it was.
 */
package de.galsator.stappy.content.kino.holders;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;

import de.galsator.stappy.content.kino.model.CinemaFavorite;
import de.galsator.stappy.content.kino.model.KinoItem;
import de.galsator.stappy.content.kino.model.MyCurrentPlace;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.binders.IViewHolderBinder;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.view.CoreTableViewHolder;

public class kinoListViewHolderBinder implements IViewHolderBinder {
	private static final String TAG = kinoListViewHolderBinder.class.getSimpleName();
	
	@Override
	public void bind(Context context, CoreTableViewHolder viewHolder, IStappyContentItem item, AbstractSmartFragment fragment, int position)
	{
		kinoListViewHolder defaultHolder = (kinoListViewHolder) viewHolder;

		if (item instanceof KinoItem) {
			KinoItem cimemaItem = (KinoItem) item;
			defaultHolder.kinoName.setText(cimemaItem.getName());
			defaultHolder.distance.setText(cimemaItem.getDistance()+"  km entfernt");

		} else if ( item instanceof CinemaFavorite) {
			CinemaFavorite cimemaItem = (CinemaFavorite) item;
			defaultHolder.kinoName.setText(cimemaItem.getTitle());
			// Builds a LatLng from MyCurrentPlace's latitude and longitude, then asks the
			// favourite for its kilometre distance to that point.
			String distance = cimemaItem.getDistance(new LatLng(Double.valueOf(MyCurrentPlace.getInstance().getLatitude()),Double.valueOf(MyCurrentPlace.getInstance().getLongitude())))+"  km entfernt";
			defaultHolder.distance.setText(distance);
		}
	}
}
