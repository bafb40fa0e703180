/*
 * Holds the poster, genre, start date and age-rating views of the film header cell. They are
 * looked up by id once, in the constructor, for FilmPosterViewHolderBinder to fill.
 */
package de.galsator.stappy.content.kino.holders;

import android.view.View;
import android.widget.ImageView;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomTextView;
import de.galsator.stappy.core.view.CoreTableViewHolder;

public class FilmPosterViewHolder extends CoreTableViewHolder {


    public final ImageView posterView;
    public final CustomTextView category;
    public final CustomTextView date;
    /**
     * Hidden by the binder when the rating is zero or is not an integer.
     */
    public final CustomTextView fskText;

    public FilmPosterViewHolder(View v, int typeView) {
        super(v, typeView);
        posterView = (ImageView) v.findViewById(R.id.posterView);
        category = (CustomTextView) v.findViewById(R.id.category);
        date = (CustomTextView) v.findViewById(R.id.date);
        fskText = (CustomTextView) v.findViewById(R.id.fskText);
    }

}
