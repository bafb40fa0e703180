/*
 * Holds the views of one Mittagstisch list row, looked up once by id from the row's root view so
 * binding can reuse them. The layout must contain newsImage, title and headline of these view
 * types, or the casts throw.
 */
package de.galsator.stappy.content.mittagstisch.viewholder;

import android.view.View;
import android.widget.ImageView;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomTextView;
import de.galsator.stappy.core.view.CoreTableViewHolder;

public class CategoryMittagstischViewHolder extends CoreTableViewHolder {
    public final ImageView newsImage;
    public final CustomTextView title;
    public final CustomTextView headline;

    public CategoryMittagstischViewHolder(View v, int typeView) {
        super(v, typeView);
        this.newsImage = (ImageView) v.findViewById(R.id.newsImage);
        this.title = (CustomTextView) v.findViewById(R.id.title);
        this.headline = (CustomTextView) v.findViewById(R.id.headline);
    }
}
