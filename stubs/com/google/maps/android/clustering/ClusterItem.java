package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for ClusterItem of Google's android-maps-utils (com.google.maps.android.clustering),
 * which is served only from Google's repository: an item a marker cluster manager can place.
 */
public interface ClusterItem {

    LatLng getPosition();

    String getTitle();

    String getSnippet();
}
