package de.galsator.stappy.content.oepnv;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import de.galsator.stappy.AppDriver;
import de.galsator.stappy.core.activity.MainActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the public transport tests do as a user or as the device: open the planner from the left
 * menu, reach the map, stand at a position, and let the device's geocoder find an address.
 */
final class OepnvSteps {

    /** Marktplatz of Lindenbrück, R.string.default_latitude / default_longitude. */
    static final double TOWN_LAT = 51.9340;
    static final double TOWN_LON = 8.8790;

    private OepnvSteps() {
    }

    /** Opens "Mobilität" and then the entry in the left menu. */
    static void open(MainActivity main, String caption) throws Exception {
        AppDriver.openFromLeftMenu(main, "Mobilität");
        AppDriver.openFromLeftMenu(main, caption);
        AppDriver.idle(500);
    }

    /** A finger on the view itself (not the middle of its list row), pressed and lifted. */
    static void touch(View view) throws Exception {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppDriver.idle(300);
    }

    /** The visible fragment of the class in the main activity, or null. */
    static <T extends Fragment> T shown(MainActivity main, Class<T> cls) {
        return shown(main.getSupportFragmentManager(), cls);
    }

    private static <T extends Fragment> T shown(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f) && f.isVisible()) {
                return cls.cast(f);
            }
            if (f.isAdded()) {
                T inner = shown(f.getChildFragmentManager(), cls);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    static Marker marker(GoogleMap map, String title) {
        for (Marker m : map.getMarkers()) {
            if (title.equals(m.getTitle())) {
                return m;
            }
        }
        return null;
    }

    /** The device has location access and stands at the position. */
    static void standAt(double lat, double lon) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        android.location.Location here = new android.location.Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lon);
        here.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(here);
    }

    /** An address as Android's geocoder gives it: the whole address in one line. */
    static Address address(String street, String number, String postalCode, String town, double lat, double lon) {
        Address a = new Address(Locale.GERMANY);
        a.setThoroughfare(street);
        a.setSubThoroughfare(number);
        a.setPostalCode(postalCode);
        a.setLocality(town);
        a.setLatitude(lat);
        a.setLongitude(lon);
        a.setAddressLine(0, street + " " + number + ", " + postalCode + " " + town + ", Deutschland");
        return a;
    }

    /** The device's geocoder (a network service on a phone), answering with the addresses set. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        static final List<Address> ANSWERS = new ArrayList<>();

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return new ArrayList<>(ANSWERS.subList(0, Math.min(maxResults, ANSWERS.size())));
        }

        @Implementation
        protected List<Address> getFromLocationName(String locationName, int maxResults) {
            return new ArrayList<>(ANSWERS.subList(0, Math.min(maxResults, ANSWERS.size())));
        }
    }
}
