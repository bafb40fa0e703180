/*
 * Robolectric tests that use the transport screens as a user would. Each test starts from a main
 * activity launched in @Before, and the process is ended in @After. The TownGeocoder shadow is
 * installed for the whole class, because the address and current-position steps depend on geocoder
 * answers. The test methods share one path: open "Fahrplan" or "Fahrplan Komfort" from the left
 * menu, fill the search through the location finder or a map pin, then read the screens that
 * follow. The private helpers carry out those steps and read texts, departure rows and connection
 * times back out of the views.
 */
package de.galsator.stappy.content.oepnv;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import de.galsator.stappy.AppDriver;
import de.galsator.stappy.content.oepnv.standard.footpath.FootpathFragment;
import de.galsator.stappy.R;
import de.galsator.stappy.content.oepnv.premium.route.RouteFragmentPremium;
import de.galsator.stappy.content.oepnv.premium.search.SearchFragmentPremium;
import de.galsator.stappy.content.oepnv.standard.connection.ConnectionsFragment;
import de.galsator.stappy.content.oepnv.standard.locationfinder.LocationFinderFragment;
import de.galsator.stappy.content.oepnv.standard.model.Trip;
import de.galsator.stappy.content.oepnv.standard.route.RouteFragment;
import de.galsator.stappy.content.oepnv.standard.search.SearchFragment;
import de.galsator.stappy.content.oepnv.standard.service.JourneyPlanner;
import de.galsator.stappy.content.oepnv.standard.timetable.TimetableActivity;
import de.galsator.stappy.core.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The public transport jobs from the app's start: left menu "Mobilität" → "Fahrplan" or
 * "Fahrplan Komfort", against the local timetable server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppDriver.TownGeocoder.class)
public class OepnvJobsTest {

    /**
     * The activity launched before each test; the tests and the instance helpers open their
     * screens from it.
     */
    private MainActivity main;

    @Before
    public void start() throws Exception {
        main = AppDriver.launchAndDismissHint();
    }

    @After
    public void endProcess() throws Exception {
        AppDriver.endProcess();
    }

