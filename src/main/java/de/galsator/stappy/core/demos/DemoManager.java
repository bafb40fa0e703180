package de.galsator.stappy.core.demos;

import android.content.Context;
import android.content.SharedPreferences;

import de.galsator.stappy.AppSettings;
import de.galsator.stappy.Logger;
import de.galsator.stappy.Stappy2Application;
import de.galsator.stappy.core.navigation.content.ContentSwitcher;
import de.galsator.stappy.core.navigation.exceptions.AreaNotAvailableException;
import de.galsator.stappy.core.navigation.exceptions.FragmentNotAvailableException;

/**
 * Helper class for demo-views
 */
public abstract class DemoManager {

    private static final String TAG = DemoManager.class.getSimpleName();

    /**
     * Shows a demo if it wasn't shown before
     *
     * @param key        the key to identify the demo
     * @param fragmentKey the fragmentKey to display the demo-content
     */
    public static void showDemo(String key, String fragmentKey) {
        // only show if not shown before
        if (!wasShown(key)) {
            try {
                // Nothing is saved here, so the shown demo fragment must call saveDemo itself or
                // it will be added again on the next call. Failures are only logged.
                ContentSwitcher.sharedInstance().addFragment("main", fragmentKey);
            } catch (AreaNotAvailableException |
                    FragmentNotAvailableException e) {
                Logger.getLogger().e(TAG, e.getMessage(), e);
            }

        }
    }

    /**
     * Saves a demo as shown into the shared preferences
     *
     * @param key the key to identify the demo
     */
    public static void saveDemo(String key) {
        SharedPreferences.Editor editor = Stappy2Application.getContext().getSharedPreferences(AppSettings.SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, true);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // wasShown right after already sees true.
        editor.apply();
    }

    /**
     * Checks if a demo is already shown based on the shared preferences
     *
     * @param key the key to identify the demo
     * @return true if demo was shown
     */
    public static boolean wasShown(String key) {
        SharedPreferences prefs = Stappy2Application.getContext().getSharedPreferences(AppSettings.SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
        // An unknown key defaults to false, so a demo never saved counts as not shown.
        return prefs.getBoolean(key, false);
    }

}
