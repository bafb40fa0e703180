/*
 * Callback interface reporting a content change with old and new stack sizes.
 */
package de.galsator.stappy.core.navigation.content;

public interface OnContentManagerContentChangedListener {
    void onContentManagerContentChanged(int oldStackSize, int newStackSize, String targetArea, String keyNameOfFragment);
}
