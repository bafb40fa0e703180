/*
 * Robolectric tests of the pharmacy map. Five pharmacy pins must appear, a touch on the switch
 * must change them to two emergency-service pins, and a pin's info window must open the detail.
 * The latitude and radius of emergency searches are read back from the request URLs the test
 * server logged. open stores the activity and map in fields that the other helpers read, so it has
 * to run first. Each test counts the server's requests before an action and passes that count to
 * searches, so only later requests are looked at.
 */
package de.galsator.stappy.content.apotheken;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import de.galsator.stappy.AppDriver;
import de.galsator.stappy.R;
import de.galsator.stappy.core.activity.DetailActivity;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.objects.StappyNotdienst;
import de.galsator.stappy.server.StappyServer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ApothekenTest {

    /**
     * The order matters, because open compares the map's pin titles to this list with equals.
     */
    private static final List<String> PHARMACIES = asList("Linden-Apotheke", "Nord-Apotheke", "Bahnhof-Apotheke", "Eichen-Apotheke", "Rosen-Apotheke Hornbach");

    private MainActivity main;
    private GoogleMap map;

    @After
    public void endProcess() throws Exception {
        AppDriver.endProcess();
    }

    /** Opens the pharmacies and waits for their pins. */
    private void open() throws Exception {
        main = AppDriver.launchAndDismissHint();
        AppDriver.openFromLeftMenu(main, "Apotheken");
        Fragment screen = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container_main);
        // The map sits in a child fragment of the screen in fragment_container_main.
        map = AppDriver.map(screen.getChildFragmentManager());
        assertTrue(AppDriver.waitFor(() -> AppDriver.titles(map).equals(PHARMACIES), 5000));
    }

    /** Flips the switch to the emergency services, as a finger on its left half does. */
    private void switchToEmergencyServices() throws Exception {
        View toggle = main.findViewById(R.id.customSwitch);
        long now = SystemClock.uptimeMillis();
        // A down at (1, 1) and an up 50 ms later make a tap on the switch's left half.
        toggle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        toggle.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // The emergency services must show exactly two pins, each with a title from the pharmacy
        // list.
        assertTrue(AppDriver.waitFor(() -> AppDriver.titles(map).size() == 2 && PHARMACIES.containsAll(AppDriver.titles(map)), 5000));
    }

    /** The emergency-service requests the server received since the given count, as "lat radius". */
    private static List<String> searches(int since) {
        List<String> found = new ArrayList<>();
        List<String> requests = StappyServer.getRequests();
        // subList(since, size) skips the requests made before the count was taken.
        for (String request : requests.subList(since, requests.size())) {
            if (request.contains("/notdienste?")) {
                // For a URL with lat=52.45 and later radius=100 the regex keeps "52.45 100"; lat
                // has to come before radius in the URL for the groups to match.
                found.add(request.replaceAll(".*lat=([^&]*).*radius=([^&]*).*", "$1 $2"));
            }
        }
        return found;
    }

    @Test
    public void pharmaciesAndEmergencyServicesAsPinsThatOpenTheDetail() throws Exception {
        open();
        for (Marker marker : map.getMarkers()) {
            // Every pharmacy pin must use the pharmacy pin drawable.
            assertEquals(R.drawable.icon_content_pin_apotheke, marker.getIcon().getResourceId());
        }
        switchToEmergencyServices();

        // The first emergency pin is clicked and then its info window, which must start
        // DetailActivity with a service of the same name.
        Marker duty = map.getMarkers().get(0);
        map.clickMarker(duty);
        map.clickInfoWindow(duty);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(duty.getTitle(), ((StappyNotdienst) detail.getSerializableExtra("contentItem")).getName());
    }

    @Test
    public void emergencyServicesFollowTheMapWithAWiderRadius() throws Exception {
        open();
        switchToEmergencyServices();

        // 57 km north the first radius (50 km) would find none; the search widens as the map moves
        int before = StappyServer.getRequests().size();
        map.moveCameraByGesture(CameraUpdateFactory.newLatLng(new LatLng(52.45, 8.879)));
        // The new centre's latitude and a radius of 100 must show up in a search after the move.
        assertTrue(AppDriver.waitFor(() -> searches(before).contains("52.45 100"), 5000));
        assertTrue(AppDriver.waitFor(() -> AppDriver.titles(map).size() == 2, 5000));

        // a move of under 35 km asks nothing new; a far one keeps the widest radius
        int moved = StappyServer.getRequests().size();
        // 52.6 is 0.15° north of 52.45, about 17 km at 111 km per degree, so no search follows.
        // 52.1 is 0.35° south, about 39 km, so it leads to a new search that still uses 100.
        map.moveCameraByGesture(CameraUpdateFactory.newLatLng(new LatLng(52.6, 8.879)));
        AppDriver.idle(500);
        assertEquals(asList(), searches(moved));
        map.moveCameraByGesture(CameraUpdateFactory.newLatLng(new LatLng(52.1, 8.879)));
        assertTrue(AppDriver.waitFor(() -> searches(moved).contains("52.1 100"), 5000));
    }

    @Test
    public void emergencyServicesAreSearchedAroundTheDevice() throws Exception {
        AppDriver.placeDeviceAt(51.9268, 8.9005); // at the Eichen-Apotheke, 2 km from the default point
        int before = StappyServer.getRequests().size();
        open();
        switchToEmergencyServices();

        // The first search around the device must use its latitude and a radius of 75.
        assertTrue(AppDriver.waitFor(() -> searches(before).contains("51.9268 75"), 5000));
        // A distance in degrees is enough to order the pins, and the wait holds once the nearer of
        // the first two pins is first.
        Comparator<Marker> fromDevice = Comparator.comparingDouble(m -> Math.hypot(m.getPosition().latitude - 51.9268, m.getPosition().longitude - 8.9005));
        assertTrue(AppDriver.waitFor(() -> fromDevice.compare(map.getMarkers().get(0), map.getMarkers().get(1)) < 0, 5000));
    }
}
