/*
 * Callback that FavouriteStorage fires after each favourite add or delete.
 */
package de.galsator.stappy.content.favoriten;

public interface FavouriteStorageChangeListener {

	void onFavouriteStorageChanged();
}
