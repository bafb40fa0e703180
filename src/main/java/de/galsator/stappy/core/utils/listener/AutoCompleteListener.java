/*
 * Callback that receives a list of place items when items are added.
 */
package de.galsator.stappy.core.utils.listener;

import de.galsator.stappy.core.objects.StappyPlaceItem;

import java.util.ArrayList;

public interface AutoCompleteListener {
    public void onItemsAdded(ArrayList<StappyPlaceItem> items);
}
