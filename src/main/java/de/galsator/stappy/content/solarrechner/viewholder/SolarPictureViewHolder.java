/*
 * Looks up the check box, name label and progress bar of one picture row by id once, in the
 * constructor, so a binder can set them directly. Each cast expects the inflated layout to hold
 * these ids with these widget types, otherwise a ClassCastException is thrown here.
 */
package de.galsator.stappy.content.solarrechner.viewholder;

import android.view.View;
import android.widget.ProgressBar;

import de.galsator.stappy.R;
import de.galsator.stappy.content.solarrechner.utils.CustomCheckBox;
import de.galsator.stappy.core.utils.CustomTextView;
import de.galsator.stappy.core.view.CoreTableViewHolder;

public class SolarPictureViewHolder extends CoreTableViewHolder {

    public final CustomCheckBox customCheckBox;
    public final CustomTextView name;
    public final ProgressBar progressBar;

    public SolarPictureViewHolder(View itemView, int typeView) {
        super(itemView, typeView);
        this.customCheckBox = (CustomCheckBox) itemView.findViewById(R.id.customCheckBox);
        this.name = (CustomTextView) itemView.findViewById(R.id.name);
        this.progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
    }

}
