/*
 * Opens "Mobilität" > "Ladesäulen" and waits for its map to hold three pins. It checks that each
 * pin's icon matches its kind and that the camera is centred on the bounds of all pins. Tapping a
 * pin's info window must start DetailActivity with that charger's StappyStadtinfo.
 */
package de.galsator.stappy.content.ladesaeulen;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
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
import de.galsator.stappy.core.objects.StappyStadtinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class LadesaeulenTest {

    @After
    public void endProcess() throws Exception {
        AppDriver.endProcess();
    }

    @Test
    public void chargersAsPinsOfTheirKindAndAPinOpensTheDetail() throws Exception {
        MainActivity main = AppDriver.launchAndDismissHint();
        AppDriver.openFromLeftMenu(main, "Mobilität");
        // The "Ladesäulen" entry is searched in the second drawer list, which shows the sub-menu
        // of "Mobilität".
        AppDriver.tap(AppDriver.find(main.findViewById(R.id.left_drawer_content_2), "Ladesäulen"));
        Fragment screen = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container_main);
        // The map is a child fragment of the screen's fragment, so it is looked up in that
        // fragment's child manager.
        GoogleMap map = AppDriver.map(screen.getChildFragmentManager());
        // Waits up to 5000 ms for all three pins to appear.
        assertTrue(AppDriver.waitFor(() -> map.getMarkers().size() == 3, 5000));

        // Pins are keyed by title; two pins with the same title would leave only the last one in
        // the map.
        Map<String, Marker> pins = new HashMap<>();
        LatLngBounds.Builder all = new LatLngBounds.Builder();
        for (Marker marker : map.getMarkers()) {
            pins.put(marker.getTitle(), marker);
            all.include(marker.getPosition());
        }
        assertEquals(R.drawable.icon_content_pin_ladesaule, pins.get("Ladesäule Marktplatz").getIcon().getResourceId());
        assertEquals(R.drawable.icon_content_pin_ladesaule, pins.get("Ladesäule Bahnhof").getIcon().getResourceId());
        // The natural gas station gets its own icon, while both charging points share the charger
        // icon.
        assertEquals(R.drawable.icon_content_pin_erdgas, pins.get("Erdgas-Tankstelle Nordring").getIcon().getResourceId());
        LatLng center = all.build().getCenter();
        // The camera target must equal the centre of the box around all three pins, within 1e-6
        // degrees.
        assertEquals(center.latitude, map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(center.longitude, map.getCameraPosition().target.longitude, 1e-6);

        // The marker is clicked first, as a user would before the info window can be tapped.
        map.clickMarker(pins.get("Ladesäule Bahnhof"));
        map.clickInfoWindow(pins.get("Ladesäule Bahnhof"));
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail receives the charger's StappyStadtinfo with its info id.
        assertEquals(1302, ((StappyStadtinfo) detail.getSerializableExtra("contentItem")).getInfoid());
    }
}
