/*
 * Holds the settings menu cell's single icon view, looked up once by id from the inflated view so
 * a binder can set it directly.
 */
package de.galsator.stappy.core.binders;

import android.view.View;
import android.widget.ImageView;

import de.galsator.stappy.R;
import de.galsator.stappy.core.view.CoreTableViewHolder;

/**
 * Class for MenuSettingsViewHolder
 *
 *
 */

public class MenuSettingsViewHolder extends CoreTableViewHolder {

  public final ImageView menuIcon;

  public MenuSettingsViewHolder(View v, int typeView) {
    super(v, typeView);

    menuIcon = (ImageView) v.findViewById(R.id.menuIcon);

  }
}
