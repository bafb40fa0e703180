/*
 * Writes a place item's primary text into the title and its secondary text into the subtitle of a
 * SolarPlaceViewHolder.
 */
package de.galsator.stappy.content.solarrechner.viewholder;

import android.content.Context;

import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.binders.IViewHolderBinder;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyPlaceItem;
import de.galsator.stappy.core.view.CoreTableViewHolder;

public class SolarPlaceViewHolderBinder implements IViewHolderBinder {
    @Override
    public void bind(Context context, CoreTableViewHolder viewHolder, IStappyContentItem stappyContentItem, AbstractSmartFragment mSmartFragment, int position) {
        // Both casts are unchecked: any other holder or item type throws a ClassCastException, so
        // this binder fits only place rows built with SolarPlaceViewHolder.
        SolarPlaceViewHolder solarPlaceViewHolder = (SolarPlaceViewHolder) viewHolder;
        StappyPlaceItem stappyItem = (StappyPlaceItem) stappyContentItem;
        solarPlaceViewHolder.title.setText(stappyItem.getPrimaryText());
        solarPlaceViewHolder.subTitle.setText(stappyItem.getSecondaryText());
    }
}
