/*
 * Two tests open the traffic reports screen from the Mobilität menu. One expects the reports
 * served by the test server and a hidden empty-list text. The other points the server property at
 * an address that cannot be reached and expects the empty-list text instead.
 */
package de.galsator.stappy.content.verkehrsmeldungen;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.galsator.stappy.AppDriver;
import de.galsator.stappy.R;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.utils.ConfigHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class VerkehrsmeldungenTest {

    @After
    public void endProcess() throws Exception {
        AppDriver.endProcess();
        // Unlike the other test classes, this one starts the server again after ending the
        // process, because withoutReportsTheEmptyText changes the server property for its run.
        AppDriver.startServer();
    }

    private static View open(MainActivity main) throws Exception {
        AppDriver.openFromLeftMenu(main, "Mobilität");
        AppDriver.tap(AppDriver.find(main.findViewById(R.id.left_drawer_content_2), "Verkehrsmeldungen"));
        return main.findViewById(R.id.fragment_container_main);
    }

    @Test
    public void reportsFromTheConfiguredUrl() throws Exception {
        View screen = open(AppDriver.launchAndDismissHint());
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(screen).contains("Bahnhof: Aufzug außer Betrieb"), 5000));
        assertTrue(AppDriver.texts(screen).contains("Linie 3: Umleitung wegen Baustelle"));
        assertTrue(AppDriver.texts(screen).contains("Haltestelle Lindenallee entfällt, Ersatzhaltestelle Nordring."));
        // With reports present, the empty-list text is GONE, not just invisible.
        assertEquals(View.GONE, screen.findViewById(R.id.txtNoEntries).getVisibility());
    }

    @Test
    public void withoutReportsTheEmptyText() throws Exception {
        MainActivity main = AppDriver.launchAndDismissHint();
        // The property is changed after launch but before the screen opens, so the report request
        // goes to port 1 on the local host.
        System.setProperty(ConfigHelper.SERVER_PROPERTY, "http://127.0.0.1:1");
        View screen = open(main);
        // A fixed 1000 ms gives the failed request time to end before the empty text is checked.
        AppDriver.idle(1000);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtNoEntries).getVisibility());
        assertTrue(AppDriver.texts(screen).contains("Zurzeit liegen keine Meldungen vor."));
    }
}
