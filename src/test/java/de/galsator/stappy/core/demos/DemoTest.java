/*
 * A Robolectric test of the one-time demo overlays and the settings reminder on the main and
 * detail screens. The two helpers repeat the path the test takes through the app: open the events
 * tile, then open the first event as a freshly built DetailActivity. Calling them in rounds shows
 * how often each overlay comes back. Destroying and relaunching MainActivity at the end shows that
 * the dismissed welcome screen stays dismissed.
 */
package de.galsator.stappy.core.demos;

import android.content.Intent;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.galsator.stappy.AppDriver;
import de.galsator.stappy.R;
import de.galsator.stappy.core.activity.DetailActivity;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.navigation.MenuDriver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DemoTest {

    @After
    public void endProcess() throws Exception {
        AppDriver.endProcess();
    }

    /**
     * Waits up to 10 seconds for the "Veranstaltungen" tile in the start list, then clicks it.
     */
    private static void openEvents(MainActivity main) throws Exception {
        View start = main.findViewById(R.id.recyclerView);
        assertTrue(AppDriver.waitFor(() -> AppDriver.find(start, "Veranstaltungen") != null, 10000));
        MenuDriver.click(AppDriver.find(start, "Veranstaltungen"));
    }

    /**
     * Each call builds a new DetailActivity from the Intent the tap started, so a second call
     * shows whether an overlay returns on a fresh detail screen. The 500 ms idle and settle give
     * the detail screen time to show any overlay before the caller checks.
     */
    private static DetailActivity openFirstEvent(MainActivity main) throws Exception {
        assertTrue(AppDriver.waitFor(() -> MenuDriver.shows(main, "Sommerkonzert im Stadtpark"), 10000));
        AppDriver.tap(AppDriver.find(main.findViewById(R.id.fragment_container_main), "Sommerkonzert im Stadtpark"));
        MenuDriver.settle(main);
        Intent detail = shadowOf(main).getNextStartedActivity();
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, detail).setup().get();
        AppDriver.idle(500);
        MenuDriver.settle(activity);
        return activity;
    }

    @Test
    public void demosAndTheSettingsReminderAppearOnlyAsOftenAsMeantAndAreRemembered() throws Exception {
        MainActivity main = AppDriver.launch();
        MenuDriver.tapShown(main, "Verstanden");
        // After "Verstanden" the welcome overlay is gone.
        assertFalse(MenuDriver.shows(main, "Willkommen!"));

        openEvents(main);
        // The first visit to the events shows "Hinweis" and then, after it is dismissed,
        // "Blättern".
        assertTrue(MenuDriver.shows(main, "Hinweis"));
        MenuDriver.tapShown(main, "Verstanden");
        assertTrue(MenuDriver.shows(main, "Blättern"));
        MenuDriver.tapShown(main, "Verstanden");
        DetailActivity detail = openFirstEvent(main);
        assertTrue(MenuDriver.shows(detail, "Aktionen"));
        MenuDriver.tapShown(detail, "Verstanden");
        // Once dismissed, "Aktionen" is not shown on this detail screen or on a newly opened one.
        assertFalse(MenuDriver.shows(detail, "Aktionen"));
        assertFalse(MenuDriver.shows(openFirstEvent(main), "Aktionen"));

        // The settings reminder comes a second time, then no more; the other demos come once.
        MenuDriver.back(main);
        openEvents(main);
        assertTrue(MenuDriver.shows(main, "Hinweis"));
        MenuDriver.tapShown(main, "Verstanden");
        assertFalse(MenuDriver.shows(main, "Blättern"));
        MenuDriver.back(main);
        openEvents(main);
        assertFalse(MenuDriver.shows(main, "Hinweis") || MenuDriver.shows(main, "Blättern"));

        // The app is opened anew after its screen was closed.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
        MainActivity again = AppDriver.launch();
        assertTrue(AppDriver.waitFor(() -> MenuDriver.shows(again, "Mittagstisch"), 10000));
        assertFalse(MenuDriver.shows(again, "Willkommen!"));
    }
}
