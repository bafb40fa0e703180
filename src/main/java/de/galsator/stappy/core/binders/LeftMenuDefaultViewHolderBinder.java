/*
 * Sets a left-menu row's title and icon. A StappyMenu supplies a drawable name that is resolved at
 * runtime. A StappyStadtinfoOption already carries a resource id.
 */
package de.galsator.stappy.core.binders;

import android.content.Context;

import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyMenu;
import de.galsator.stappy.core.objects.StappyStadtinfoOption;
import de.galsator.stappy.core.view.CoreTableViewHolder;

/**
 * Class which represents a viewHolderBinder for the LeftMenuDefaultViewHolder
 *
 */
public class LeftMenuDefaultViewHolderBinder implements IViewHolderBinder {

  private static final String TAG = LeftMenuDefaultViewHolderBinder.class.getSimpleName();

  /*
   * (non-Javadoc)
   * @see de.galsator.stappy.core.binders.IViewHolderBinder#bind(android.content.Context,
   * de.galsator.stappy.core.view.CoreTableViewHolder,
   * de.galsator.stappy.core.objects.IStappyContentItem,
   * de.galsator.stappy.core.activity.AbstractSmartFragment)
   */
  @Override
  public void bind(final Context context, CoreTableViewHolder viewHolder, IStappyContentItem item,
      AbstractSmartFragment fragment, int position) {

    LeftMenuDefaultViewHolder defaultViewHolder = (LeftMenuDefaultViewHolder) viewHolder;

    // Other item types keep these defaults: an empty title, and resource 0, which makes
    // setImageResource clear the icon.
    String menuTitle = "";
    int menuIcon = 0;

    if (item instanceof StappyMenu) {
      final StappyMenu stappyItem = (StappyMenu) item;
      // getIdentifier looks the name up among drawables in the app's package. It returns 0 when no
      // drawable has that name, and the icon is then cleared rather than failing.
      menuIcon = context.getResources().getIdentifier(stappyItem.getIcon(), "drawable",
          context.getPackageName());
      menuTitle = stappyItem.getTitle();
    } else if (item instanceof StappyStadtinfoOption) {
      final StappyStadtinfoOption stappyItem = (StappyStadtinfoOption) item;
      // This resource id is used as it is, with no lookup.
      menuIcon = stappyItem.getIconResource();
      menuTitle = stappyItem.getName();

    }

    defaultViewHolder.titleView.setText(menuTitle);
    defaultViewHolder.iconView.setImageResource(menuIcon);

  }
}
