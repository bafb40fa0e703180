/*
 * Most tests here build their inputs directly and call the app's code without launching it:
 * Location objects for the query URL builder, JSON parsed by the app's JsonObjectMapper for the
 * row binders, and layouts inflated under the app theme for the rows and the picker. Only the map
 * test and the no-trips test launch the app and go through the left menu. The map test counts
 * nearbystops requests as the camera moves. The no-trips test sets origin and destination on the
 * planner directly before searching. The process is ended after each test.
 */
package de.galsator.stappy.content.oepnv;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import de.galsator.stappy.AppDriver;
import de.galsator.stappy.R;
import de.galsator.stappy.content.ContentDriver;
import de.galsator.stappy.content.oepnv.api.HafasApi.HafasApiUrlBuilder;
import de.galsator.stappy.content.oepnv.standard.connection.ConnectionsFragment;
import de.galsator.stappy.content.oepnv.standard.connection.viewholder.TripResultViewHolder;
import de.galsator.stappy.content.oepnv.standard.connection.viewholder.TripResultViewHolderBinder;
import de.galsator.stappy.content.oepnv.standard.datetimepicker.DatetimePicker;
import de.galsator.stappy.content.oepnv.standard.datetimepicker.DatetimePickerListener;
import de.galsator.stappy.content.oepnv.standard.locationfinder.LocationFinderFragment;
import de.galsator.stappy.content.oepnv.standard.model.Location;
import de.galsator.stappy.content.oepnv.standard.model.SubTrip;
import de.galsator.stappy.content.oepnv.standard.model.Trip;
import de.galsator.stappy.content.oepnv.standard.route.viewholder.SubTripResultViewHolder;
import de.galsator.stappy.content.oepnv.standard.route.viewholder.SubTripResultViewHolderBinder;
import de.galsator.stappy.content.oepnv.standard.search.SearchFragment;
import de.galsator.stappy.content.oepnv.standard.service.JourneyPlanner;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.database.JsonObjectMapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules the public transport jobs rest on: how trips are asked for, how trip and leg rows
 * show them, the time picker, the stops loaded with the map, and an answer without trips.
 */
@RunWith(RobolectricTestRunner.class)
public class OepnvRulesTest {

    /**
     * The market stop's id string as given to the query builder; the tests check that it appears
     * URL-encoded in the parameters.
     */
    private static final String MARKT_ID = "A=1@O=Lindenbrück Marktplatz@X=8878900@Y=51934100@U=80@L=8000102@";

    @After
    public void endProcess() throws Exception {
        AppDriver.endProcess();
    }

    @Test
    public void tripQueriesSendLocationsWithoutIdAsCoordinates() throws Exception {
        // One location of each kind: a stop with an id, an address without one, and a
        // reverse-geocoded position without one.
        Location stop = location(MARKT_ID, 51.9341, 8.8789, Location.LocationType.STOP);
        Location address = location(null, 51.9376, 8.8912, Location.LocationType.ADDRESS);
        Location here = location(null, 51.9336, 8.8772, Location.LocationType.ADDRESS_FROM_REVERSE_GEOCODE);
        // A fixed date, so the date and time parameters can be checked exactly.
        Date when = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.GERMANY).parse("2030-05-06 07:45");

        // The third and fourth arguments are the departure and arrival times. Giving only an
        // arrival time yields searchForArrival=1, and the address, having no id, is sent as
        // destCoordLat/destCoordLong.
        String toAddress = HafasApiUrlBuilder.sharedInstance().getApiUrlParamsAllConnectionsForLocation(stop, address, null, when);
        // The id is form-encoded: '=' becomes %3D, '@' becomes %40, 'ü' becomes %C3%BC in UTF-8,
        // and a space becomes '+'.
        assertTrue(toAddress, toAddress.contains("&originId=A%3D1%40O%3DLindenbr%C3%BCck+Marktplatz%40"));
        assertTrue(toAddress, toAddress.contains("&destCoordLat=51.9376&destCoordLong=8.8912&date=2030-05-06&time=07:45&searchForArrival=1"));

