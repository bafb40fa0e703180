/*
 * Holds the single ImageView of an ad row, looked up once in the constructor and exposed as a
 * public final field for WerbungViewHolderBinder.
 */
package de.galsator.stappy.content.werbung.viewholder;

import android.view.View;
import android.widget.ImageView;

import de.galsator.stappy.R;
import de.galsator.stappy.core.view.CoreTableViewHolder;

public class WerbungViewHolder extends CoreTableViewHolder {

    public final ImageView imageView;

    public WerbungViewHolder(View v, int typeView) {
        super(v, typeView);

        imageView = (ImageView) v.findViewById(R.id.imageView);

    }
}
