package de.galsator.stappy.core.utils;

/**
 * Endpoint addresses are fixed here. The data URL is the base URL plus a path.
 * The system property SERVER_PROPERTY (a base such as http://127.0.0.1:8080) points every host the
 * app names at one replacement server; unset, the URLs below are used as they are.
 */
public class ConfigHelper {
    private static final String TAG = ConfigHelper.class.getSimpleName();

    public static final String SERVER_PROPERTY = "stappy.server";

    public static String getBaseUrl() {
        return getServerUrl("https://data.backend.example");
    }

    public static String getDataUrl() {
        return getServerUrl("https://data.backend.example/data/de.galsator.stappy.detmold");
    }

    public static String getWeatherUrl() {
        return getServerUrl("http://weather.backend.example/wetter.php");
    }

    /**
     * Returns url unchanged while SERVER_PROPERTY is unset. Otherwise the host moves into the path
     * of the replacement server: "https://data.example/a?b" becomes "<server>/data.example/a?b".
     * A url that already starts with the server is returned as it is.
     */
    public static String getServerUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        int start = url.indexOf("://");
        if (url.startsWith(server) || start < 0) {
            return url;
        }
        return server + "/" + url.substring(start + 3);
    }
}
