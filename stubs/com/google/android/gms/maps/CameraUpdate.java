package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Stand-in for the Google Maps Android API's CameraUpdate (com.google.android.gms.maps), part of
 * Google Play services: a camera move made by CameraUpdateFactory, worked out against the camera
 * and size of the map it is applied to.
 */
public final class CameraUpdate {

    private final LatLng target;
    private final Float zoom;
    private final LatLngBounds bounds;
    private final int width;
    private final int height;
    private final int padding;

    CameraUpdate(LatLng target, Float zoom, LatLngBounds bounds, int width, int height, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
        this.padding = padding;
    }

    /**
     * A target keeps the current zoom unless one was given. Bounds are centred (in the map's
     * Mercator projection) at the largest zoom at which they fit into the given size, or the
     * map's size when none was given, less the padding on each side.
     */
    CameraPosition apply(CameraPosition current, int mapWidth, int mapHeight) {
        if (bounds == null) {
            return new CameraPosition(target, zoom != null ? zoom : current.zoom);
        }
        int fitWidth = (width > 0 ? width : mapWidth) - 2 * padding;
        int fitHeight = (height > 0 ? height : mapHeight) - 2 * padding;
        double south = GoogleMap.mercatorY(bounds.southwest.latitude);
        double north = GoogleMap.mercatorY(bounds.northeast.latitude);
        double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
        if (lngSpan < 0) {
            lngSpan += 360.0;
        }
        double fitZoom = Math.min(zoomToFit(fitWidth, lngSpan / 360.0), zoomToFit(fitHeight, (north - south) / (2 * Math.PI)));
        LatLng center = new LatLng(Math.toDegrees(Math.atan(Math.sinh((south + north) / 2.0))), bounds.getCenter().longitude);
        return new CameraPosition(center, (float) fitZoom);
    }

    /**
     * An empty span fits at any zoom; the map limits it to its largest.
     */
    private static double zoomToFit(int pixels, double worldFraction) {
        if (worldFraction <= 0) {
            return Double.POSITIVE_INFINITY;
        }
        return Math.log(Math.max(pixels, 1) / (GoogleMap.worldSize(0) * worldFraction)) / Math.log(2);
    }
}
