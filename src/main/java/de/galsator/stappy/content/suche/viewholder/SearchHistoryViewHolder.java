package de.galsator.stappy.content.suche.viewholder;

import android.view.View;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomTextView;
import de.galsator.stappy.core.view.CoreTableViewHolder;

/**
 * Diese Klasse verwaltet die View für die Suchbegriffhistory in der Suche
 */
public class SearchHistoryViewHolder extends CoreTableViewHolder {
	public final CustomTextView searchResult;

	public SearchHistoryViewHolder(final View itemView, final int viewType) {
		super(itemView, viewType);

		// The row layout must hold a CustomTextView with id searchResult; SearchResultViewHolder
		// uses the same id.
		searchResult = (CustomTextView) itemView.findViewById(R.id.searchResult);
	}
}
