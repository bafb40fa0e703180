/*
 * Callback reporting a switch's new checked state when it is clicked.
 */
package de.galsator.stappy.core.utils.listener;

public interface CustomSwitchListener {
    void onClick(boolean isChecked);
}
