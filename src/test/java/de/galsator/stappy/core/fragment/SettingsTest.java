/*
 * Robolectric tests for the settings in the left menu. Categories and regions are ticked or
 * unticked, and closing the menu is checked against the requests the test server recorded. Each
 * test notes the recorded request count before closing, so requested() only looks at requests sent
 * after that point. The tests then check the lists, backgrounds and start-page status that follow
 * the choice.
 */
package de.galsator.stappy.core.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import de.galsator.stappy.AppDriver;
import de.galsator.stappy.R;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.navigation.MenuDriver;
import de.galsator.stappy.server.StappyServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Path prefix that the recorded data requests contain.
     */
    private static final String DATA = "/data.backend.example/data/de.galsator.stappy.detmold/";

    @After
    public void endProcess() throws Exception {
        AppDriver.endProcess();
    }

    private static MainActivity openSettings() throws Exception {
        MainActivity main = AppDriver.launchAndDismissHint();
        MenuDriver.openSettings(main);
        return main;
    }

    /** The check box in the row of the settings list that shows the name. */
    private static CheckBox box(MainActivity main, String name) {
        // Starts at the view that shows the name and climbs parents until one contains a view with
        // the id checkBox. findViewById also searches the view itself and all its descendants, so
        // this stops at the first ancestor holding the row's box.
        View row = AppDriver.find(main.findViewById(R.id.left_drawer_content_2), name);
        while (row.findViewById(R.id.checkBox) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.checkBox);
    }

    /**
     * Only requests from index from onward count, so earlier traffic is ignored; a substring match
     * is enough. For example, with from 5 and 7 recorded requests, only indices 5 and 6 are
     * searched.
     */
    private static boolean requested(int from, String request) {
        List<String> requests = StappyServer.getRequests();
        for (String r : requests.subList(from, requests.size())) {
            if (r.contains(request)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void tickingCategoriesAndClosingSendsTheChoiceAndTheListsFollowIt() throws Exception {
        MainActivity main = openSettings();
        assertTrue(MenuDriver.shows(main, "Deutschland") && MenuDriver.shows(main, "Welt"));
        MenuDriver.tapSettingsIcon(main, "Veranstaltungen");
        for (String category : new String[]{"Konzerte", "Märkte & Feste", "Familie"}) {
            // All three event categories start ticked; the category name is the assertion message.
            assertTrue(category, box(main, category).isChecked());
        }
        MenuDriver.tapInLeftMenu(main, "Konzerte");
        assertFalse(box(main, "Konzerte").isChecked());

        // Request count before closing, so only the requests triggered by closing are checked.
        int sent = StappyServer.getRequests().size();
        MenuDriver.back(main);
        // %2C is a URL-encoded comma, so the parameter carries the list 42,43 after "Konzerte" was
        // unticked.
        assertTrue(AppDriver.waitFor(() -> requested(sent, DATA + "events?") && requested(sent, "kategorien=42%2C43&"), 10000));
        View start = main.findViewById(R.id.recyclerView);
        // The start list follows the choice: a market event stays and the concert disappears.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(start).contains("Wochenmarkt")
                && !AppDriver.texts(start).contains("Sommerkonzert im Stadtpark"), 10000));
    }

    @Test
    public void closingWithoutAChangeSendsNothingAndTheHeaderTicksAllAtOnce() throws Exception {
        MainActivity main = openSettings();
        MenuDriver.tapSettingsIcon(main, "Angebote");
        int sent = StappyServer.getRequests().size();
        MenuDriver.back(main);
        // A missing request can only be checked after waiting, so the test idles for 1000 ms
        // first.
        AppDriver.idle(1000);
        assertFalse(requested(sent, DATA + "angebote?"));

        MenuDriver.openLeftMenu(main);
        TextView header = AppDriver.find(main.findViewById(R.id.left_drawer_content_2), "Einstellungen");
        // Clicking the "Einstellungen" header unticks all three offer categories at once.
        MenuDriver.click(header);
        for (String category : new String[]{"Gastronomie", "Einzelhandel", "Dienstleistung"}) {
            assertFalse(category, box(main, category).isChecked());
        }
        MenuDriver.back(main);
        // With nothing ticked, the request carries an empty kategorien value.
        assertTrue(AppDriver.waitFor(() -> requested(sent, DATA + "angebote?") && requested(sent, "kategorien=&"), 10000));
    }

    /**
     * Returns the resource id the ImageView's drawable was created from, read through its
     * Robolectric shadow.
     */
    private static int shownImage(MainActivity main, int id) {
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theRegionChosenInTheSettingsNamesTheStartPageAndSetsItsWeatherAndBackgrounds() throws Exception {
        MainActivity main = openSettings();
        assertEquals(R.drawable.image_content_bg_blur, shownImage(main, R.id.leftMenuBackground));
        MenuDriver.tapSettingsIcon(main, "Regionen");
        for (String region : new String[]{"Lindenbrück-Mitte", "Nordstadt", "Südviertel", "Eichenhain"}) {
            // No region is ticked at first.
            assertFalse(region, box(main, region).isChecked());
        }
        MenuDriver.tapInLeftMenu(main, "Nordstadt");
        assertTrue(box(main, "Nordstadt").isChecked());

        int sent = StappyServer.getRequests().size();
        MenuDriver.back(main);
        // Choosing a region sends an options request rather than a category list.
        assertTrue(AppDriver.waitFor(() -> requested(sent, DATA + "options?"), 10000));
        assertEquals(R.drawable.image_region_nord_blur, shownImage(main, R.id.leftMenuBackground));
        assertEquals(R.drawable.image_region_nord_blur, shownImage(main, R.id.blurredImageView));
        // The start page shows the region when it is opened again.
        MenuDriver.click(AppDriver.find(main.findViewById(R.id.recyclerView), "Parken"));
        MenuDriver.back(main);
        TextView status = main.findViewById(R.id.statusText);
        assertTrue(status.getText().toString().startsWith("Nordstadt, "));
        // The weather request must use the coordinates and "hourly" type exactly as written in
        // this string.
        assertTrue(AppDriver.waitFor(() -> requested(sent, "wetter.php?lat=51.9610&lon=8.8750&type=hourly"), 10000));
    }
}
