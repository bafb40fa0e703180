/*
 * Keeps the title view of an expanded right-menu row, found once by id, so its binder only has to
 * set the text.
 */
package de.galsator.stappy.core.binders;

import android.view.View;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomTextView;
import de.galsator.stappy.core.view.CoreTableViewHolder;

public class RightMenuExtendedViewHolder extends CoreTableViewHolder {

    public final CustomTextView titleView;

    public RightMenuExtendedViewHolder(View v, int typeView) {
        super(v, typeView);
        titleView = (CustomTextView)v.findViewById(R.id.titleView);
    }
}
