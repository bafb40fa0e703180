/*
 * Holds the poster image, title and showtime container of one film row. They are found by id once,
 * in the constructor, and FilmListForKinoViewHolderBinder later writes into these fields.
 */
package de.galsator.stappy.content.kino.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomTextView;
import de.galsator.stappy.core.view.CoreTableViewHolder;

public class FilmListForKinoViewHolder extends CoreTableViewHolder {


    public final ImageView posterImage;
    public final CustomTextView titleText;
    /**
     * Emptied and refilled with one text view per showtime on every bind.
     */
    public final LinearLayout timeContainer;

    public FilmListForKinoViewHolder(View v, int typeView) {
        super(v, typeView);
        posterImage = (ImageView) v.findViewById(R.id.posterImage);
        titleText = (CustomTextView) v.findViewById(R.id.titleText);
        timeContainer = (LinearLayout) v.findViewById(R.id.timeContainer);
    }

}
