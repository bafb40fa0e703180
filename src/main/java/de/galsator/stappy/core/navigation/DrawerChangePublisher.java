/*
 * Keeps a list of drawer listeners and passes one boolean state to each of them in registration
 * order. sharedInstance lazily creates one shared publisher, but the public constructor also
 * allows separate instances with their own lists.
 */
package de.galsator.stappy.core.navigation;

import java.util.ArrayList;

public class DrawerChangePublisher {

	private final ArrayList<DrawerChangeListener> listeners;
	private static DrawerChangePublisher instance;

	public static DrawerChangePublisher sharedInstance() {
		if (instance == null) {
			instance = new DrawerChangePublisher();
		}
		return instance;
	}

	public DrawerChangePublisher() {
		listeners = new ArrayList<>();
	}

	public void addListener(DrawerChangeListener listener) {
		// contains compares with equals, so registering the same listener again is ignored.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	@SuppressWarnings("unused")
	public void removeListener(DrawerChangeListener listener) {
		listeners.remove(listener);
	}

	public void notifyListeners(boolean drawerState) {
		for (DrawerChangeListener listener : listeners) {
			listener.onDrawerStateChange(drawerState);
		}
	}
}
