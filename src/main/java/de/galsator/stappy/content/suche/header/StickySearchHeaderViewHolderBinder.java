/*
 * Writes the category name of a search result into a sticky header's text line. Plain content
 * types read the name from their attached category object, and search result types read it from
 * their own category name.
 */
package de.galsator.stappy.content.suche.header;

import android.content.Context;

import de.galsator.stappy.Logger;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.binders.IViewHolderBinder;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyAngebot;
import de.galsator.stappy.core.objects.StappyEvent;
import de.galsator.stappy.core.objects.StappyNews;
import de.galsator.stappy.core.objects.StappySearchAngebot;
import de.galsator.stappy.core.objects.StappySearchEvent;
import de.galsator.stappy.core.objects.StappySearchStadtinfo;
import de.galsator.stappy.core.objects.StappyStadtinfo;
import de.galsator.stappy.core.view.CoreTableViewHolder;

public class StickySearchHeaderViewHolderBinder implements IViewHolderBinder {

	@Override
	public void bind(Context context, CoreTableViewHolder viewHolder,
			IStappyContentItem item, AbstractSmartFragment abstractSmartFragment,int position) {
		
		// Throws ClassCastException for any holder that is not a StickySearchHeaderViewHolder.
		StickySearchHeaderViewHolder headerViewHolder = (StickySearchHeaderViewHolder) viewHolder;
		
        // The first matching check wins, so a class that passes more than one instanceof test
        // takes the earlier branch. An item of none of these types leaves the header text
        // unchanged, so a recycled holder keeps its previous name.
        if (item instanceof StappyNews) {
        	StappyNews stappyNews = ((StappyNews) item);
        	// Relies on the item's category being set, as SucheStorage.setLists does for news
        	// hits; a null category throws NullPointerException here.
        	headerViewHolder.headerLine.setText(stappyNews.getCategorie().getName());
        } else if (item instanceof StappyAngebot) {
        	StappyAngebot stappyAngebot = ((StappyAngebot) item);
        	headerViewHolder.headerLine.setText(stappyAngebot.getCategorie().getName());
        } else if (item instanceof StappyEvent) {
        	StappyEvent stappyEvent = ((StappyEvent) item);
        	headerViewHolder.headerLine.setText(stappyEvent.getCategorie().getName());
        } else if (item instanceof StappyStadtinfo) {
        	StappyStadtinfo stappyStadtinfo = ((StappyStadtinfo) item);
        	headerViewHolder.headerLine.setText(stappyStadtinfo.getCategorie().getName());
        } else if (item instanceof StappySearchStadtinfo) {
        	StappySearchStadtinfo stappyStadtinfo = ((StappySearchStadtinfo) item);
            Logger.getLogger().v("ViewHolderBinder", "instance of StappySearchStadtinfo");
        	// Search types carry the category name directly, so no category object is needed.
        	headerViewHolder.headerLine.setText(stappyStadtinfo.getCategoryName());
        } else if (item instanceof StappySearchEvent) {
        	StappySearchEvent stappyEvent = ((StappySearchEvent) item);
            Logger.getLogger().v("ViewHolderBinder", "instance of StappySearchEvent");
        	headerViewHolder.headerLine.setText(stappyEvent.getCategoryName());
        } else if (item instanceof StappySearchAngebot) {
        	StappySearchAngebot stappyAngebot = ((StappySearchAngebot) item);
        	Logger.getLogger().v("ViewHolderBinder", "instance of StappySearchAngebot");
        	headerViewHolder.headerLine.setText(stappyAngebot.getCategoryName());
        }
	}

}
