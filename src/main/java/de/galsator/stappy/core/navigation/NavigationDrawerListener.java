package de.galsator.stappy.core.navigation;

import android.view.View;

/**
 * LeftAndRightNavigationDrawer calls these once a drawer has fully settled.
 */
public interface NavigationDrawerListener {
	
	/**
	 * Void.-Methode um ermitteln zu können wann der Drawer offen ist.
	 */
	void onNavigationDrawerOpened(View view);
	
	/**
	 * Void.-Methode um ermitteln zu können wann der Drawer geschlossen ist.
	 */
	void onNavigationDrawerClosed(View view);
	
}
