/*
 * Binds one search result row by writing a title into the text view of a SearchResultViewHolder.
 * The title's source is picked by the item's runtime type: news, offer, event or city info.
 */
package de.galsator.stappy.content.suche.viewholder;

import android.content.Context;

import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.binders.IViewHolderBinder;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyNews;
import de.galsator.stappy.core.objects.StappySearchAngebot;
import de.galsator.stappy.core.objects.StappySearchEvent;
import de.galsator.stappy.core.objects.StappySearchStadtinfo;
import de.galsator.stappy.core.view.CoreTableViewHolder;

/**
 * Diese Klasse ist für den View der Suchergebnisse
 */
public class SearchResultViewHolderBinder implements IViewHolderBinder {

	@Override
	public void bind(final Context context, final CoreTableViewHolder viewHolder,
			final IStappyContentItem stappyContentItem, final AbstractSmartFragment fragment, final int position
	) {
		// This cast throws ClassCastException for any other holder type.
		SearchResultViewHolder defaultViewHolder = (SearchResultViewHolder) viewHolder;
		// An item of any other type matches no branch, so its row shows empty text.
		String titleString = ""; //$NON-NLS-1$
		// The checks run in this order and the first match wins, which matters only if one of
		// these types extends another.
		if (stappyContentItem instanceof StappyNews) {
			StappyNews newscontentitem = (StappyNews) stappyContentItem;
			titleString = newscontentitem.getTitle();
		} else if (stappyContentItem instanceof StappySearchAngebot) {
			StappySearchAngebot angebotcontentitem = (StappySearchAngebot) stappyContentItem;
			titleString = angebotcontentitem.getTitle();
		} else if (stappyContentItem instanceof StappySearchEvent) {
			StappySearchEvent eventcontentitem = (StappySearchEvent) stappyContentItem;
			titleString = eventcontentitem.getTitle();
		} else if (stappyContentItem instanceof StappySearchStadtinfo) {
			StappySearchStadtinfo stadtinfocontentitem = (StappySearchStadtinfo) stappyContentItem;
			// City info items supply their name rather than a title.
			titleString = stadtinfocontentitem.getName();
		}

		defaultViewHolder.searchResult.setText(titleString);

	}
}
