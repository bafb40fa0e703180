/*
 * A Robolectric test on a 2000 dp high screen that opens the service map from the Mobilität drawer
 * and checks the markers its configured categories produce. It checks the place count, the pin
 * drawable of several titles and a zoom above 13. It also checks that the info window of a title
 * shared by two places starts exactly one DetailActivity.
 */
package de.galsator.stappy.content.servicemap;

import android.support.v4.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import de.galsator.stappy.AppDriver;
import de.galsator.stappy.R;
import de.galsator.stappy.core.activity.DetailActivity;
import de.galsator.stappy.core.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ServiceMapTest {

    @After
    public void endProcess() throws Exception {
        AppDriver.endProcess();
    }

    @Test
    public void placesOfTheConfiguredCategoriesWithTheirOwnPins() throws Exception {
        MainActivity main = AppDriver.launchAndDismissHint();
        AppDriver.openFromLeftMenu(main, "Mobilität");
        // Servicekarte is tapped in the second drawer content list after Mobilität has been
        // opened.
        AppDriver.tap(AppDriver.find(main.findViewById(R.id.left_drawer_content_2), "Servicekarte"));
        Fragment screen = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container_main);
        // The map belongs to a child fragment of the screen, so it is looked up in that screen's
        // child fragment manager.
        GoogleMap map = AppDriver.map(screen.getChildFragmentManager());
        // categories 110 (five places), 121 (two museums of one name, one without e-mail and
        // phone) and 122 (one), as configured for the entry
        assertTrue(AppDriver.waitFor(() -> map.getMarkers().size() == 8, 5000));

        // Keyed by title, so the two Heimatmuseum markers collapse into one entry. Only the icon
        // of the later of them is checked.
        Map<String, Integer> pins = new HashMap<>();
        for (Marker marker : map.getMarkers()) {
            pins.put(marker.getTitle(), marker.getIcon().getResourceId());
        }
        assertEquals(R.drawable.icon_content_pin, (int) pins.get("Rathaus Lindenbrück"));
        assertEquals(R.drawable.icon_content_pin, (int) pins.get("Stadtarchiv"));
        assertEquals(R.drawable.icon_content_pin_card_green, (int) pins.get("Heimatmuseum"));
        assertEquals(R.drawable.icon_content_pin_card_yellow, (int) pins.get("Stadtbad Lindenbrück"));
        // The camera must have moved closer than zoom level 13.
        assertTrue(map.getCameraPosition().zoom > 13);

        // the info window of a name that two places share opens one detail screen
        Marker museum = map.getMarkers().stream().filter(marker -> marker.getTitle().equals("Heimatmuseum")).findFirst().get();
        // Empties the queue of started activities, so the checks below count only what this click
        // starts.
        shadowOf(main).clearNextStartedActivities();
        map.clickMarker(museum);
        map.clickInfoWindow(museum);
        assertEquals(DetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // A second queued start would mean the shared title opened two detail screens.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