    @Test
    public void nearbyStopOpensItsDeparturesAndADepartureItsStops() throws Exception {
        // With the map zoomed onto the town centre, the market stop's pin leads to its departure
        // board.
        View board = openTimetable(OepnvSteps.TOWN_LAT, OepnvSteps.TOWN_LON, "Lindenbrück Marktplatz");
        assertNotNull(AppDriver.find(board, "Lindenbrück Marktplatz"));

        // a departure "Bus 2 bis Lindenbrück Gewerbegebiet Nord" expands to its stops, the last
        // one its terminus; a second tap folds them away
        TextView departure = departureTitle(board, "");
        // The terminus is whatever follows " bis " in the title; for example, "Bus 2 bis
        // Lindenbrück Gewerbegebiet Nord" gives "Lindenbrück Gewerbegebiet Nord". The greedy .*
        // removes text up to the last " bis ".
        String terminus = departure.getText().toString().replaceFirst(".* bis ", "");
        AppDriver.tap(departure);
        // The terminus shows only while the stops are expanded, so its appearing and then
        // disappearing tracks the fold state.
        assertTrue(AppDriver.waitFor(() -> AppDriver.find(board, terminus) != null, 10000));
        AppDriver.tap(departure);
        assertTrue(AppDriver.waitFor(() -> AppDriver.find(board, terminus) == null, 10000));
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void departuresFoldAwayTheirOwnStops() throws Exception {
        View board = openTimetable(51.9296, 8.8703, "Lindenbrück Bahnhof");
        RecyclerView list = board.findViewById(R.id.recyclerView);
        // Item count with everything folded; each expanded departure adds one item per stop.
        int departures = list.getAdapter().getItemCount();
        // Bus 1 runs through five stops, S 5 through three
        TextView bus = departureTitle(board, "Bus 1"), train = departureTitle(board, "S 5");

        // a second tap before the stops have come shows them once
        AppDriver.press(bus);
        // The shadowed clock moves on one second, so the second press comes a second after the
        // first while the stops are still on their way.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
        AppDriver.press(bus);
        assertTrue(AppDriver.waitFor(() -> list.getAdapter().getItemCount() > departures, 10000));
        AppDriver.idle(1000);
        // After idling, the count must be exactly departures + 5, not + 10, so the repeated press
        // added the bus's stops only once.
        assertEquals(departures + 5, list.getAdapter().getItemCount());

        // the bus folds away its five stops, also after the train has shown its three
        AppDriver.tap(train);
        // The train's three stops come on top of the bus's five: departures + 5 + 3 = departures +
        // 8.
        assertTrue(AppDriver.waitFor(() -> list.getAdapter().getItemCount() == departures + 8, 10000));
        AppDriver.tap(bus);
        // Folding the bus removes its five stops and leaves departures + 3, the train's stops. The
        // check runs without waiting, so the fold takes effect at once.
        assertEquals(departures + 3, list.getAdapter().getItemCount());
    }

    @Test
    public void stopsAddressAndCurrentPositionBecomeOriginAndDestination() throws Exception {
        AppDriver.openFromLeftMenu(main, "Mobilität", "Fahrplan");
        SearchFragment search = AppDriver.screen(main, SearchFragment.class);

        // Tapping the origin field opens the location finder for that field.
        AppDriver.tap(search.getView().findViewById(R.id.startTextView));
        LocationFinderFragment finder = AppDriver.screen(main, LocationFinderFragment.class);
        type(finder, "Mar");
        AppDriver.idle(1000);
        // With "Mar" the finder still lists nothing after idling, while "Mark" brings up the stop.
        assertEquals(0, ((RecyclerView) finder.getView().findViewById(R.id.recyclerView)).getChildCount());
        type(finder, "Mark");
        assertTrue(AppDriver.waitFor(() -> AppDriver.find(finder.getView(), "Lindenbrück Marktplatz") != null, 10000));
        AppDriver.tap(AppDriver.find(finder.getView(), "Lindenbrück Marktplatz"));
        assertEquals("Lindenbrück Marktplatz", text(search, R.id.startTextView));

        // a typed address, found by the device's geocoder, as destination
        AppDriver.tap(search.getView().findViewById(R.id.destinationTextView));
        LocationFinderFragment addressFinder = AppDriver.screen(main, LocationFinderFragment.class);
        type(addressFinder, "Lindenallee 20");
        // An address goes through the finder's search button rather than a suggestion. The field
        // then shows the geocoded form, for example "Lindenallee 20" becomes "Lindenallee 32702
        // Lindenbrück".
        AppDriver.tap(addressFinder.getView().findViewById(R.id.searchButton));
        assertEquals("Lindenallee 32702 Lindenbrück", text(search, R.id.destinationTextView));

        // the current position, named by the device's geocoder, as origin
        AppDriver.placeDeviceAt(51.9336, 8.8772);
        AppDriver.tap(search.getView().findViewById(R.id.startTextView));
        AppDriver.tap(AppDriver.screen(main, LocationFinderFragment.class).getView().findViewById(R.id.imageLocation));
        // Back leaves the finder after the location button has been used; the short idle lets the
        // origin field update.
        main.onBackPressed();
        AppDriver.idle(300);
        assertEquals("Lange Straße 5, 32701 Lindenbrück", text(search, R.id.startTextView));

        AppDriver.tap(search.getView().findViewById(R.id.searchButton));
        // A search counts as answered once at least one connection row shows a start time.
        assertTrue(AppDriver.waitFor(() -> times(main, R.id.startTime).size() > 0, 10000));
    }

    @Test
    public void connectionsForDepartureOrArrivalTime() throws Exception {
        AppDriver.openFromLeftMenu(main, "Mobilität", "Fahrplan");
        SearchFragment search = AppDriver.screen(main, SearchFragment.class);
        // pickStop types a prefix and taps the matching suggestion; for example, "Mark" leads to
        // "Lindenbrück Marktplatz".
        pickStop(search, R.id.startTextView, "Mark", "Lindenbrück Marktplatz");
        pickStop(search, R.id.destinationTextView, "Hohenw", "Hohenwald Bahnhof");
        AppDriver.tap(search.getView().findViewById(R.id.searchButton));
        assertTrue(AppDriver.waitFor(() -> times(main, R.id.startTime).size() > 0, 10000));
        ConnectionsFragment connections = AppDriver.screen(main, ConnectionsFragment.class);

        // tomorrow from 08:00 on: the first trips leave after 08:00
        pickTime(connections, false);
        assertEquals("Abfahrt", text(connections, R.id.timeContext));
        assertEquals("08:00", text(connections, R.id.chosenTime));
        // Waits on the planner's data rather than the rows, so rows left from the earlier search
        // are not taken for the answer to the new time.
        assertTrue(AppDriver.waitFor(() -> firstDepartureIsTomorrow(), 10000));
        AppDriver.idle(300);
        // Times are "HH:mm" strings, so string comparison orders them as times; the first trip
        // must leave in [08:00, 08:30).
        assertTrue(times(main, R.id.startTime).get(0).compareTo("08:00") >= 0);
        assertTrue(times(main, R.id.startTime).get(0).compareTo("08:30") < 0);

        // tomorrow arriving by 08:00: earlier trips, all there in time
        pickTime(connections, true);
        assertEquals("Ankunft", text(connections, R.id.timeContext));
        // A first start time before 08:00 marks the arrival answer as in. Each destination time
        // shown must then be 08:00 or earlier.
        assertTrue(AppDriver.waitFor(() -> !times(main, R.id.startTime).isEmpty() && times(main, R.id.startTime).get(0).compareTo("08:00") < 0, 10000));
        for (String arrival : times(main, R.id.destinationTime)) {
            assertTrue(arrival, arrival.compareTo("08:00") <= 0);
        }
    }

    @Test
    public void routeShowsTheLegsOfATrip() throws Exception {
        AppDriver.openFromLeftMenu(main, "Mobilität", "Fahrplan");
        SearchFragment search = AppDriver.screen(main, SearchFragment.class);
        pickStop(search, R.id.startTextView, "Mark", "Lindenbrück Marktplatz");
        AppDriver.tap(search.getView().findViewById(R.id.destinationTextView));
        LocationFinderFragment finder = AppDriver.screen(main, LocationFinderFragment.class);
        type(finder, "Lindenallee 20");
        // The address is confirmed through the finder's search button, and then the trip search
        // runs.
        AppDriver.tap(finder.getView().findViewById(R.id.searchButton));
        AppDriver.tap(search.getView().findViewById(R.id.searchButton));
        assertTrue(AppDriver.waitFor(() -> times(main, R.id.startTime).size() > 0, 10000));

        // Tapping the start time of the first connection row opens that trip's route.
        AppDriver.tap(AppDriver.screen(main, ConnectionsFragment.class).getView().findViewById(R.id.startTime));
        View route = AppDriver.screen(main, RouteFragment.class).getView();
        // a bus to a stop near the address, then the walk to the address
        List<String> legs = AppDriver.texts(route);
        assertTrue(legs.toString(), legs.contains("Lindenbrück Marktplatz"));
        assertTrue(legs.toString(), legs.stream().anyMatch(text -> text.matches("Bus \\d Richtung .*")));
        // The last two texts are the walk and its goal. The goal comes back with a comma:
        // "Lindenallee, 32702 Lindenbrück".
        assertEquals(legs.toString(), "Lindenallee, 32702 Lindenbrück", legs.get(legs.size() - 1));
        assertEquals(legs.toString(), "Fußweg", legs.get(legs.size() - 2));

        AppDriver.tap(AppDriver.find(route, "Fußweg"));
        GoogleMap map = AppDriver.map(AppDriver.screen(main, FootpathFragment.class).getChildFragmentManager());
        // The footpath map counts as drawn once it has a polyline; the poll checks map for null
        // before reading it.
        assertTrue(AppDriver.waitFor(() -> map != null && !map.getPolylines().isEmpty(), 10000));
    }

    @Test
    public void premiumFavouritesAndRouteWithTripTypes() throws Exception {
        AppDriver.openFromLeftMenu(main, "Mobilität", "Fahrplan Komfort");
        View favourites = AppDriver.screen(main, SearchFragmentPremium.class).getView();
        assertNotNull(AppDriver.find(favourites, "Favorit 1"));

        AppDriver.tap(AppDriver.find(favourites, "Favorit 2"));
        View route = AppDriver.screen(main, RouteFragmentPremium.class).getView();
        assertNotNull(AppDriver.find(main.getWindow().getDecorView(), "Route"));
        assertNotNull(AppDriver.find(route, "Start"));
        // trip types with their trip times; walking ("112") is chosen, a tap chooses the train
        List<String> texts = AppDriver.texts(route);
        // The trip times of the trip types, each shown as a text on the route screen.
        assertTrue(texts.toString(), texts.containsAll(List.of("48", "112", "72", "24", "240")));
        OepnvSteps.touch(AppDriver.find(route, "48"));
        // The tap moves the choice: the train's box is checked and walking's box is not.
        assertTrue(checkBoxNear(route, "48").isChecked());
        assertTrue(!checkBoxNear(route, "112").isChecked());
    }

    // ---------------------------------------------------------------------------------------

    /** Opens the timetable of the stop from its pin on the map around the given point. */
    private View openTimetable(double lat, double lon, String name) throws Exception {
        AppDriver.openFromLeftMenu(main, "Mobilität", "Fahrplan");
        GoogleMap map = AppDriver.map(AppDriver.screen(main, SearchFragment.class).getChildFragmentManager());
        // Zoom 15 is close enough for stops to load; at zoom 11 the map only asks to zoom in, as
        // the map rules test shows.
        map.moveCameraByGesture(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), 15));
        assertTrue(AppDriver.waitFor(() -> OepnvSteps.marker(map, name) != null, 10000));

