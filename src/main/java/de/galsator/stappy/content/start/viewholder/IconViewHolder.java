package de.galsator.stappy.content.start.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import de.galsator.stappy.R;
import de.galsator.stappy.core.view.CoreTableViewHolder;

/**
 * Holds the horizontal container of the start page icon row. The binder fills it with one icon
 * per button.
 */
public class IconViewHolder extends CoreTableViewHolder {
    public final LinearLayout container;

    public IconViewHolder(View v, int typeView) {
        super(v, typeView);
        this.container = (LinearLayout) v.findViewById(R.id.container);
    }
}
