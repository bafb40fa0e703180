/*
 * Holds the title text view of one place row so a binder can set it without looking it up again.
 */
package de.galsator.stappy.content.stoerungsmelder.holders;

import android.view.View;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomTextView;
import de.galsator.stappy.core.view.CoreTableViewHolder;

public class StoerungsmelderPlaceViewHolder extends CoreTableViewHolder {

    public CustomTextView title;

    public StoerungsmelderPlaceViewHolder(View v, int typeView) {
        super(v, typeView);
        // The cast is unchecked, so the row layout must contain a CustomTextView with id title.
        title = (CustomTextView) v.findViewById(R.id.title);
    }
}