        // Giving a departure time instead yields searchForArrival=0, and the position without an
        // id is sent as originCoordLat/originCoordLong.
        String fromHere = HafasApiUrlBuilder.sharedInstance().getApiUrlParamsAllConnectionsForLocation(here, stop, when, null);
        assertTrue(fromHere, fromHere.contains("&originCoordLat=51.9336&originCoordLong=8.8772&destId=A%3D1%40O%3D"));
        assertTrue(fromHere, fromHere.endsWith("&searchForArrival=0"));
    }

    @Test
    public void tripRowShowsItsChangesAndMeansOfTravel() throws Exception {
        // Two legs with a change at Lindenbrück Bahnhof. The row shows one change, the start time
        // of the first leg (08:14) and the arrival time of the last (08:28). The Bus and S-Bahn
        // categories turn on their icons, and the train icon stays hidden.
        Trip trip = JsonObjectMapper.getInstance().readValue("{\"LegList\":{\"Leg\":["
                + leg("Lindenbrück Marktplatz", "08:14", "Lindenbrück Bahnhof", "08:18", ",\"name\":\"Bus 1\",\"category\":\"Bus\"")
                + "," + leg("Lindenbrück Bahnhof", "08:20", "Hohenwald Bahnhof", "08:28", ",\"name\":\"S 5\",\"category\":\"S-Bahn\"")
                + "]}}", Trip.class);
        View row = inflate(R.layout.content_oepnv_celltype_trip);
        TripResultViewHolder holder = new TripResultViewHolder(row, 0);
        new TripResultViewHolderBinder().bind(row.getContext(), holder, trip, null, 0);

        assertEquals("Umstiege: 1", holder.changeNumberLabel.getText().toString());
        assertEquals("08:14", holder.startTime.getText().toString());
        assertEquals("08:28", holder.destinationTime.getText().toString());
        assertEquals(View.VISIBLE, holder.iconBus.getVisibility());
        assertEquals(View.VISIBLE, holder.iconSBahn.getVisibility());
        assertEquals(View.GONE, holder.iconBahn.getVisibility());
    }

    @Test
    public void routeRowOfAWalkDecodesUmlautsAndShowsNoMissingTrack() throws Exception {
        // The origin name is percent-encoded in ISO-8859-1 (%DC for Ü, %FC for ü), and the leg has
        // no name or category.
        SubTrip walk = JsonObjectMapper.getInstance().readValue(
                "{\"Origin\":{\"name\":\"%DCberweg 3, 32701 Lindenbr%FCck\",\"date\":\"2030-05-06\",\"time\":\"08:02:00\"},"
                + "\"Destination\":{\"name\":\"Lindenbrück Marktplatz\",\"track\":\"1\",\"date\":\"2030-05-06\",\"time\":\"08:07:00\"}}",
                SubTrip.class);
        View row = inflate(R.layout.content_oepnv_celltype_subtrip);
        SubTripResultViewHolder holder = new SubTripResultViewHolder(row, 0);
        new SubTripResultViewHolderBinder().bind(row.getContext(), holder, walk, null, 0);

        assertEquals("Überweg 3, 32701 Lindenbrück", holder.startLocation.getText().toString());
        // The origin has no track, so its platform text is empty.
        assertEquals("", holder.startPlatform.getText().toString());
        assertEquals("1", holder.arrivalPlatform.getText().toString());
        // A leg without a line name is shown as a walk.
        assertEquals("Fußweg", holder.direction.getText().toString());
        // A time given with seconds ("08:02:00") is shown as "08:02".
        assertEquals("08:02", holder.startTime.getText().toString());
    }

    @Test
    public void laterPastMidnightMovesToTheNextDay() throws Exception {
        // The picker is taken from the connections layout and used on its own, without the
        // fragment.
        DatetimePicker picker = inflate(R.layout.content_oepnv_fragment_connections).findViewById(R.id.datetimePicker);
        // A one-element array, so that the anonymous listener can hand back the chosen date.
        final Date[] chosen = new Date[1];
        picker.setDatetimePickerListener(new DatetimePickerListener() {
            @Override
            public void departureAndArrivalDatetmeOnClose(DatetimePicker p, boolean saved) {
            }

            @Override
            public void departureDatetimeChangedTo(DatetimePicker p, Date date) {
                chosen[0] = date;
            }

            @Override
            public void arrivalDatetimeChangedTo(DatetimePicker p, Date date) {
            }
        });
        ((android.widget.NumberPicker) picker.findViewById(R.id.hourPicker)).setValue(23);
        ((android.widget.NumberPicker) picker.findViewById(R.id.minutePicker)).setValue(50);
        // 23:50 plus fifteen minutes gives 00:05, so the date must move to the next day.
        picker.findViewById(R.id.plusFifteenViewGroup).performClick();
        picker.findViewById(R.id.confirmButton).performClick();

        // The expected value is tomorrow's date at 00:05, compared as strings to the minute.
        Calendar expected = Calendar.getInstance();
        expected.add(Calendar.DAY_OF_MONTH, 1);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.GERMANY);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.GERMANY).format(expected.getTime()) + " 00:05", f.format(chosen[0]));
    }

    @Test
    public void mapLoadsStopsOnlyZoomedInAndBeyondTheLoadedArea() throws Exception {
        MainActivity main = AppDriver.launchAndDismissHint();
        AppDriver.openFromLeftMenu(main, "Mobilität", "Fahrplan");
        GoogleMap map = AppDriver.map(AppDriver.screen(main, SearchFragment.class).getChildFragmentManager());
        int before = nearbyRequests();
        // At zoom 11 the map only shows a toast asking to zoom in, and it makes no stop request.
        map.moveCameraByGesture(CameraUpdateFactory.newLatLngZoom(new LatLng(OepnvSteps.TOWN_LAT, OepnvSteps.TOWN_LON), 11));
        AppDriver.idle(500);
        assertEquals("Bitte zoomen Sie näher heran, um Haltestellen zu sehen.", ShadowToast.getTextOfLatestToast());
        assertEquals(before, nearbyRequests());

        // At zoom 15 the nearby stops load: the market stop appears, but the next town's station
        // does not yet.
        map.moveCameraByGesture(CameraUpdateFactory.newLatLngZoom(new LatLng(OepnvSteps.TOWN_LAT, OepnvSteps.TOWN_LON), 15));
        assertTrue(AppDriver.waitFor(() -> OepnvSteps.marker(map, "Lindenbrück Marktplatz") != null, 10000));
        assertNull(OepnvSteps.marker(map, "Hohenwald Bahnhof"));
        // a few hundred metres on: the stops loaded still cover it
        map.moveCameraByGesture(CameraUpdateFactory.newLatLng(new LatLng(OepnvSteps.TOWN_LAT, OepnvSteps.TOWN_LON + 0.007)));
        AppDriver.idle(1500);
        // Still before + 1, counting only the request made at zoom 15, so the small move asked for
        // nothing new.
        assertEquals(before + 1, nearbyRequests());
        // to the next town: its stops load after the map comes to rest
        map.moveCameraByGesture(CameraUpdateFactory.newLatLng(new LatLng(51.9021, 8.8551)));
        assertTrue(AppDriver.waitFor(() -> OepnvSteps.marker(map, "Hohenwald Bahnhof") != null, 10000));
        // Moving to the next town adds exactly one request.
        assertEquals(before + 2, nearbyRequests());
    }

    @Test
    @Config(shadows = AppDriver.TownGeocoder.class)
    public void noTripsFoundIsSaid() throws Exception {
        MainActivity main = AppDriver.launchAndDismissHint();
        AppDriver.openFromLeftMenu(main, "Mobilität", "Fahrplan");
        // from one stop to another, as the location finder hands them over
        Location from = location(MARKT_ID, 51.9341, 8.8789, Location.LocationType.STOP);
        from.setLocationName("Lindenbrück Marktplatz");
        Location to = location("A=1@O=Hohenwald Bahnhof@X=8855100@Y=51902100@U=80@L=8000201@", 51.9021, 8.8551, Location.LocationType.STOP);
        to.setLocationName("Hohenwald Bahnhof");
        JourneyPlanner.sharedInstance().setOriginAddress(from);
        JourneyPlanner.sharedInstance().setDestinationAddress(to);
        AppDriver.tap(AppDriver.screen(main, SearchFragment.class).getView().findViewById(R.id.searchButton));
        ConnectionsFragment connections = AppDriver.screen(main, ConnectionsFragment.class);
        // The first search must return trips, so that emptying the list afterwards means
        // something.
        assertTrue(AppDriver.waitFor(() -> ((RecyclerView) connections.getView().findViewById(R.id.recyclerView)).getChildCount() > 0, 10000));

        // a new destination on the connections screen: a farm far out of walking reach of any stop
        AppDriver.tap(connections.getView().findViewById(R.id.chooseDestination));
        LocationFinderFragment finder = AppDriver.screen(main, LocationFinderFragment.class);
        ((EditText) finder.getView().findViewById(R.id.editText)).setText("Hofweg 1, Feldhausen");
        AppDriver.tap(finder.getView().findViewById(R.id.searchButton));
        // The search for the unreachable destination is answered with a toast instead of trips.
        assertTrue(AppDriver.waitFor(() -> "Es wurden keine Verbindungen gefunden.".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The rows of the earlier search are gone.
        assertEquals(0, ((RecyclerView) connections.getView().findViewById(R.id.recyclerView)).getChildCount());
    }

    // ---------------------------------------------------------------------------------------

    private static Location location(String id, double lat, double lon, Location.LocationType type) {
        Location l = new Location();
        // The id is null for addresses and positions, which the query builder then sends as
        // coordinates.
        l.setLocationID(id);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setLocationType(type);
        return l;
    }

    /** A leg as the timetable API answers it, on 6 May 2030. */
    private static String leg(String from, String departure, String to, String arrival, String more) {
        // Builds one leg's JSON; for example, "08:14" becomes "08:14:00". The more argument is
        // appended inside the leg object, so it has to start with a comma.
        return "{\"Origin\":{\"name\":\"" + from + "\",\"date\":\"2030-05-06\",\"time\":\"" + departure + ":00\"},"
                + "\"Destination\":{\"name\":\"" + to + "\",\"date\":\"2030-05-06\",\"time\":\"" + arrival + ":00\"}" + more + "}";
    }

    private static View inflate(int layout) {
        // Wrapped in AppTheme so the theme attributes the layouts use can resolve outside an
        // activity.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        return LayoutInflater.from(context).inflate(layout, null);
    }

    private static int nearbyRequests() {
        // Counts every nearbystops request made so far; the map test compares these counts before
        // and after each camera move.
        return ContentDriver.requests("/location.nearbystops?").size();
    }
}