        Marker stop = OepnvSteps.marker(map, name);
        // A marker click shows the info window, and the info window's click starts
        // TimetableActivity. Robolectric records that intent without starting the activity, so the
        // intent is taken from the shadow and the activity is built from it here.
        map.clickMarker(stop);
        map.clickInfoWindow(stop);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TimetableActivity.class.getName(), intent.getComponent().getClassName());
        Activity timetable = Robolectric.buildActivity(TimetableActivity.class, intent).setup().get();
        View board = timetable.getWindow().getDecorView();
        // The board is ready once any departure title shows; an empty line matches every "... bis
        // ..." text.
        assertTrue(AppDriver.waitFor(() -> departureTitle(board, "") != null, 10000));
        return board;
    }

    /** The title of the first departure row of the line, "... <line> bis <terminus>". */
    private static TextView departureTitle(View board, String line) {
        // Returns the view of the first shown text that holds "<line> bis ", or null. The callers'
        // polls treat null as "not there yet".
        for (String text : AppDriver.texts(board)) {
            if (text.contains(line + " bis ")) {
                return AppDriver.find(board, text);
            }
        }
        return null;
    }

    /** The answer to the new time is in: the planner's first trip leaves tomorrow. */
    private static boolean firstDepartureIsTomorrow() {
        // Reads the planner's current result, a raw list whose first element is cast to Trip.
        List<?> trips = JourneyPlanner.sharedInstance().getConnections();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Days are compared as yyyy-MM-dd strings, so the time of day does not matter, only the
        // calendar date of tomorrow.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.GERMANY);
        return trips != null && !trips.isEmpty()
                && day.format(((Trip) trips.get(0)).getDepartureDatetime()).equals(day.format(tomorrow.getTime()));
    }

    private static void type(LocationFinderFragment finder, String text) {
        ((EditText) finder.getView().findViewById(R.id.editText)).setText(text);
    }

    private static String text(android.support.v4.app.Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /**
     * An instance method because it opens the finder from the shared main activity.
     */
    private void pickStop(SearchFragment search, int field, String typed, String stop) throws Exception {
        AppDriver.tap(search.getView().findViewById(field));
        LocationFinderFragment finder = AppDriver.screen(main, LocationFinderFragment.class);
        type(finder, typed);
        assertTrue(AppDriver.waitFor(() -> AppDriver.find(finder.getView(), stop) != null, 10000));
        AppDriver.tap(AppDriver.find(finder.getView(), stop));
    }

    /** Tomorrow 08:00 in the time picker, as departure or arrival, confirmed. */
    private static void pickTime(ConnectionsFragment connections, boolean arrival) throws Exception {
        View view = connections.getView();
        // Opens the time panel; the date, hour and minute pickers are then set directly, before
        // departure or arrival is chosen and confirmed.
        AppDriver.tap(view.findViewById(R.id.timeDisplayLayout));
        ((NumberPicker) view.findViewById(R.id.datePicker)).setValue(1);
        ((NumberPicker) view.findViewById(R.id.hourPicker)).setValue(8);
        ((NumberPicker) view.findViewById(R.id.minutePicker)).setValue(0);
        AppDriver.tap(view.findViewById(arrival ? R.id.timeContextSelectArrivalButton : R.id.timeContextSelectDepartureButton));
        AppDriver.tap(view.findViewById(R.id.confirmButton));
    }

    /** The times in the connection rows shown, top to bottom. */
    private static List<String> times(MainActivity main, int id) {
        // Stays empty while no connections screen is shown, so the callers' size checks read as
        // "not yet".
        List<String> times = new ArrayList<>();
        ConnectionsFragment connections = AppDriver.shown(main.getSupportFragmentManager(), ConnectionsFragment.class);
        if (connections != null) {
            RecyclerView list = connections.getView().findViewById(R.id.recyclerView);
            // Only the list's laid-out children are read, which are the rows on screen, top to
            // bottom.
            for (int i = 0; i < list.getChildCount(); i++) {
                times.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
            }
        }
        return times;
    }

    private static android.widget.CheckBox checkBoxNear(View root, String tripTime) {
        View button = AppDriver.find(root, tripTime);
        // Walks up from the trip-time text to its enclosing OepnvTriptypeButton, whose checkbox
        // belongs to that trip type.
        while (!(button instanceof de.galsator.stappy.content.oepnv.premium.utils.OepnvTriptypeButton)) {
            button = (View) button.getParent();
        }
        return button.findViewById(R.id.checkBox);
    }
}
