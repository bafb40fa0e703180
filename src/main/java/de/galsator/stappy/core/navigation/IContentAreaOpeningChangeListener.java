/*
 * Callbacks for opening and closing the left and right menus, and for closing an area named by a
 * tag.
 */
package de.galsator.stappy.core.navigation;

public interface IContentAreaOpeningChangeListener {
	
	void onOpenDrawerMenuLeft();
	void onCloseDrawerMenuLeft();
	
	void onOpenDrawerMenuRight();
	void onCloseDrawerMenuRight();
	
	void onCloseArea(String tag);
    
}
