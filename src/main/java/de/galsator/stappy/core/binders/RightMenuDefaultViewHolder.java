/*
 * Holds the views of a right-menu row, each found once by id, so a binder can set the icon, the
 * title and the expand triangle without searching the layout again.
 */
package de.galsator.stappy.core.binders;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomTextView;
import de.galsator.stappy.core.utils.TriangleIndicator;
import de.galsator.stappy.core.view.CoreTableViewHolder;

public class RightMenuDefaultViewHolder extends CoreTableViewHolder {

    private final RelativeLayout container;
    public final ImageView iconView;
    public final CustomTextView titleView;
    public final TriangleIndicator extendIndicator;

    /**
     * typeView goes to the base class unchanged. A missing id leaves a field null, and a view of
     * another class makes its cast throw ClassCastException here.
     */
    public RightMenuDefaultViewHolder(View v, int typeView) {
        super(v, typeView);

        container = (RelativeLayout)v.findViewById(R.id.container);
        iconView = (ImageView)v.findViewById(R.id.iconView);
        titleView = (CustomTextView)v.findViewById(R.id.titleView);
        extendIndicator = (TriangleIndicator)v.findViewById(R.id.extendIndicator);
    }
}
