/*
 * Callback interface receiving content switches with stack sizes, title, fragment key, target area
 * and menu area.
 */
package de.galsator.stappy.core.navigation.content;

public interface OnContentSwitcherContentChangedListener {
    void onContentSwitcherContentChanged(int oldStackSize, int newStackSize, String title, String keyNameOfFragment,
                                         String targetArea, String menuArea);
}
