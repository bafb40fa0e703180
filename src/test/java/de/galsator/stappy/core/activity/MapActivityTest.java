/*
 * Robolectric tests for MapActivity markers, camera placement and info-window navigation. The
 * first test opens the map from a list of places. It captures the location permission requests by
 * installing an ActivityCompat delegate. It grants them and replays the results into the activity,
 * then checks the markers and the Intent an info-window click starts. The second test passes a
 * cinema and an event directly under "key.items", with permission granted up front. It checks that
 * the first item's kind decides where the camera starts and which detail screen a marker opens.
 */
package de.galsator.stappy.core.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import de.galsator.stappy.AppDriver;
import de.galsator.stappy.R;
import de.galsator.stappy.content.kino.CinemaDetailActivity;
import de.galsator.stappy.content.kino.model.KinoItem;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyEvent;
import de.galsator.stappy.core.objects.StappyStadtinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class MapActivityTest {

    /** The permission requests the map made, as the OS shows them: activity, code, permissions. */
    private final List<Object[]> permissionRequests = new ArrayList<>();

    @After
    public void endProcess() throws Exception {
        // The permission delegate is static state inside ActivityCompat, so it is cleared here.
        // Otherwise later tests would keep sending permission requests to this test's list.
        ActivityCompat.setPermissionCompatDelegate(null);
        AppDriver.endProcess();
    }

    @Test
    public void thePlacesOfAListAreMarkedOnceLocationIsAllowedAndAnInfoWindowOpensItsDetail() throws Exception {
        MainActivity main = AppDriver.launchAndDismissHint();
        DetailDriver.waitForText(DetailDriver.openPlaces(main, "Verwaltung"), "Bürgerbüro");
        AppDriver.tap(main.findViewById(R.id.mapButton));
        // Installed after the map button is tapped but before MapActivity is built, so every
        // request made through ActivityCompat by the new activity is recorded instead of reaching
        // the system. Returning true, which ArrayList.add always returns, tells ActivityCompat the
        // request was handled.
        ActivityCompat.setPermissionCompatDelegate(new ActivityCompat.PermissionCompatDelegate() {
            @Override
            public boolean requestPermissions(Activity activity, String[] permissions, int requestCode) {
                // Stored in the order activity, code, permissions; the replay loop below reads
                // them back by index 0, 1 and 2.
                return permissionRequests.add(new Object[]{activity, requestCode, permissions});
            }

            @Override
            public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                // Returning false leaves activity results to the normal path.
                return false;
            }
        });
        MapActivity activity = Robolectric.buildActivity(MapActivity.class, DetailDriver.nextStarted()).setup().get();
        GoogleMap map = AppDriver.map(activity.getSupportFragmentManager());
        // No markers appear before location access is granted.
        assertTrue(map.getMarkers().isEmpty());

        // The user allows the location access the map asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Each recorded request is answered as the system would: one PERMISSION_GRANTED per
        // requested permission, sent to the activity that asked, with the same request code.
        for (Object[] request : permissionRequests) {
            String[] permissions = (String[]) request[2];
            int[] granted = new int[permissions.length];
            java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            ((Activity) request[0]).onRequestPermissionsResult((Integer) request[1], permissions, granted);
        }
        // containsAll accepts any order and extra markers; it only requires these four to be
        // present.
        assertTrue(AppDriver.titles(map).containsAll(java.util.Arrays.asList("Rathaus Lindenbrück", "Bürgerbüro", "Polizeiwache Lindenbrück", "Stadtarchiv")));
        // This relies on titles(map) listing titles in the same order as getMarkers(), so the
        // title's index picks the matching marker.
        Marker office = map.getMarkers().get(AppDriver.titles(map).indexOf("Bürgerbüro"));
        assertEquals("Lindenallee 4, 32701 Lindenbrück", office.getSnippet());
        // Compared within 1e-6 because the latitude is a double.
        assertEquals(51.939, office.getPosition().latitude, 1e-6);
        assertTrue(map.isMyLocationEnabled());

        // The info-window click should start DetailActivity carrying the place as its
        // "contentItem" extra.
        map.clickInfoWindow(office);
        Intent detail = DetailDriver.nextStarted();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Bürgerbüro", ((StappyStadtinfo) detail.getSerializableExtra("contentItem")).getName());
    }

    @Test
    public void aCinemaMarkerOpensTheCinemaDetailAndTheFirstItemPlacesTheCamera() throws Exception {
        // Only fine location is granted, and it is granted before the map is built, so this test
        // does not replay any permission requests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        KinoItem cinema = new KinoItem();
        cinema.setId("c7");
        cinema.setName("Lichtspielhaus am Markt");
        // Coordinates are set as strings on both item types.
        cinema.setLat("51.9382");
        cinema.setLng("8.8791");
        StappyEvent concert = new StappyEvent();
        concert.setTitle("Sommerkonzert im Stadtpark");
        concert.setLatitude("51.9392");
        concert.setLongitude("8.8801");
        ArrayList<IStappyContentItem> items = new ArrayList<>(java.util.Arrays.asList(cinema, concert));

        // A cinema first: the camera stays at the town's default place.
        MapActivity activity = Robolectric.buildActivity(MapActivity.class, new Intent().putExtra("key.items", items)).setup().get();
        GoogleMap map = AppDriver.map(activity.getSupportFragmentManager());
        assertEquals(java.util.Arrays.asList("Lichtspielhaus am Markt", "Sommerkonzert im Stadtpark"), AppDriver.titles(map));
        // 51.934 is neither the cinema's 51.9382 nor the event's latitude, so the camera was not
        // moved to the cinema.
        assertEquals(51.934, map.getCameraPosition().target.latitude, 1e-6);
        map.clickInfoWindow(map.getMarkers().get(0));
        Intent cinemaDetail = DetailDriver.nextStarted();
        assertEquals(CinemaDetailActivity.class.getName(), cinemaDetail.getComponent().getClassName());
        // A cinema marker passes only the cinema's id "c7" as a string extra, not the item itself.
        assertEquals("c7", cinemaDetail.getStringExtra("cinema_item"));
        // The queue of started activities is empty now, so the click started exactly one activity.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // An event first: the camera goes to the event.
        java.util.Collections.reverse(items);
        map = AppDriver.map(Robolectric.buildActivity(MapActivity.class, new Intent().putExtra("key.items", items)).setup().get().getSupportFragmentManager());
        // The camera now targets the event's latitude, 51.9392.
        assertEquals(51.9392, map.getCameraPosition().target.latitude, 1e-6);
        map.clickInfoWindow(map.getMarkers().get(0));
        // An event marker opens a detail screen with the event serialized as "contentItem".
        assertEquals("Sommerkonzert im Stadtpark", ((StappyEvent) DetailDriver.nextStarted().getSerializableExtra("contentItem")).getTitle());
    }
}
