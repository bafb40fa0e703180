/*
 * Callback that receives the boolean drawer state from DrawerChangePublisher.
 */
package de.galsator.stappy.core.navigation;

public interface DrawerChangeListener {
	void onDrawerStateChange(boolean state);
}
