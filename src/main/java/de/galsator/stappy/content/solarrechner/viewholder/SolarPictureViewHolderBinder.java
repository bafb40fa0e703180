/*
 * Fills a SolarPictureViewHolder from a StappySolarPicture: the name goes into the label, the
 * uploaded flag into the check box, and the loading flag decides whether the progress bar shows.
 * Both arguments are cast without a check, so this binder must only get that holder and item type.
 */
package de.galsator.stappy.content.solarrechner.viewholder;

import android.content.Context;
import android.view.View;

import de.galsator.stappy.content.solarrechner.utils.StappySolarPicture;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.binders.IViewHolderBinder;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.view.CoreTableViewHolder;

public class SolarPictureViewHolderBinder implements IViewHolderBinder {
    @Override
    public void bind(Context context, CoreTableViewHolder viewHolder, IStappyContentItem stappyContentItem, AbstractSmartFragment mSmartFragment, int position) {
        SolarPictureViewHolder solarPlaceViewHolder = (SolarPictureViewHolder) viewHolder;
        StappySolarPicture stappyItem = (StappySolarPicture) stappyContentItem;
        solarPlaceViewHolder.name.setText(stappyItem.getName());
        solarPlaceViewHolder.customCheckBox.setChecked(stappyItem.isUploaded());
        // Both branches set the visibility, so what an earlier bind left on this holder never
        // decides the result; GONE also frees the bar's space in the row, unlike INVISIBLE.
        if (stappyItem.isLoading()) {
            solarPlaceViewHolder.progressBar.setVisibility(View.VISIBLE);
        } else {
            solarPlaceViewHolder.progressBar.setVisibility(View.GONE);
        }
    }
}
