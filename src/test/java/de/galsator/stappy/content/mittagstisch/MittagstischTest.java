/*
 * Robolectric tests of the lunch list, reached through the main activity. The first test checks
 * the grouped list: places under day headers, a double tap that brings up a place's overview, its
 * header leading to the map, and a dish opening the detail screen. The second checks that an
 * offers update, fired when the app comes back, leaves the lunch list and its requests alone. The
 * third swaps the application's resources before launch so that a boolean flag turns on the
 * single-list variant reached from the start page. The process is ended after every test.
 */
package de.galsator.stappy.content.mittagstisch;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import androidx.test.platform.app.InstrumentationRegistry;

import java.lang.reflect.Field;
import java.util.List;

import de.galsator.stappy.AppDriver;
import de.galsator.stappy.AppSettings;
import de.galsator.stappy.R;
import de.galsator.stappy.content.ContentDriver;
import de.galsator.stappy.core.activity.DetailActivity;
import de.galsator.stappy.core.activity.DetailDriver;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.activity.MapActivity;
import de.galsator.stappy.core.navigation.MenuDriver;
import de.galsator.stappy.core.objects.StappyAngebot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MittagstischTest {

    @After
    public void endProcess() throws Exception {
        AppDriver.endProcess();
    }

    @Test
    public void theGroupedLunchListShowsThePlacesUnderTheirDays() throws Exception {
        MainActivity main = AppDriver.launchAndDismissHint();
        RecyclerView list = ContentDriver.open(main, "Mittagstisch");
        // The header texts above the currywurst row are kept for comparison; the schnitzel row
        // having a different header shows that the two dishes sit under different days.
        List<String> tomorrow = ContentDriver.header(list, ContentDriver.scrollTo(list, "Currywurst mit Pommes"));
        TextView schnitzel = ContentDriver.scrollTo(list, "Schnitzel mit Bratkartoffeln");
        assertNotEquals(tomorrow, ContentDriver.header(list, schnitzel));

        // A double tap on a dish brings up the overview row of its place.
        ContentDriver.doubleTap(schnitzel);
        TextView overview = DetailDriver.waitForText(list, "Übersicht Ratskeller");
        // Tapping that row's header at the x position taken from mapX must start MapActivity.
        ContentDriver.tapHeader(list, overview, ContentDriver.mapX(list));
        assertEquals(MapActivity.class.getName(), DetailDriver.nextStarted().getComponent().getClassName());

        AppDriver.tap(ContentDriver.scrollTo(list, "Gemüselasagne"));
        // Tapping a dish itself starts DetailActivity with the dish as the "contentItem" extra.
        Intent detail = DetailDriver.nextStarted();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Gemüselasagne", ((StappyAngebot) detail.getSerializableExtra("contentItem")).getTitle());
    }

    @Test
    public void theOffersUpdatedOnReturningToTheAppLeaveTheLunchList() throws Exception {
        MainActivity main = AppDriver.launchAndDismissHint();
        RecyclerView list = ContentDriver.open(main, "Mittagstisch");
        DetailDriver.waitForText(list, "Schnitzel mit Bratkartoffeln");
        // Request counts taken before the return to the app: the offers must be asked for again,
        // and the lunch offers must not.
        int asked = ContentDriver.requests("/angebote?").size();
        int lunchAsked = ContentDriver.requests("/mittagsangebote?").size();
        // An hour later the user comes back to the app, and the offers are due for an update.
        main.getSharedPreferences(AppSettings.SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE).edit().putLong("timestamp_update_angebote", 0).commit();
        // A pause followed by a resume, called through the instrumentation, plays the user's
        // return to the app.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertTrue(AppDriver.waitFor(() -> ContentDriver.requests("/angebote?").size() > asked, 5000));
        // Extra idle time after the offers request, so that any reaction of the lunch list has
        // happened before the counts are compared.
        AppDriver.idle(1000);
        // The lunch list takes no notice of the offers (it would show them and page on with their
        // page count).
        assertEquals(lunchAsked, ContentDriver.requests("/mittagsangebote?").size());
        list.scrollToPosition(0);
        DetailDriver.waitForText(list, "Schnitzel mit Bratkartoffeln");
        // The offer text must not have been added to the lunch list.
        assertNull(AppDriver.find(list, "Zwei Pizzen zum Preis von einer"));
    }

    @Test
    public void withItsFlagTheStartPageOpensTheSingleLunchList() throws Exception {
        // The app as built with mittagsangebote_single on.
        Application app = RuntimeEnvironment.getApplication();
        Context base = ((ContextWrapper) app).getBaseContext();
        Resources resources = base.getResources();
        // A Resources object built on the same assets, metrics and configuration. getBoolean
        // answers true for mittagsangebote_single and defers to the real value for every other id.
        Resources flagged = new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
            @Override
            public boolean getBoolean(int id) {
                return id == R.bool.mittagsangebote_single || super.getBoolean(id);
            }
        };
        // The copy also gets the original's class loader through the private mClassLoader field.
        Field loader = Resources.class.getDeclaredField("mClassLoader");
        loader.setAccessible(true);
        loader.set(flagged, loader.get(resources));
        // The copy then replaces mResources in the application's base context, so resource lookups
        // through that context see the flag. This has to happen before the launch below.
        Field field = base.getClass().getDeclaredField("mResources");
        field.setAccessible(true);
        field.set(base, flagged);

        MainActivity main = AppDriver.launchAndDismissHint();
        MenuDriver.click(ContentDriver.scrollTo(ContentDriver.list(main), "Mittagstisch"));
        // Closes the hints that show over the opened lunch list before it is read.
        DetailDriver.closeHints(main);
        RecyclerView list = ContentDriver.list(main);
        // The test tells the single list apart from the grouped one by its having no item
        // decorations.
        assertEquals(0, list.getItemDecorationCount());
        DetailDriver.waitForText(list, "Schnitzel mit Bratkartoffeln");
        AppDriver.tap(ContentDriver.scrollTo(list, "Currywurst mit Pommes"));
        // A dish in the single list still opens the detail screen, carrying the dish as
        // "contentItem".
        assertEquals("Currywurst mit Pommes", ((StappyAngebot) DetailDriver.nextStarted().getSerializableExtra("contentItem")).getTitle());
    }
}
