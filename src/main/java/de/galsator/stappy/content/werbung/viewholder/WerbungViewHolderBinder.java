/*
 * Binds a category row to one ad, picked at random from the category's items on each bind. The
 * pick is stored as the category's current item, and the ad's image URL is loaded into the row's
 * image view with Picasso.
 */
package de.galsator.stappy.content.werbung.viewholder;

import android.content.Context;

import com.squareup.picasso.Picasso;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.binders.IViewHolderBinder;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyCategory;
import de.galsator.stappy.core.objects.StappyWerbung;
import de.galsator.stappy.core.view.CoreTableViewHolder;

import java.util.Random;

public class WerbungViewHolderBinder implements IViewHolderBinder {

    private static final String TAG = WerbungViewHolderBinder.class.getSimpleName();

    @Override
    public void bind(Context context, CoreTableViewHolder viewHolder, IStappyContentItem item, AbstractSmartFragment fragment, int position) {

        final WerbungViewHolder werbungViewHolder = (WerbungViewHolder) viewHolder;
        final StappyCategory currentCategory = (StappyCategory) item;

        // A new Random on every bind, so a recycled row can show a different ad each time it is
        // bound.
        Random random = new Random();
        // nextInt(n) returns 0 to n-1, e.g. 0, 1 or 2 for three items; an empty item list makes it
        // throw IllegalArgumentException.
        int randomWerbung = random.nextInt(currentCategory.getContentItems().size());
        // The list's tap handler opens the category's current item, so that is the ad shown.
        currentCategory.setCurrentItem(randomWerbung);

        // Throws ClassCastException if the chosen item is not a StappyWerbung.
        final StappyWerbung currentWerbung = (StappyWerbung) currentCategory.getContentItems().get(randomWerbung);
        String imageUrl = currentWerbung.getImage();

        // A null or empty URL clears the image view.
        if (imageUrl != null && !imageUrl.isEmpty()) {

            Logger.getLogger().v(TAG, "ImageString: " + imageUrl);
            Picasso.with(context)
                    .load(imageUrl)
                    .error(R.drawable.logo_menu_left)
                    .into(werbungViewHolder.imageView);

        } else {
            // Cancelling first keeps an earlier load for this recycled view from setting an image
            // after the view has been cleared.
            Picasso.with(context).cancelRequest(werbungViewHolder.imageView);
            werbungViewHolder.imageView.setImageDrawable(null);
        }
    }

}
