package de.galsator.stappy.core.utils;

/**
 * Endpoint addresses are fixed here. The data URL is the base URL plus a path.
 */
public class ConfigHelper {
    private static final String TAG = ConfigHelper.class.getSimpleName();

    public static String getBaseUrl() {
        return "https://data.backend.example";
    }

    public static String getDataUrl() {
        return "https://data.backend.example/data/de.galsator.stappy.detmold";
    }

    public static String getWeatherUrl() {
        return "http://weather.backend.example/wetter.php";
    }
}
