/*
 * Binds a settings-menu entry to its holder by showing the entry's icon, with a transparent
 * background when the entry is active and a coloured tile behind it when it is not. It handles two
 * kinds of item: one whose icon is looked up by drawable name at run time, and one that already
 * carries a resource id. Any other item leaves the holder unchanged.
 */
package de.galsator.stappy.core.binders;

import android.content.Context;

import de.galsator.stappy.R;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyMenu;
import de.galsator.stappy.core.objects.StappyStadtinfoOption;
import de.galsator.stappy.core.view.CoreTableViewHolder;

public class MenuSettingsViewHolderBinder implements IViewHolderBinder {

    private static final String TAG = MenuSettingsViewHolderBinder.class.getSimpleName();

    @Override
    public void bind(Context context, CoreTableViewHolder viewHolder, IStappyContentItem item, AbstractSmartFragment sourceFragment, int position) {
        MenuSettingsViewHolder viewHolderDefault = (MenuSettingsViewHolder)viewHolder;

        if (item instanceof StappyMenu) {
            StappyMenu item2 = (StappyMenu) item;
            // getIdentifier looks the icon name up among this app's drawables and returns 0 when
            // no drawable has that name.
            int resourceId = context.getResources().getIdentifier(item2.getIcon(), "drawable", context.getPackageName());
            viewHolderDefault.menuIcon.setImageResource(resourceId);
            // The background is set in both branches, so the result does not depend on what this
            // holder showed before.
            if(item2.isActive()){
                viewHolderDefault.menuIcon.setBackgroundResource(R.color.transparent);
            } else {
                viewHolderDefault.menuIcon.setBackgroundResource(R.color.main_tile_background);
            }
        } else if (item instanceof StappyStadtinfoOption) {
            StappyStadtinfoOption item2 = (StappyStadtinfoOption) item;
            viewHolderDefault.menuIcon.setImageResource(item2.getIconResource());
            if(item2.isActive()){
                viewHolderDefault.menuIcon.setBackgroundResource(R.color.transparent);
            } else {
                // City-info options use a paler background when inactive than the
                // main_tile_background used for menus.
                viewHolderDefault.menuIcon.setBackgroundResource(R.color.main_background_very_transparent);
            }
        }
    }
}
