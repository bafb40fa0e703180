/*
 * Shows a sticky offers header and writes the owner's category name into it.
 */
package de.galsator.stappy.core.binders;

import android.content.Context;
import android.view.View;

import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyOwner;
import de.galsator.stappy.core.view.CoreTableViewHolder;

public class StickyAngeboteHeaderViewHolderBinder implements IViewHolderBinder {
    @Override
    public void bind(Context context, CoreTableViewHolder viewHolder, IStappyContentItem item, AbstractSmartFragment sourceFragment, int position) {
        StickyAngeboteHeaderViewHolder headerViewHolder = (StickyAngeboteHeaderViewHolder)viewHolder;
        // The container is made visible on every bind, so the header shows even if its container
        // had been hidden on this holder.
        headerViewHolder.container.setVisibility(View.VISIBLE);

        // The item must be a StappyOwner, otherwise this cast throws ClassCastException.
        StappyOwner ownerItem = (StappyOwner) item;

        headerViewHolder.nameView.setText(ownerItem.getCategoryName());
    }
}
