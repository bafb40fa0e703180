/*
 * Loads the cinema list, switches to the map and checks that exactly two pins exist, with the
 * titles and coordinates the list has. Tapping a pin's info window starts the cinema's screen with
 * the cinema's id as the "cinema_item" extra.
 */
package de.galsator.stappy.content.kino;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import de.galsator.stappy.AppDriver;
import de.galsator.stappy.R;
import de.galsator.stappy.core.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cinemas and their pins on the map ("Kino" > "Kinos"). */
@RunWith(RobolectricTestRunner.class)
public class KinoListFragmentTest {

    @After
    public void endProcess() throws Exception {
        AppDriver.endProcess();
    }

    @Test
    public void cinemasAndTheirPinsOnTheMap() throws Exception {
        MainActivity main = KinoDriver.openKino("Kinos");
        View root = main.getWindow().getDecorView();
        // Both cinemas must be listed before the map is opened.
        assertTrue(AppDriver.waitFor(() -> AppDriver.find(root, "Kinocenter Nordstadt") != null
                && AppDriver.find(root, "Lichtspielhaus am Markt") != null, 10000));

        AppDriver.tap(main.findViewById(R.id.mapButton));
        GoogleMap map = AppDriver.map(main.getSupportFragmentManager());
        // The titles are in the same order as map.getMarkers(), so an index found by title picks
        // that title's marker.
        List<String> titles = AppDriver.titles(map);
        assertEquals(2, titles.size());
        Marker market = map.getMarkers().get(titles.indexOf("Lichtspielhaus am Markt"));
        // The pin's position is compared with a tolerance of 1e-6 degrees.
        assertEquals(51.9388, market.getPosition().latitude, 1e-6);
        assertEquals(8.8799, market.getPosition().longitude, 1e-6);

        map.clickInfoWindow(map.getMarkers().get(titles.indexOf("Kinocenter Nordstadt")));
        // "Kinocenter Nordstadt" has the id c2; the cinema test's requests show c1 for
        // "Lichtspielhaus am Markt".
        assertEquals("c2", shadowOf(main).getNextStartedActivity().getStringExtra("cinema_item"));
    }
}
