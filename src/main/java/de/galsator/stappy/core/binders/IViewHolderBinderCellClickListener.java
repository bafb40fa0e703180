package de.galsator.stappy.core.binders;

import de.galsator.stappy.core.navigation.ICellClickListener;

/**
 * Interface for implementation of setting onClickListener by fragment
 *
 *
 */
public interface IViewHolderBinderCellClickListener {
  /**
   * Lets the fragment supply the listener that a binder calls from its cells, for example on
   * close.
   */
  public void setOnCellClickListener(ICellClickListener cellClickListener);
}
