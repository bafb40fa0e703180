/*
 * Looks up the single favoriteName text view of a favorite row once, so FavoriteViewHolderBinder
 * can set its label directly.
 */
package de.galsator.stappy.core.binders;

import android.view.View;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomTextView;
import de.galsator.stappy.core.view.CoreTableViewHolder;

public class FavoriteViewHolder extends CoreTableViewHolder {

  /**
   * Instance of favorite name textview
   */
  public final CustomTextView favoriteName;

  public FavoriteViewHolder(View v, int typeView) {
    super(v, typeView);

    favoriteName = (CustomTextView) v.findViewById(R.id.favoriteName);
  }
}
