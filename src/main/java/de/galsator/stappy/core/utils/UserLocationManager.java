/*
 * Keeps one shared list of listeners for the location permission result and offers a static lookup
 * of the last network location. When neither fine nor coarse access is granted,
 * getLastKnownLocation requests permission at most once per minute and returns null in the
 * meantime. The hosting activity must pass its permission callback to onRequestPermissionsResult,
 * which tells every listener whether access was granted.
 */
package de.galsator.stappy.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;

import de.galsator.stappy.Stappy2Application;
import de.galsator.stappy.core.utils.listener.UserLocationListener;

import java.util.ArrayList;

public class UserLocationManager {
    private static UserLocationManager instance = null;
    /**
     * 60,000 ms. Because lastPermissionCheck starts at 0, the first call requests at once.
     */
    private static final long DELTATIME_PERMISSION_CHECK = (long) 60e3;
    private static long lastPermissionCheck = 0l;

    /**
     * Obtained when the class loads, so the application context must already be available by then.
     */
    private static LocationManager locationManager = (LocationManager) Stappy2Application.getContext().getSystemService(Context.LOCATION_SERVICE);
    private final ArrayList<UserLocationListener> listeners = new ArrayList<>();

    public static UserLocationManager sharedInstance() {
        if(instance == null) {
            instance = new UserLocationManager();
        }
        return instance;
    }

    public static Location getLastKnownLocation(Activity context) {
        Location result = null;
        // Either permission alone is enough to skip the request.
        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if ((System.currentTimeMillis() - lastPermissionCheck) > DELTATIME_PERMISSION_CHECK) {
                // Request code 96 is the one onRequestPermissionsResult reacts to. The answer
                // arrives later through that callback, so this call still returns null.
                ActivityCompat.requestPermissions(context,
                        new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION},
                        96);
                lastPermissionCheck = System.currentTimeMillis();
            }
        } else {
            // Returns null when the network provider has no cached fix.
            result = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        return result;
    }

    public void addListener(UserLocationListener listener) {
        // Duplicates are allowed; remove drops only the first matching entry.
        this.listeners.add(listener);
    }

    public void removeListener(UserLocationListener listener) {
        this.listeners.remove(listener);
    }

    private void notifyListeners(boolean granted) {
        for(UserLocationListener l : listeners) {
            l.locationPermissionChanged(granted);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 96: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    notifyListeners(true);
                } else {
                    notifyListeners(false);
                }
            }
        }
    }
}
