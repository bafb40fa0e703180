package de.galsator.stappy.content.suche.header;

import android.view.View;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomTextView;
import de.galsator.stappy.core.view.CoreTableViewHolder;

class StickySearchHeaderViewHolder extends CoreTableViewHolder {

	public final CustomTextView headerLine;

	/**
	 * The layout must contain R.id.headerLine; otherwise headerLine is null and binding a header
	 * fails.
	 */
	public StickySearchHeaderViewHolder(final View v) {
		super(v, 0); // Add single "service" view type for all header view
						// holders
		headerLine = (CustomTextView) v.findViewById(R.id.headerLine);
	}
}
