/*
 * Holds the title and subtitle text views of one place row, found by id once when the holder is
 * built so the binder can fill them without searching the view again.
 */
package de.galsator.stappy.content.solarrechner.viewholder;

import android.view.View;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomTextView;
import de.galsator.stappy.core.view.CoreTableViewHolder;

public class SolarPlaceViewHolder extends CoreTableViewHolder {

    public final CustomTextView title;
    public final CustomTextView subTitle;

    public SolarPlaceViewHolder(View itemView, int typeView) {
        super(itemView, typeView);
        this.title = (CustomTextView) itemView.findViewById(R.id.title);
        this.subTitle = (CustomTextView) itemView.findViewById(R.id.subTitle);
    }

}
