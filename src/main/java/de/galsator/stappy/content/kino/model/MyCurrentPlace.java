/*
 * Keeps one shared place for the whole process: longitude, latitude and city name, all as text.
 * The first getInstance call builds it from string resources through the application context, so
 * that context must exist by then. Later setter calls change the one shared object, so every
 * reader sees the new place.
 */
package de.galsator.stappy.content.kino.model;

import de.galsator.stappy.R;
import de.galsator.stappy.Stappy2Application;

/**
 * The place the cinema screens measure from, shared between them. Until the film overview has
 * found the user's position it is the app's default place.
 */
public class MyCurrentPlace {

    /**
     * Stays null until the first getInstance call creates it.
     */
    private static MyCurrentPlace instance = null;

    private String longitude;
    private String latitude;
    private String cityName;

    private MyCurrentPlace() {
        longitude = Stappy2Application.getContext().getString(R.string.default_longitude);
        latitude = Stappy2Application.getContext().getString(R.string.default_latitude);
        cityName = Stappy2Application.getContext().getString(R.string.startview_name);
    }

    /**
     * Synchronized so that two threads calling this for the first time cannot each build their own
     * instance.
     */
    public static synchronized MyCurrentPlace getInstance() {
        if (instance == null) {
            instance = new MyCurrentPlace();
        }
        return instance;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
