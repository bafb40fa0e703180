package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * Stand-in for the Google Maps Android API's BitmapDescriptor (com.google.android.gms.maps.model),
 * part of Google Play services: a marker image, kept as the drawable resource id or the Bitmap it
 * was made from.
 */
public final class BitmapDescriptor {

    private final int resourceId;
    private final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }

    /**
     * The drawable resource id, or 0 for an image made from a Bitmap.
     */
    public int getResourceId() {
        return resourceId;
    }

    /**
     * The Bitmap, or null for an image made from a resource.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
