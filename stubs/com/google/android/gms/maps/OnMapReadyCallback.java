package com.google.android.gms.maps;

/**
 * Stand-in for the Google Maps Android API's OnMapReadyCallback (com.google.android.gms.maps),
 * part of Google Play services.
 */
public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
