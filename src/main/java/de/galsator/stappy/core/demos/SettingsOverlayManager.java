/*
 * Shows the settings overlay at most twice per content type, counting the showings with two
 * boolean flags in the app's shared preferences. The key name picks the flag pair and is passed on
 * to SettingsOverlayFragment as its "type" argument.
 */
package de.galsator.stappy.core.demos;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import de.galsator.stappy.AppSettings;
import de.galsator.stappy.Logger;
import de.galsator.stappy.Stappy2Application;
import de.galsator.stappy.core.navigation.content.ContentSwitcher;
import de.galsator.stappy.core.navigation.exceptions.AreaNotAvailableException;
import de.galsator.stappy.core.navigation.exceptions.FragmentNotAvailableException;

public abstract class SettingsOverlayManager {

    private static final String TAG = SettingsOverlayManager.class.getSimpleName();


    public static void showOverlay(String keyName) {

        Logger.getLogger().v(TAG, "showOverlay");

        String firstKey = "event_overlay_shown";
        String secondKey = "event_overlay_shown_twice";

        // Only "vereinsnews_overview" selects the Vereinsnews flags; every other key name shares
        // the event flags, so two different non-Vereinsnews overviews together use up the same two
        // showings.
        if (keyName.equals("vereinsnews_overview")) {
            firstKey = "vereinnews_overlay_shown";
            secondKey = "vereinnews_overlay_shown_twice";
        }


        // Trace: on the first call both flags are false, so the else branch shows the overlay and
        // sets firstKey; the second call finds firstKey true and secondKey false, shows it again
        // and sets secondKey; any later call shows nothing.
        SharedPreferences preferences = Stappy2Application.getContext().getSharedPreferences(AppSettings.SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);


        // Wenn overlay bekannt dann überprüfe ob es schon zwei mal angezeigt wurde.
        if (preferences.getBoolean(firstKey, false)){
            if (!preferences.getBoolean(secondKey, false)){
                // Overlay noch nicht zwei mal angezeigt
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", keyName);

                    ContentSwitcher.sharedInstance().addFragment("main", SettingsOverlayFragment.KEY_NAME, null,
                            bundle);

                } catch (AreaNotAvailableException |
                        FragmentNotAvailableException e) {
                    Logger.getLogger().e(TAG, e.getMessage(), e);
                }
                // The flag is written even when addFragment threw and was only logged, so a failed
                // showing still counts.
                preferences.edit().putBoolean(secondKey, true).apply();
            }
            // Overlay wurde schon 2x angezeigt
        }else{
            // erstmalige anzeige des Overlays
            try {

                Bundle bundle = new Bundle();
                bundle.putString("type", keyName);

                ContentSwitcher.sharedInstance().addFragment("main", SettingsOverlayFragment.KEY_NAME, null,
                        bundle);

            } catch (AreaNotAvailableException |
                    FragmentNotAvailableException e) {
                Logger.getLogger().e(TAG, e.getMessage(), e);
            }
            preferences.edit().putBoolean(firstKey, true).apply();
        }
    }


}
