/*
 * Sets a favorite row's label from the bound item. News, events and offers show their title; city
 * info and club items show their name. Any other item type leaves the text unchanged, so a
 * recycled row keeps whatever label it had before.
 */
package de.galsator.stappy.core.binders;

import android.content.Context;

import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyAngebot;
import de.galsator.stappy.core.objects.StappyEvent;
import de.galsator.stappy.core.objects.StappyNews;
import de.galsator.stappy.core.objects.StappyStadtinfo;
import de.galsator.stappy.core.objects.StappyVerein;
import de.galsator.stappy.core.view.CoreTableViewHolder;

/**
 * Class which represents a viewHolderBinder for the FavoriteViewHolder
 *
 *
 */
public class FavoriteViewHolderBinder implements IViewHolderBinder {

    /*
     *
     * @see de.galsator.stappy.core.binders.IViewHolderBinder#bind(android.content.Context,
     * de.galsator.stappy.core.view.CoreTableViewHolder,
     * de.galsator.stappy.core.objects.IStappyContentItem,
     * de.galsator.stappy.core.activity.AbstractSmartFragment)
     */
    @Override
    public void bind(final Context context, CoreTableViewHolder viewHolder, IStappyContentItem item,
            AbstractSmartFragment fragment, int position) {

        // The holder must be a FavoriteViewHolder, or the cast throws ClassCastException.
        FavoriteViewHolder defaultViewHolder = (FavoriteViewHolder) viewHolder;

        // The checks run in order and the first matching type wins, so only one label is ever set
        // per bind.
        if (item instanceof StappyNews) {
            StappyNews newsItem = (StappyNews) item;
            defaultViewHolder.favoriteName.setText(newsItem.getTitle());
        } else if (item instanceof StappyEvent) {
            StappyEvent eventItem = (StappyEvent) item;
            defaultViewHolder.favoriteName.setText(eventItem.getTitle());
        } else if (item instanceof StappyAngebot) {
            StappyAngebot angebotItem = (StappyAngebot) item;
            defaultViewHolder.favoriteName.setText(angebotItem.getTitle());
        } else if (item instanceof StappyStadtinfo) {
            StappyStadtinfo infoItem = (StappyStadtinfo) item;
            defaultViewHolder.favoriteName.setText(infoItem.getName());
        } else if (item instanceof StappyVerein) {
            StappyVerein infoItem = (StappyVerein) item;
            defaultViewHolder.favoriteName.setText(infoItem.getName());
        }
    }
}
