package com.google.android.gms.maps;

/**
 * Stand-in for the Google Maps Android API's UiSettings (com.google.android.gms.maps), part of
 * Google Play services: keeps the gesture settings of a map.
 */
public final class UiSettings {

    private boolean rotateGesturesEnabled = true;

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public boolean isRotateGesturesEnabled() {
        return rotateGesturesEnabled;
    }
}
