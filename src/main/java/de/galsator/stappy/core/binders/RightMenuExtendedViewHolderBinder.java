/*
 * Fills an expanded right-menu row by setting its title to a city-info option's name, after
 * logging that name at verbose level.
 */
package de.galsator.stappy.core.binders;

import android.content.Context;

import de.galsator.stappy.Logger;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyStadtinfoOption;
import de.galsator.stappy.core.view.CoreTableViewHolder;

public class RightMenuExtendedViewHolderBinder implements IViewHolderBinder {

    private static final String TAG = RightMenuExtendedViewHolderBinder.class.getSimpleName();

    @Override
    public void bind(Context context, CoreTableViewHolder viewHolder, IStappyContentItem item, AbstractSmartFragment sourceFragment, int position) {
        RightMenuExtendedViewHolder defaultViewHolder = (RightMenuExtendedViewHolder)viewHolder;
        // The cast throws ClassCastException for any item that is not a StappyStadtinfoOption. The
        // holder cast above also needs the row to have been built as a
        // RightMenuExtendedViewHolder.
        StappyStadtinfoOption stappyItem = (StappyStadtinfoOption) item;
        Logger.getLogger().v(TAG, "Title: " + stappyItem.getName());
        defaultViewHolder.titleView.setText(stappyItem.getName());
    }
}
