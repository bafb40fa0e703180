package de.galsator.stappy;

import android.content.Context;

import de.galsator.stappy.content.regionpicker.Region;

public class ImageChooser {
    private static final String TAG = ImageChooser.class.getSimpleName();

    private static ImageChooser instance;

    /**
     * The instance is created on the first call. Every later call returns that same object.
     */
    public static ImageChooser sharedInstance() {
        if (instance == null) {
            instance = new ImageChooser();
        }
        return instance;
    }

    public void setBackgrounds(Context context) {
    }

    public void resetBackgrounds() {
    }

    public int getBackground(Context context) {
        return R.drawable.image_content_bg;
    }
    
    public int getBlurredBackground(Context context) {
        return R.drawable.image_content_bg_blur;
    }

    /**
     * The weather station and coordinates are read from string resources through the application
     * context. They are the same whatever region is set.
     */
    public String getWeatherStation() {
        return Stappy2Application.getContext().getResources().getString(R.string.default_weather_station);
    }

    public String getWeatherLatitude() {
        return Stappy2Application.getContext().getResources().getString(R.string.default_latitude);
    }

    public String getWeatherLongitude() {
        return Stappy2Application.getContext().getResources().getString(R.string.default_longitude);
    }

    public String getCurrentRegionName(Context context) {
		return context.getResources().getString(R.string.stadtwerke_name);
	}

    /**
     * This always returns null, and setCurrentRegion stores nothing, so callers must handle a null
     * region.
     */
    public Region getCurrentRegion() {
        return null;
    }

    public void setCurrentRegion(Region currentRegion) {
    }
}
