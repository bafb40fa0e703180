/*
 * Fills a place row: bind casts the holder and the item to the place-specific types and writes the
 * place's full text into the row's title.
 */
package de.galsator.stappy.content.stoerungsmelder.holders;

import android.content.Context;

import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.binders.IViewHolderBinder;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyPlaceItem;
import de.galsator.stappy.core.view.CoreTableViewHolder;

public class StoerungsmelderPlaceViewHolderBinder implements IViewHolderBinder {

    @Override
    public void bind(Context context, CoreTableViewHolder holder, IStappyContentItem item, AbstractSmartFragment fragment, int position) {
        // Both casts throw ClassCastException if this binder is paired with another holder or item
        // type, so it must be used only for place rows.
        StoerungsmelderPlaceViewHolder viewHolder = (StoerungsmelderPlaceViewHolder) holder;
        StappyPlaceItem place = (StappyPlaceItem) item;

        viewHolder.title.setText(place.getFullText());
    }

}
