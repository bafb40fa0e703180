package com.google.android.gms.maps;

import android.content.Context;

/**
 * Stand-in for the Google Maps Android API's MapsInitializer (com.google.android.gms.maps), part
 * of Google Play services. The map stand-ins need no setup, so this only answers success (0, the
 * real ConnectionResult.SUCCESS).
 */
public final class MapsInitializer {

    public static synchronized int initialize(Context context) {
        return 0;
    }
}
