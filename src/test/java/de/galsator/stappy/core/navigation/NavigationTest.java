/*
 * Drives MainActivity under Robolectric through MenuDriver and checks navigation from the left
 * menu and the back button. The first test checks what entries of each kind do: an entry that
 * starts WebViewActivity with a "url" extra, a screen entry that closes the drawer and sets the
 * toolbar title, a submenu entry that shows its child entries, and an app entry that leads to the
 * store until installApp registers the package. The second test checks the order in which back
 * unwinds: drawer, then screens, then the start page, then a question before leaving.
 */
package de.galsator.stappy.core.navigation;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import de.galsator.stappy.AppDriver;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.activity.WebViewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * JUnit runs this after each test, also after a failed one, so that no test starts from the
     * state another one left behind.
     */
    @After
    public void endProcess() throws Exception {
        AppDriver.endProcess();
    }

    @Test
    public void leftMenuOpensScreensSubmenusWebsitesAndApps() throws Exception {
        MainActivity main = AppDriver.launchAndDismissHint();
        MenuDriver.openLeftMenu(main);
        assertTrue(MenuDriver.isLeftOpen(main));
        MenuDriver.tapInLeftMenu(main, "Stadtportal");
        // getNextStartedActivity hands out each started intent once, so every check here reads the
        // activity started by the tap just before it.
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.lindenbrueck.example/", web.getStringExtra("url"));

        // The drawer is not reopened here: the test expects it to stay open after an entry that
        // starts another activity. A screen entry then closes it and puts its caption in the
        // toolbar title.
        MenuDriver.tapInLeftMenu(main, "Apotheken");
        assertFalse(MenuDriver.isLeftOpen(main));
        assertEquals("Apotheken", MenuDriver.title(main));

        MenuDriver.openLeftMenu(main);
        // A submenu entry keeps the drawer open and shows its child entries in it, which the next
        // line checks by their captions.
        MenuDriver.tapInLeftMenu(main, "Mobilität");
        assertTrue(MenuDriver.shows(main, "Fahrplan") && MenuDriver.shows(main, "Verkehrsmeldungen"));
        MenuDriver.tapInLeftMenu(main, "Parken per App");
        // While the package is not installed, the app entry starts the store's details page for it
        // instead of the app.
        assertEquals("market://details?id=de.lindenbrueck.parken", shadowOf(main).getNextStartedActivity().getDataString());
        installApp("de.lindenbrueck.parken");
        // The same entry, once a launcher activity exists for the package, starts that app.
        MenuDriver.tapInLeftMenu(main, "Parken per App");
        assertEquals("de.lindenbrueck.parken", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());

        // A screen entry tapped from inside the submenu also closes the drawer.
        MenuDriver.tapInLeftMenu(main, "Parkhäuser");
        assertFalse(MenuDriver.isLeftOpen(main));
        assertEquals("Parkhäuser", MenuDriver.title(main));
    }

    @Test
    public void backClosesTheMenuThenPopsScreensThenReturnsToStartAndAsksBeforeLeaving() throws Exception {
        MainActivity main = AppDriver.launchAndDismissHint();
        MenuDriver.openLeftMenu(main);
        // With the drawer open, back only closes the drawer and leaves the screen as it was.
        MenuDriver.back(main);
        assertFalse(MenuDriver.isLeftOpen(main));

        MenuDriver.openLeftMenu(main);
        MenuDriver.tapInLeftMenu(main, "Veranstaltungen");
        assertTrue(MenuDriver.shows(main, "Hinweis"));
        // Each back removes one layer: the hint first, then the list with "Blättern", then the
        // screen the menu opened.
        MenuDriver.back(main);
        assertTrue(MenuDriver.shows(main, "Blättern") && !MenuDriver.shows(main, "Hinweis"));
        MenuDriver.back(main);
        assertTrue(MenuDriver.shows(main, "Sommerkonzert im Stadtpark") && !MenuDriver.shows(main, "Blättern"));
        MenuDriver.back(main);
        // An empty toolbar title together with the start page's content marks the start page.
        assertEquals("", MenuDriver.title(main));
        assertTrue(MenuDriver.shows(main, "Mittagstisch"));

        // On the start page, back shows a question dialog instead of finishing the activity.
        MenuDriver.back(main);
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Möchten Sie die App wirklich beenden?", dialog.getMessage().toString());
        // The negative button closes the dialog, and the activity must go on running.
        MenuDriver.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(main.isFinishing());
    }

    /** Installs an app with a launcher screen on the device. */
    private static void installApp(String packageName) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher activity is named after the package plus ".Start". Adding it together with
        // a MAIN/LAUNCHER intent filter lets the package manager resolve a launch intent for the
        // package.
        ComponentName launcher = new ComponentName(packageName, packageName + ".Start");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }
}
