package com.google.android.gms.maps;

/**
 * Stand-in for the Google Maps Android API's UiSettings (com.google.android.gms.maps), part of
 * Google Play services: the gesture settings of a map. The stand-in map takes no gestures, so
 * nothing is kept.
 */
public final class UiSettings {

    public void setRotateGesturesEnabled(boolean enabled) {
    }
}
