/*
 * Holds the container and the name view of a sticky header in the offers list, each found once by
 * id.
 */
package de.galsator.stappy.core.binders;

import android.view.View;
import android.widget.RelativeLayout;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomTextView;
import de.galsator.stappy.core.view.CoreTableViewHolder;

public class StickyAngeboteHeaderViewHolder extends CoreTableViewHolder {

    public final RelativeLayout container;
    public final CustomTextView nameView;

    public StickyAngeboteHeaderViewHolder(View v) {
        // This header always reports view type 0.
        super(v, 0);
        container = (RelativeLayout)v.findViewById(R.id.container);
        nameView = (CustomTextView)v.findViewById(R.id.nameView);
    }
}
