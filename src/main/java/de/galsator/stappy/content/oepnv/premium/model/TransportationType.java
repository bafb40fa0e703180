/*
 * Holds one selectable mode of travel for a picker: a key string, an icon resource id and a trip
 * time, all fixed at construction, plus an active flag that setActive can change later.
 */
package de.galsator.stappy.content.oepnv.premium.model;

public class TransportationType {

    private static final String TAG = TransportationType.class.getSimpleName();

    private final String key;
    private final int iconResource;
    private final int tripTime;
    /**
     * The only mutable field; the three-argument constructor starts it false, the four-argument
     * one takes the caller's value.
     */
    private boolean mActive;

    public TransportationType (String key, int iconResource, int tripTime) {
        this.key = key;
        this.iconResource = iconResource;
        this.tripTime = tripTime;
        this.mActive = false;
    }

    public TransportationType (String key, int iconResource, int tripTime, boolean activeInitValue) {
        this.key = key;
        this.iconResource = iconResource;
        this.tripTime = tripTime;
        this.mActive = activeInitValue;
    }

    public int getIconResource() {
        return iconResource;
    }

    public int getTripTime() {
        return tripTime;
    }

    public boolean isActive() {
        return mActive;
    }

    public void setActive(boolean active) {
        mActive = active;
    }

    public String getKey() {
        return key;
    }

}
