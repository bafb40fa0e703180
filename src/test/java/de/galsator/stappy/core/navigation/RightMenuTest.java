/*
 * Opens the right drawer through its opener view and checks that every entry acts as its content
 * type requires. A group entry shows its children on the first tap and hides them on the second. A
 * child with details starts DetailActivity with a serialized StappyStadtinfo under "contentItem".
 * Screen entries close the drawer and set the toolbar title, and a web entry starts
 * WebViewActivity.
 */
package de.galsator.stappy.core.navigation;

import android.content.Intent;
import android.support.v4.view.GravityCompat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.galsator.stappy.AppDriver;
import de.galsator.stappy.R;
import de.galsator.stappy.core.activity.DetailActivity;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.activity.WebViewActivity;
import de.galsator.stappy.core.objects.StappyStadtinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RightMenuTest {

    @After
    public void endProcess() throws Exception {
        AppDriver.endProcess();
    }

    private static void open(MainActivity main) throws Exception {
        // MenuDriver.click climbs to the first clickable view and settles the window, so the
        // drawer's slide is finished before isOpen is checked.
        MenuDriver.click(main.findViewById(R.id.rightOpener));
        assertTrue(MenuDriver.isOpen(main, GravityCompat.END));
    }

    @Test
    public void rightMenuEntriesOpenWhatTheirContentTypeStandsFor() throws Exception {
        MainActivity main = AppDriver.launchAndDismissHint();
        open(main);
        MenuDriver.tapInRightMenu(main, "Strom & Gas");
        assertTrue(MenuDriver.shows(main, "Tarife") && MenuDriver.shows(main, "Energiespartipps"));
        MenuDriver.tapInRightMenu(main, "Tarife");
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Tarife", ((StappyStadtinfo) detail.getSerializableExtra("contentItem")).getName());
        // A second tap on the group entry collapses it, so its child is no longer shown.
        MenuDriver.tapInRightMenu(main, "Strom & Gas");
        assertFalse(MenuDriver.shows(main, "Tarife"));

        // Each pair holds an entry's caption and a text its screen must show. A null text, as for
        // "Ladesäulen", checks only the drawer and the title.
        String[][] entries = {{"Zählerstand melden", "Zählerstand eingeben"}, {"Störung melden", "Schaden melden"},
                {"Solarrechner", "Zum Solarrechner"}, {"Bäder", "Stadtbad Lindenbrück"}, {"Ladesäulen", null}};
        for (String[] entry : entries) {
            // A screen entry closes the drawer, so it is reopened before each entry after the
            // first. The first entry follows the group taps while the drawer is still open.
            if (!MenuDriver.isOpen(main, GravityCompat.END)) {
                open(main);
            }
            MenuDriver.tapInRightMenu(main, entry[0]);
            assertFalse(MenuDriver.isOpen(main, GravityCompat.END));
            assertEquals(entry[0], MenuDriver.title(main));
            assertTrue(entry[1] == null || MenuDriver.shows(main, entry[1]));
        }

        open(main);
        MenuDriver.tapInRightMenu(main, "Stadtwerke online");
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // Only the end of the URL is checked, so any scheme or prefix before the host passes.
        assertTrue(web.getStringExtra("url").endsWith("/www.lindenbrueck.example/stadtwerke"));
    }
}
