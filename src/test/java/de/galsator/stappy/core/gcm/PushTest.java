/*
 * Robolectric tests for push handling. push() feeds a receive Intent into
 * StappyGcmListenerService. pushAndTap() reads the notification posted under the service's
 * notification id, fires its content PendingIntent and returns the activity Intent that was
 * started. The second test counts register requests on the test server and checks the
 * "sentTokenToServer" flag. It checks them first after launch and again after
 * StappyInstanceIDListenerService is started for a token renewal.
 */
package de.galsator.stappy.core.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.galsator.stappy.AppDriver;
import de.galsator.stappy.AppSettings;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.activity.WebViewActivity;
import de.galsator.stappy.core.navigation.MenuDriver;
import de.galsator.stappy.server.StappyServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Prefix of a recorded registration request; registrations() counts requests that start with
     * it.
     */
    private static final String REGISTER = "POST /data.backend.example/data/de.galsator.stappy.detmold/gcm/register?";

    @After
    public void endProcess() throws Exception {
        AppDriver.endProcess();
    }

    /** Delivers a push message as Play services would. */
    private static void push(String title, String message, String data) {
        // The data extra is added only when given, so a null data pushes a message without it.
        Intent receive = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("from", "4711").putExtra("title", title).putExtra("message", message);
        if (data != null) {
            receive.putExtra("data", data);
        }
        // create() and then startCommand with flags 0 and start id 1 run the service the way the
        // system would for one delivery.
        Robolectric.buildService(StappyGcmListenerService.class, receive).create().startCommand(0, 1);
    }

    /** Delivers a push message as Play services would, and taps the notification it makes. */
    private static Intent pushAndTap(String title, String message, String data) throws Exception {
        push(title, message, data);
        Context app = RuntimeEnvironment.getApplication();
        // The notification is looked up by NOTIFICATION_ID. The first test's title check passes
        // only if a later push replaced an earlier one under that id.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(StappyGcmListenerService.NOTIFICATION_ID);
        assertEquals(title, notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(message, notification.extras.getString(Notification.EXTRA_TEXT));
        // Firing the content PendingIntent starts an activity, which Robolectric records; the next
        // line reads it.
        notification.contentIntent.send();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static int registrations() {
        int count = 0;
        for (String request : StappyServer.getRequests()) {
            if (request.startsWith(REGISTER)) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void pushMessagesOpenTheWebPageThePvCalculatorOrTheApp() throws Exception {
        MainActivity main = AppDriver.launchAndDismissHint();

        push("Umfrage", "Ihre Meinung zählt",
                "{\"type\":\"website\",\"url\":\"http:\\/\\/data.backend.example\\/data\\/de.galsator.stappy.detmold\\/umfrage\"}");
        Intent web = pushAndTap("Gewinnspiel", "Jetzt mitmachen!",
                "{\"type\":\"website\",\"url\":\"http:\\/\\/data.backend.example\\/data\\/de.galsator.stappy.detmold\\/gewinnspiel\"}");
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The expected URL lacks the path segment the pushed url had between the host and
        // "gewinnspiel".
        assertEquals("http://data.backend.example/gewinnspiel", web.getStringExtra("url"));

        Intent plain = pushAndTap("Lindenbrück", "Neue Nachrichten", null);
        assertEquals(MainActivity.class.getName(), plain.getComponent().getClassName());
        // A push without data opens MainActivity with no "push" extra.
        assertNull(plain.getStringExtra("push"));

        // Type "pv" with an empty url reaches MainActivity as the "push" extra "pv".
        Intent pv = pushAndTap("Solarrechner", "Ihr Dach hat Potenzial", "{\"type\":\"pv\",\"url\":\"\"}");
        assertEquals("pv", pv.getStringExtra("push"));
        // The notification clears the task down to a new main screen.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
        // A new main screen is built from the notification's Intent and must offer the way to the
        // solar calculator.
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, pv).setup().get();
        MenuDriver.settle(opened);
        assertTrue(MenuDriver.shows(opened, "Zum Solarrechner"));
    }

    @Test
    public void theTokenIsRegisteredWithTheServerAndAgainWhenItIsRenewed() throws Exception {
        AppDriver.launchAndDismissHint();
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences flags = PreferenceManager.getDefaultSharedPreferences(app);
        // Polls up to 10 seconds for the first registration; the default false means the flag must
        // be stored as true.
        assertTrue(AppDriver.waitFor(() -> registrations() > 0, 10000));
        assertTrue(flags.getBoolean("sentTokenToServer", false));
        assertFalse(app.getSharedPreferences(AppSettings.SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE)
                .getString("gcmToken", "").isEmpty());

        int before = registrations();
        Robolectric.buildService(StappyInstanceIDListenerService.class, new Intent("com.google.android.gms.iid.InstanceID"))
                .create().startCommand(0, 1);
        // The default true means the flag must be stored as false right after renewal starts,
        // before registration runs again.
        assertFalse(flags.getBoolean("sentTokenToServer", true));
        // Renewal must send one more registration than before and set the flag back to true.
        assertTrue(AppDriver.waitFor(() -> registrations() > before && flags.getBoolean("sentTokenToServer", false), 10000));
    }
}
