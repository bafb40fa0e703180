package de.galsator.stappy.core.binders;

import de.galsator.stappy.core.objects.StappyMenu;

/**
 * Interfaces which provides onUpdateItem handling for IViewHolderBinders
 */

public interface IOnItemUpdateListener {
  /**
   * Receives the menu item together with the x and y of the touch origin.
   */
  void updateItem(StappyMenu item, int touchOriginX, int touchOriginY);

}
