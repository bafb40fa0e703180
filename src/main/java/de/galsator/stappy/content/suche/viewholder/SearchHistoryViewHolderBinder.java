/*
 * Binds one search history row: the holder is cast to SearchHistoryViewHolder, the item is cast to
 * StappyDefault, and the item's title is written into the row's text view.
 */
package de.galsator.stappy.content.suche.viewholder;

import android.content.Context;

import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.binders.IViewHolderBinder;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyDefault;
import de.galsator.stappy.core.view.CoreTableViewHolder;

/**
 * Diese Klasse ist für die Suchbegriffhistory
 */
public class SearchHistoryViewHolderBinder implements IViewHolderBinder {

	@Override
	public void bind(final Context context, final CoreTableViewHolder viewHolder,
			final IStappyContentItem stappyContentItem, final AbstractSmartFragment fragment, final int position
	) {
		// Both casts throw ClassCastException if the adapter pairs this binder with any other
		// holder type or item type.
		SearchHistoryViewHolder defaultViewHolder = (SearchHistoryViewHolder) viewHolder;
		StappyDefault suchbegriffcontentitem = (StappyDefault) stappyContentItem;

		defaultViewHolder.searchResult.setText(suchbegriffcontentitem.getTitle());

	}
}
