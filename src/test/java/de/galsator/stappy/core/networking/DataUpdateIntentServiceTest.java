/*
 * Checks which data sets MainActivity fetches again when it is resumed. The test reads the request
 * log that StappyServer records. Each set's last update is stored in shared preferences under
 * "timestamp_update_" plus the set's name. minutesAgo backdates a set, leaveAndComeBack pauses and
 * resumes the activity, and fetchedSince compares the sets requested since then with the expected
 * ones. A timestamp reset makes the content sets due again, and with no active network nothing is
 * fetched.
 */
package de.galsator.stappy.core.networking;

import android.app.Instrumentation;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import de.galsator.stappy.AppDriver;
import de.galsator.stappy.AppSettings;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.server.StappyServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DataUpdateIntentServiceTest {

    private static final String DATA = "/data.backend.example/data/de.galsator.stappy.detmold/";
    /**
     * Preference keys that must all hold a timestamp after the first launch. Some request names
     * differ from these keys, for example "start" for "start_extra".
     */
    private static final String[] SETS = {"options", "stadtwerk_options", "stadtinfo_options", "vereine", "blog",
            "start_extra", "lokalenews", "tickernews", "vereinsnews", "events", "angebote", "mittagsangebote", "werbung",
            "garbage_filter"};

    @After
    public void endProcess() throws Exception {
        AppDriver.endProcess();
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(AppSettings.SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
    }

    private static void minutesAgo(String set, long minutes) {
        // commit writes synchronously, so the backdated value is visible before the activity
        // resumes. For example, 359 minutes puts the timestamp 21,540,000 ms in the past.
        prefs().edit().putLong("timestamp_update_" + set, System.currentTimeMillis() - minutes * 60000).commit();
    }

    /** The data sets fetched since the request with the index (not the single items they lead to). */
    private static List<String> fetchedSince(int before) {
        List<String> sets = new ArrayList<>();
        List<String> requests = StappyServer.getRequests();
        for (String request : requests.subList(before, requests.size())) {
            // 4 is the length of "GET ". For example, the prefix followed by "events?x=1" yields
            // "events". Requests without the prefix become "/", and like item paths containing
            // "/", they are dropped.
            String path = request.startsWith("GET " + DATA) ? request.substring(4 + DATA.length()).split("\\?")[0] : "/";
            if (!path.contains("/")) {
                sets.add(path);
            }
        }
        // Sorting in natural order makes the comparison independent of request order, so expected
        // lists are written alphabetically.
        sets.sort(null);
        return sets;
    }

    /** The user leaves the app and comes back; then exactly these data sets are fetched. */
    private static void leaveAndComeBack(MainActivity main, String... fetched) throws Exception {
        int before = StappyServer.getRequests().size();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnResume(main);
        List<String> expected = List.of(fetched);
        // The wait's result is ignored. The extra second of idling lets late requests arrive, so
        // the assertion also catches sets fetched beyond the expected ones.
        AppDriver.waitFor(() -> fetchedSince(before).equals(expected), 10000);
        AppDriver.idle(1000);
        assertEquals(expected, fetchedSince(before));
    }

    @Test
    public void comingBackFetchesWhatIsDueAndNotWhatIsFreshAndAResetMakesTheContentDue() throws Exception {
        MainActivity main = AppDriver.launchAndDismissHint();
        assertTrue(AppDriver.waitFor(() -> {
            for (String set : SETS) {
                if (prefs().getLong("timestamp_update_" + set, 0) == 0) {
                    return false;
                }
            }
            return true;
        }, 10000));
        // Right after the first launch every set is fresh, so resuming fetches nothing.
        leaveAndComeBack(main);

        // The test expects 359 minutes to be too recent for events, while 61 minutes for angebote
        // and 720 for options count as due.
        minutesAgo("events", 359);
        minutesAgo("angebote", 61);
        minutesAgo("options", 720);
        leaveAndComeBack(main, "angebote", "options");

        DataUpdateIntentService.startResetTimestamps(main);
        // Runs the service started by the reset. The next resume refetches the content sets but
        // not the options sets.
        AppDriver.runStartedServices();
        leaveAndComeBack(main, "angebote", "events", "lokalnews", "mittagsangebote", "start", "ticker", "vereine",
                "vereinsnews", "werbung");

        DataUpdateIntentService.startResetTimestamps(main);
        AppDriver.runStartedServices();
        // Without an active network, resuming fetches nothing even though the reset made the
        // content due.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        leaveAndComeBack(main);
    }
}
