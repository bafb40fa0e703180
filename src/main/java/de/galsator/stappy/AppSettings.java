package de.galsator.stappy;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * App-wide settings: the name of the app's SharedPreferences file, and the box around Germany
 * that place searches are limited to.
 */
public class AppSettings {

    public static final String SHARED_PREFERENCES_KEY = "de.galsator.stappy.preferences";

    /**
     * South-west and north-east corners of Germany.
     */
    public static final LatLngBounds BOUNDS_GERMANY = new LatLngBounds(new LatLng(47.27, 5.87), new LatLng(55.06, 15.04));
}
