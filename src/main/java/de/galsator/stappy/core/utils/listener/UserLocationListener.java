/*
 * Callback reporting whether the location permission is now granted.
 */
package de.galsator.stappy.core.utils.listener;

public interface UserLocationListener {
    void locationPermissionChanged(boolean granted);
}
