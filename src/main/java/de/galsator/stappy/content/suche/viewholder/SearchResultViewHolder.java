package de.galsator.stappy.content.suche.viewholder;

import android.view.View;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomTextView;
import de.galsator.stappy.core.view.CoreTableViewHolder;

/**
 * Diese Klasse verwaltet die View für die Suchergebnisse in der Suche
 */
public class SearchResultViewHolder extends CoreTableViewHolder {
	public final CustomTextView searchResult;

	public SearchResultViewHolder(final View itemView, final int viewType) {
		super(itemView, viewType);

		// This is the same id as the history row, so both layouts expose their text as
		// searchResult.
		searchResult = (CustomTextView) itemView.findViewById(R.id.searchResult);
	}
}
