package de.galsator.stappy.core.binders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomTextView;
import de.galsator.stappy.core.view.CoreTableViewHolder;

/**
 * Default viewholder to provide Left menu cell
 *
 */
public class LeftMenuDefaultViewHolder extends CoreTableViewHolder {

  /**
   * Instance of ViewGroup container from current view
   */
  private final LinearLayout container;

  /**
   * Instance of CustomTextView data from current view
   */
  public final CustomTextView titleView;

  /**
   * Instance of ImageView data from current view
   */
  public final ImageView iconView;

  /**
   * Default constructor to initialize view elements
   *
   * @param v The inflated view of this view holder
   * @param typeView The type of this view holder
   */
  public LeftMenuDefaultViewHolder(View v, int typeView) {
    // Looks up the title and icon once; the binder sets both on every bind.
    super(v, typeView);

    // container is kept private, and the binder never uses it.
    container = (LinearLayout) v.findViewById(R.id.container);
    titleView = (CustomTextView) v.findViewById(R.id.titleView);
    iconView = (ImageView) v.findViewById(R.id.iconView);
  }
}
