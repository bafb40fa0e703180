/*
 * Holds the date label and the row container looked up from a calendar cell's view, so the binder
 * can fill them without searching the view again.
 */
package de.galsator.stappy.content.abfallkalender.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomTextView;
import de.galsator.stappy.core.view.CoreTableViewHolder;

public class AbfallkalenderViewHolder extends CoreTableViewHolder {
    public final CustomTextView date;
    public final LinearLayout container;

    /**
     * typeView goes to the parent unchanged; both lookups assume the inflated layout has these ids
     * with these view types.
     */
    public AbfallkalenderViewHolder(View v, int typeView) {
        super(v, typeView);

        /*
        ################### C O M M O N   V I E W ###################
         */
        date = (CustomTextView) v.findViewById(R.id.date);
        container = (LinearLayout) v.findViewById(R.id.container);
    }
}
