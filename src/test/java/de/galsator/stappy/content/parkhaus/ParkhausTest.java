/*
 * Robolectric tests that start the app with location allowed, open the car-park map from the left
 * menu and check the markers a car-park feed produces. The first test waits for the three car
 * parks the local server serves and checks their titles, pin drawables and the first position. It
 * then taps a marker and its info window and reads the serialized details out of the intent that
 * starts DetailActivity. The second test posts a hand-built four-unit feed through the event bus
 * and checks which pin drawable each occupancy value gets.
 */
package de.galsator.stappy.content.parkhaus;

import android.Manifest;
import android.content.Intent;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.galsator.stappy.AppDriver;
import de.galsator.stappy.R;
import de.galsator.stappy.content.parkhaus.models.StappyParkhausDetails;
import de.galsator.stappy.core.activity.DetailActivity;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.networking.EventBus;
import de.galsator.stappy.core.utils.ParkhaeuserHelper;
import de.galsator.stappy.server.StappyServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ParkhausTest {

    /**
     * The three card pins a car park may carry. The first test only requires that each marker uses
     * one of them, because the served occupancy is only checked to be one of low, medium or high.
     */
    private static final List<Integer> PINS = Arrays.asList(R.drawable.icon_content_pin_card_green,
            R.drawable.icon_content_pin_card_yellow, R.drawable.icon_content_pin_card_red);

    @After
    public void endProcess() throws Exception {
        // Runs after every test, whether it passed or failed.
        AppDriver.endProcess();
    }

    @Test
    public void carParksShowAsPinsAndOpenTheirDetails() throws Exception {
        MainActivity main = openCarParks();
        GoogleMap map = AppDriver.map(main.getSupportFragmentManager());
        // The test fails if the three markers are not on the map within the 5000 ms given to
        // waitFor. Reading getMarkers earlier could see the map before the feed arrived.
        assertTrue(AppDriver.waitFor(() -> map.getMarkers().size() == 3, 5000));
        List<String> names = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            names.add(marker.getTitle());
            assertTrue(PINS.contains(marker.getIcon().getResourceId()));
        }
        // The lists are compared in order, so this also fixes the order in which getMarkers
        // returns the car parks.
        assertEquals(Arrays.asList("Parkhaus Marktplatz", "Tiefgarage Rathaus", "P+R Bahnhof"), names);
        // Latitude of the first marker, compared with a tolerance of 1e-6 degrees.
        assertEquals(51.9379, map.getMarkers().get(0).getPosition().latitude, 1e-6);

        Marker marker = map.getMarkers().get(0);
        // Clicking the marker opens its info window, whose view must then show the title. Clicking
        // the info window is what starts the detail screen.
        map.clickMarker(marker);
        assertTrue(AppDriver.texts(map.getInfoWindowView()).contains("Parkhaus Marktplatz"));
        map.clickInfoWindow(marker);
        // The detail screen may start after a delay, so the test first waits until an intent is
        // queued. Only then does getNextStartedActivity take it off the queue.
        assertTrue(AppDriver.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, 5000));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        // The car park reaches the detail screen as a Serializable extra under "contentItem".
        StappyParkhausDetails details = (StappyParkhausDetails) intent.getSerializableExtra("contentItem");
        assertEquals("Parkhaus Marktplatz", details.getName());
        assertEquals("Marktstraße 10", details.getStreet());
        assertEquals(320, details.getCapacityTotal());
        // The current count is not fixed, so only the range 1..320 is checked against the total of
        // 320.
        assertTrue(details.getCapacityActual() > 0 && details.getCapacityActual() <= 320);
        assertTrue(Arrays.asList("low", "medium", "high").contains(details.getOccupancy()));
        assertTrue(details.getOpeningHoursHtml().contains("Mo-Sa 6-24 Uhr"));
        assertTrue(details.getRatesHTML().contains("1,50 €"));
        // the picture comes from the local server, not from an outside host
        assertEquals(StappyServer.getBaseUrl() + "/parkinghq.com/images/parkhaus.png", details.getImageUrl());
    }

    @Test
    public void pinColourFollowsTheOccupancy() throws Exception {
        MainActivity main = openCarParks();
        GoogleMap map = AppDriver.map(main.getSupportFragmentManager());
        assertTrue(AppDriver.waitFor(() -> map.getMarkers().size() == 3, 5000));
        // Four units with ids 1 to 4, so the names are P1 to P4, all at the same place. The fourth
        // uses "closed", which is none of the three values that have a pin.
        String feed = "[" + unit(1, "low") + "," + unit(2, "medium") + "," + unit(3, "high") + "," + unit(4, "closed") + "]";
        // The feed is parsed with the same helper used for server responses and posted on the
        // event bus as if it came from the network. The map then holds these four units in place
        // of the three served ones.
        EventBus.getInstance().post(ParkhaeuserHelper.parseParkhausResponse(new ObjectMapper().readTree(feed)));
        // The count is checked right after post with no wait, so the map must already be redrawn
        // when post returns.
        assertEquals(4, map.getMarkers().size());
        assertEquals(R.drawable.icon_content_pin_card_green, map.getMarkers().get(0).getIcon().getResourceId());
        assertEquals(R.drawable.icon_content_pin_card_yellow, map.getMarkers().get(1).getIcon().getResourceId());
        assertEquals(R.drawable.icon_content_pin_card_red, map.getMarkers().get(2).getIcon().getResourceId());
        // any other state gets the map's default marker
        assertNull(map.getMarkers().get(3).getIcon());
    }

    /**
     * Builds one "parking_unit" JSON object by string concatenation. The id is a number and the
     * coordinates are strings. For example, unit(2, "medium") gives id 2, name "P2" and occupancy
     * "medium".
     */
    private static String unit(int id, String occupancy) {
        return "{\"parking_unit\":{\"id\":" + id + ",\"name\":\"P" + id + "\",\"city\":\"Lindenbrück\",\"status\":\"open\",\"longitude\":\"8.88\","
                + "\"latitude\":\"51.93\",\"capacity_total\":100,\"capacity_actual\":10,\"occupancy\":\"" + occupancy + "\"}}";
    }

    /** Starts the app (location allowed) and opens Mobilität → Parkhäuser from the left menu. */
    private static MainActivity openCarParks() throws Exception {
        // The grant must come before launchAndDismissHint, so the app starts with both location
        // permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = AppDriver.launchAndDismissHint();
        AppDriver.openFromLeftMenu(main, "Mobilität", "Parkhäuser");
        return main;
    }
}
