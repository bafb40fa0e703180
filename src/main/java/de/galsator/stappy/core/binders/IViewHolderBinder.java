package de.galsator.stappy.core.binders;

import android.content.Context;

import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.view.CoreTableViewHolder;

/**
 * Interface which provides logic for setting data on specific viewholder (bind)
 * 
 * 
 */
public interface IViewHolderBinder {

    /**
     * Implementations cast the holder and item to their own types, so callers must pair each
     * binder with its matching holder.
     */
    public void bind(Context context, CoreTableViewHolder coreTableViewHolder, IStappyContentItem item,
            AbstractSmartFragment fragment, int position);
}
