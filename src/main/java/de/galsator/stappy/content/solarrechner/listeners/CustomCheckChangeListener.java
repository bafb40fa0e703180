/*
 * Callback for a change of checked state, reporting the new state together with an integer id.
 */
package de.galsator.stappy.content.solarrechner.listeners;

public interface CustomCheckChangeListener {

    void onCheckChanged(boolean checked, int id);
}
