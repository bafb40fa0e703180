package de.galsator.stappy.core.binders;

import android.content.Context;

import de.galsator.stappy.core.view.CoreTableViewHolder;

/**
 * Interface which can be used to implement unloading of content from the provided view holder
 *
 */
public interface IViewRecycler {
  /**
   * Meant for releasing content an implementation loaded into the holder once the holder is
   * recycled.
   */
  public void onViewRecycled(Context context, CoreTableViewHolder coreTableViewHolder);

}
