/*
 * Checks that ApiRequest.getOptions sends GET_OPTIONS_FINISHED_ACTION through
 * LocalBroadcastManager after a fetch, even when the server cannot be reached. A receiver counts
 * the broadcasts, and the test waits for the count to reach each expected value.
 */
package de.galsator.stappy.core.networking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.galsator.stappy.AppDriver;
import de.galsator.stappy.core.activity.SplashActivity;
import de.galsator.stappy.core.database.DataAccess;
import de.galsator.stappy.core.utils.ConfigHelper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void endProcess() throws Exception {
        AppDriver.endProcess();
    }

    @Test
    public void firstStartOptionsBroadcastAlsoWhenTheServerIsDown() throws Exception {
        AppDriver.startServer();
        // A one-element array lets the anonymous receiver raise a counter that the effectively
        // final capture rule would otherwise forbid.
        final int[] broadcasts = {0};
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                broadcasts[0]++;
            }
        }, new IntentFilter(SplashActivity.GET_OPTIONS_FINISHED_ACTION));
        ApiRequest.getInstance().getOptions(context, false);
        ApiRequest.getInstance().getOptions(context, true);
        // The two calls, with false and then with true, are expected to bring the count to 1
        // within ten seconds.
        assertTrue(AppDriver.waitFor(() -> broadcasts[0] == 1, 10000));
        assertFalse(DataAccess.getInstance().getOptionen(4).getDataset().isEmpty());
        // Points the server setting at local port 9, where no test server was started, so the next
        // fetch fails.
        System.setProperty(ConfigHelper.SERVER_PROPERTY, "http://127.0.0.1:9");
        try {
            ApiRequest.getInstance().getOptions(context, true);
            assertTrue(AppDriver.waitFor(() -> broadcasts[0] == 2, 10000));
        } finally {
            // Calls startServer again, also when the wait fails, as at the test's start.
            AppDriver.startServer();
        }
    }
}
