/*
 * Robolectric tests drive the app through its left menu into the city-info section. They check the
 * menu entries, the place lists that load into the main fragment container, and the activity each
 * tap starts. Each test launches the main activity with its first hint dismissed. Started
 * activities are taken from the main activity's shadow as intents, and their extras are checked.
 * rows reads a list's titles, and openPlaces opens a category and waits for its rows.
 */
package de.galsator.stappy.content.stadtinfo;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import de.galsator.stappy.AppDriver;
import de.galsator.stappy.R;
import de.galsator.stappy.core.activity.DetailActivity;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.activity.MapActivity;
import de.galsator.stappy.core.activity.WebViewActivity;
import de.galsator.stappy.core.navigation.MenuDriver;
import de.galsator.stappy.core.objects.StappyStadtinfo;
import de.galsator.stappy.core.objects.StappyVerein;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * rows only reads the children the RecyclerView has laid out, so the 2000dp screen height is what
 * lets it see every place of these short lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class StadtinfoTest {

    @After
    public void endProcess() throws Exception {
        // JUnit runs this after every test, failing ones included, so each test starts from its
        // own launch.
        AppDriver.endProcess();
    }

    /** The titles of the place rows, top to bottom. */
    private static List<String> rows(View screen) {
        // Only rows currently attached as child views are counted, so a row scrolled off screen
        // would be missing from the result.
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row must hold a TextView with the id titleView; the child order is the
            // on-screen order.
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.titleView)).getText().toString());
        }
        return titles;
    }

    /** Opens a Stadtinfo menu entry and waits for its places, with the one-time hint tapped away. */
    private static View openPlaces(MainActivity main, String entry, int count) throws Exception {
        // The entry is looked up in the second drawer level, so the caller must already have
        // opened the Stadtinfos menu.
        AppDriver.tap(AppDriver.find(main.findViewById(R.id.left_drawer_content_2), entry));
        View screen = main.findViewById(R.id.fragment_container_main);
        // Waits up to 5000 ms for exactly count rows and fails the test if that number never
        // appears.
        assertTrue(AppDriver.waitFor(() -> rows(screen).size() == count, 5000));
        // The hint with the Verstanden button is dismissed only after the places have loaded,
        // which is why this tap follows the wait.
        AppDriver.tap(AppDriver.find(screen, "Verstanden"));
        return screen;
    }

    @Test
    public void menuAndSubMenuLeadToThePlacesAndTheirDetail() throws Exception {
        MainActivity main = AppDriver.launchAndDismissHint();
        AppDriver.openFromLeftMenu(main, "Stadtinfos");
        View left2 = main.findViewById(R.id.left_drawer_content_2);
        // The submenu entries must match in this exact order.
        assertEquals(asList("Verwaltung", "Freizeit", "E-Ladesäulen", "Vereine", "Stadtportal"), AppDriver.texts(left2));

        AppDriver.tap(AppDriver.find(left2, "Freizeit"));
        View left3 = main.findViewById(R.id.left_drawer_content_3);
        assertEquals(asList("Museen", "Bäder"), AppDriver.texts(left3));
        AppDriver.tap(AppDriver.find(left3, "Bäder"));
        View screen = main.findViewById(R.id.fragment_container_main);
        // The list must hold exactly the one pool, not just contain it.
        assertTrue(AppDriver.waitFor(() -> rows(screen).equals(asList("Stadtbad Lindenbrück")), 5000));

        AppDriver.tap(AppDriver.find(screen, "Stadtbad Lindenbrück"));
        // getNextStartedActivity removes the intent it returns, so a later call sees the next
        // started activity.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the place as a serialized StappyStadtinfo under the key
        // contentItem, and its id identifies the tapped pool.
        assertEquals(1221, ((StappyStadtinfo) detail.getSerializableExtra("contentItem")).getInfoid());
    }

    @Test
    public void clubsOfTheRegionsChosenInTheSettings() throws Exception {
        MainActivity main = AppDriver.launchAndDismissHint();
        // Chooses a single region in the settings before the club list is opened, so the list
        // should be filtered by it.
        MenuDriver.openSettings(main);
        MenuDriver.tapSettingsIcon(main, "Regionen");
        MenuDriver.tapInLeftMenu(main, "Lindenbrück-Mitte");
        MenuDriver.tapSettingsIcon(main, "Close");
        AppDriver.openFromLeftMenu(main, "Stadtinfos", "Vereine", "Kultur & Heimat");
        View screen = main.findViewById(R.id.fragment_container_main);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(screen).contains("Heimatverein Lindenbrück"), 5000));
        // The club from the other region must not appear, which shows the region setting filters
        // the list.
        assertFalse(AppDriver.texts(screen).contains("Musikzug Eichenhain"));

        AppDriver.tap(AppDriver.find(screen, "Heimatverein Lindenbrück"));
        // The club reaches the detail screen as a StappyVerein, and its id is checked instead of
        // its name.
        assertEquals(82, ((StappyVerein) shadowOf(main).getNextStartedActivity().getSerializableExtra("contentItem")).getVereinid());
    }

    @Test
    public void openFilterSortIndexWebsitesAndMap() throws Exception {
        MainActivity main = AppDriver.launchAndDismissHint();
        AppDriver.openFromLeftMenu(main, "Stadtinfos");
        AppDriver.tap(AppDriver.find(main.findViewById(R.id.left_drawer_content_2), "Stadtportal"));
        // peek only inspects the intent; the following get consumes it, so the later checks on
        // started activities are not confused by it.
        assertEquals(WebViewActivity.class.getName(), shadowOf(main).peekNextStartedActivity().getComponent().getClassName());
        // Only the end of the url is compared, because the part before it depends on the test
        // server's address.
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("url").endsWith("/www.lindenbrueck.example/"));

        View screen = openPlaces(main, "Verwaltung", 5);
        // linAlpha is the letter index beside the list, with one initial per row in row order.
        View index = screen.findViewById(R.id.linAlpha);
        assertEquals(asList("Rathaus Lindenbrück", "Bürgerbüro", "Polizeiwache Lindenbrück", "Stadtarchiv", "Online-Terminvergabe"), rows(screen));
        assertEquals(asList("R", "B", "P", "S", "O"), AppDriver.texts(index));

        // open now: the place open day and night is in, those without opening hours are not
        AppDriver.tap(screen.findViewById(R.id.openButton));
        // Gives the filter 300 ms to apply before the rows are read.
        AppDriver.idle(300);
        assertTrue(rows(screen).contains("Polizeiwache Lindenbrück"));
        assertFalse(rows(screen).contains("Stadtarchiv"));
        assertFalse(rows(screen).contains("Online-Terminvergabe"));
        // A second tap on the same button turns the filter off again and restores all five places.
        AppDriver.tap(screen.findViewById(R.id.openButton));
        AppDriver.idle(300);
        assertEquals(5, rows(screen).size());

        // The first tap sorts by title in descending order, so the five rows run from S down to B.
        AppDriver.tap(screen.findViewById(R.id.sortButton));
        AppDriver.idle(300);
        assertEquals(asList("Stadtarchiv", "Rathaus Lindenbrück", "Polizeiwache Lindenbrück", "Online-Terminvergabe", "Bürgerbüro"), rows(screen));
        assertEquals(asList("S", "R", "P", "O", "B"), AppDriver.texts(index));
        // The second tap reverses the order to ascending: B, O, P, R, S.
        AppDriver.tap(screen.findViewById(R.id.sortButton));
        AppDriver.idle(300);
        assertEquals(asList("B", "O", "P", "R", "S"), AppDriver.texts(index));

        // A place with a web address opens WebViewActivity rather than the detail screen.
        AppDriver.tap(AppDriver.find(screen, "Online-Terminvergabe"));
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("/www.lindenbrueck.example/termine"));

        AppDriver.tap(screen.findViewById(R.id.mapButton));
        Intent map = shadowOf(main).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // The map receives the places as a list under key.items; all five are present because the
        // open-now filter was switched off.
        assertEquals(5, ((List<?>) map.getSerializableExtra("key.items")).size());
    }
}
