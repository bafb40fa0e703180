/*
 * Robolectric tests for the two start paths. On a first launch, options are loaded and the start
 * page appears once the hint is dismissed. On a later start with a fresh options timestamp stored,
 * the splash screen stays up for a while before it starts the next activity.
 */
package de.galsator.stappy.core.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.galsator.stappy.AppDriver;
import de.galsator.stappy.AppSettings;
import de.galsator.stappy.core.database.DataAccess;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void endProcess() throws Exception {
        AppDriver.endProcess();
    }

    @Test
    public void firstStartLoadsOptionsThenShowsTheStartPage() throws Exception {
        MainActivity main = AppDriver.launch();
        // Options set 4 must hold data after the first launch.
        assertFalse(DataAccess.getInstance().getOptionen(4).getDataset().isEmpty());
        View root = main.getWindow().getDecorView();
        // The hint's "Verstanden" button is tapped first; the start page entry is then polled for
        // up to 5 seconds.
        AppDriver.tap(AppDriver.find(root, "Verstanden"));
        assertTrue(AppDriver.waitFor(() -> AppDriver.find(root, "Sommerkonzert im Stadtpark") != null, 5000));
    }

    @Test
    public void laterStartWaitsOnTheSplashScreen() throws Exception {
        AppDriver.startServer();
        RuntimeEnvironment.getApplication().getSharedPreferences(AppSettings.SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE)
                .edit().putLong("timestamp_update_options", System.currentTimeMillis()).commit();
        long start = System.currentTimeMillis();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(AppDriver.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, 5000));
        // At least 1500 ms must pass between building the splash screen and the start of the next
        // activity.
        assertTrue(System.currentTimeMillis() - start >= 1500);
    }
}
