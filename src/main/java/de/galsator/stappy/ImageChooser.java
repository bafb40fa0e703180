/*
 * Keeps one shared, lazily created instance that holds the current region and caches the drawable
 * ids of its normal and blurred backgrounds. The two background getters first call setBackgrounds,
 * which fills the cache once by resource name, and then fall back to the standard images while an
 * id is still 0. setCurrentRegion clears the cache, so the next getter reads the new region. The
 * weather and name getters read fixed string resources and ignore the region.
 */
package de.galsator.stappy;

import android.content.Context;

import de.galsator.stappy.content.regionpicker.Region;
import de.galsator.stappy.content.regionpicker.RegionStorage;
import de.galsator.stappy.core.database.DataAccess;

public class ImageChooser {
    private static final String TAG = ImageChooser.class.getSimpleName();

    private static ImageChooser instance;

    private Region currentRegion;
    /**
     * 0 means not resolved yet; it is also the value getIdentifier returns for an unknown name.
     */
    private int background;
    private int blurredBackground;

    public static ImageChooser sharedInstance() {
        if (instance == null) {
            instance = new ImageChooser();
        }
        return instance;
    }

    /**
     * Takes the images of the current region, else of the first region chosen in the settings
     * (regions.json names them). They stay until resetBackgrounds; without a region the standard
     * backgrounds apply.
     */
    public void setBackgrounds(Context context) {
        // The cache test looks only at background. When no region is found or the name does not
        // resolve, background stays 0 and every getter call runs the lookup again.
        if (background != 0) {
            return;
        }
        Region region = currentRegion;
        // The loop visits all regions but takes only the first selected one, because region is no
        // longer null after that.
        for (Region r : RegionStorage.sharedInstance().getRegions()) {
            if (region == null && DataAccess.getInstance().isRegionSelected((int) r.getId())) {
                region = r;
            }
        }
        if (region != null) {
            background = context.getResources().getIdentifier(region.getImageResource(), "drawable", context.getPackageName());
            blurredBackground = context.getResources().getIdentifier(region.getBlurredImageResource(), "drawable", context.getPackageName());
        }
    }

    public void resetBackgrounds() {
        background = 0;
        blurredBackground = 0;
    }

    public int getBackground(Context context) {
        setBackgrounds(context);
        return background != 0 ? background : R.drawable.image_content_bg;
    }
    
    public int getBlurredBackground(Context context) {
        setBackgrounds(context);
        return blurredBackground != 0 ? blurredBackground : R.drawable.image_content_bg_blur;
    }

    public String getWeatherStation() {
        return Stappy2Application.getContext().getResources().getString(R.string.default_weather_station);
    }

    public String getWeatherLatitude() {
        return Stappy2Application.getContext().getResources().getString(R.string.default_latitude);
    }

    public String getWeatherLongitude() {
        return Stappy2Application.getContext().getResources().getString(R.string.default_longitude);
    }

    /**
     * Returns the same string whatever the current region is.
     */
    public String getCurrentRegionName(Context context) {
		return context.getResources().getString(R.string.stadtwerke_name);
	}

    /**
     * Null until a region is set (from the device position), so callers must handle a null
     * region.
     */
    public Region getCurrentRegion() {
        return currentRegion;
    }

    public void setCurrentRegion(Region currentRegion) {
        this.currentRegion = currentRegion;
        resetBackgrounds();
    }
}
