/*
 * Holds the views of one traffic-message row, looked up once by id when the holder is created so
 * the binder can fill them without searching the layout again.
 */
package de.galsator.stappy.content.verkehrsmeldungen.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomTextView;
import de.galsator.stappy.core.view.CoreTableViewHolder;

public class VerkehrsmeldungViewHolder extends CoreTableViewHolder {

    public final CustomTextView date;
    public final CustomTextView headline;
    public final CustomTextView text;
    public final LinearLayout header;
    public final LinearLayout container;

    /**
     * Each id must refer to a view of the declared type, or the cast throws.
     */
    public VerkehrsmeldungViewHolder(final View view, final int typeView) {
        super(view, typeView);
        date = (CustomTextView) view.findViewById(R.id.date);
        headline = (CustomTextView) view.findViewById(R.id.headline);
        text = (CustomTextView) view.findViewById(R.id.text);
        header = (LinearLayout) view.findViewById(R.id.header);
        container = (LinearLayout) view.findViewById(R.id.container);
    }

}
