package de.galsator.stappy.content.adventskalender.viewholder;

import android.view.View;
import android.widget.ImageView;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomTextView;
import de.galsator.stappy.core.view.CoreTableViewHolder;

/**
 * Holds the views of one advent calendar door: the coloured door, its number and the thumbnail
 * that shows once the door was opened.
 */
public class AdventskalenderViewHolder extends CoreTableViewHolder {
    public final View container;
    public final CustomTextView date;
    public final ImageView imageView;

    public AdventskalenderViewHolder(View v, int typeView) {
        super(v, typeView);
        this.container = v.findViewById(R.id.container);
        this.date = (CustomTextView) v.findViewById(R.id.date);
        this.imageView = (ImageView) v.findViewById(R.id.imageView);
    }
}
