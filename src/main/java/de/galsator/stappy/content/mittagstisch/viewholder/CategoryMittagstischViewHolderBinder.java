/*
 * Fills a CategoryMittagstischViewHolder from a StappyAngebot. The title view gets the item's end
 * date, the headline view gets its title, and Picasso loads the image into newsImage
 * asynchronously after bind returns.
 */
package de.galsator.stappy.content.mittagstisch.viewholder;

import android.content.Context;
import android.view.LayoutInflater;

import com.squareup.picasso.Picasso;

import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.binders.IViewHolderBinder;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyAngebot;
import de.galsator.stappy.core.view.CoreTableViewHolder;

public class CategoryMittagstischViewHolderBinder implements IViewHolderBinder {

    @Override
    public void bind(Context context, CoreTableViewHolder viewHolder, IStappyContentItem item, AbstractSmartFragment fragment, int position) {
        // The holder and item casts assume this binder is only paired with this holder type and
        // with StappyAngebot items; any other pairing throws ClassCastException.
        CategoryMittagstischViewHolder angebotViewHolder = (CategoryMittagstischViewHolder) viewHolder;

        LayoutInflater vi;
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        StappyAngebot stappyItem = (StappyAngebot) item;

        angebotViewHolder.title.setText(stappyItem.getDateEnd());
        angebotViewHolder.headline.setText(stappyItem.getTitle());
        Picasso.with(context).load(stappyItem.getImage()).into(angebotViewHolder.newsImage);
    }
}
