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

/** Job 2: the cinemas by distance and their pins on the map ("Kino" > "Kinos"). */
@RunWith(RobolectricTestRunner.class)
public class KinoListFragmentTest {

    @After
    public void endProcess() throws Exception {
        AppDriver.endProcess();
    }

    @Test
    public void cinemasByDistanceAndTheirPinsOnTheMap() throws Exception {
        MainActivity main = KinoDriver.openKino("Kinos");
        View root = main.getWindow().getDecorView();
        assertTrue(AppDriver.waitFor(() -> AppDriver.find(root, "Kinocenter Nordstadt") != null, 10000));
        // From the town's default place the cinema at the market is the nearer one.
        List<String> texts = AppDriver.texts(root);
        assertTrue(texts.indexOf("Lichtspielhaus am Markt") < texts.indexOf("Kinocenter Nordstadt"));
        assertTrue(texts.get(texts.indexOf("Lichtspielhaus am Markt") + 1).matches("0[.,]54  km entfernt"));

        AppDriver.tap(main.findViewById(R.id.mapButton));
        GoogleMap map = AppDriver.map(main.getSupportFragmentManager());
        List<Marker> pins = map.getMarkers();
        assertEquals(2, pins.size());
        assertEquals("Lichtspielhaus am Markt", pins.get(0).getTitle());
        assertEquals(51.9388, pins.get(0).getPosition().latitude, 1e-6);
        assertEquals(8.8799, pins.get(0).getPosition().longitude, 1e-6);
        assertEquals("Kinocenter Nordstadt", pins.get(1).getTitle());

        map.clickInfoWindow(pins.get(1));
        assertEquals("c2", shadowOf(main).getNextStartedActivity().getStringExtra("cinema_item"));
    }

    @Test
    public void theOrderFollowsTheUsersPosition() throws Exception {
        MainActivity main = AppDriver.launchAndDismissHint();
        KinoDriver.placeDeviceAt(main, 51.9440, 8.8700);
        AppDriver.openFromLeftMenu(main, "Kino");
        AppDriver.openFromLeftMenu(main, "Filme");
        KinoDriver.allowLocation(main);
        AppDriver.idle(500);
        AppDriver.tap(main.findViewById(R.id.kinosButton));
        View root = main.getWindow().getDecorView();
        assertTrue(AppDriver.waitFor(() -> AppDriver.find(root, "Kinocenter Nordstadt") != null, 10000));
        List<String> texts = AppDriver.texts(root);
        assertTrue(texts.indexOf("Kinocenter Nordstadt") < texts.indexOf("Lichtspielhaus am Markt"));
        List<String> requests = KinoDriver.kinoRequests();
        assertTrue(requests.get(requests.size() - 1).startsWith("/kino/cinemas?"));
        assertTrue(requests.get(requests.size() - 1).endsWith("&lng=8.87&lat=51.944"));
    }
}
