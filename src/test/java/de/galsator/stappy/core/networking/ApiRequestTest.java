package de.galsator.stappy.core.networking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import de.galsator.stappy.AppDriver;
import de.galsator.stappy.core.activity.SplashActivity;
import de.galsator.stappy.core.database.DataAccess;
import de.galsator.stappy.core.objects.StappyNotdienst;
import de.galsator.stappy.core.utils.ConfigHelper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {

    /** Collects what the bus delivers, as a screen's subscriber would. */
    public static class Screen {
        final List<Object> received = new ArrayList<>();

        @Subscribe
        public void list(ArrayList<StappyNotdienst> list) {
            received.add(list);
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final Screen screen = new Screen();

    @Before
    public void register() throws Exception {
        AppDriver.startServer();
        EventBus.getInstance().register(screen);
    }

    @After
    public void endProcess() throws Exception {
        EventBus.getInstance().unregister(screen);
        AppDriver.endProcess();
    }

    @Test
    public void shownListIsPostedNearestFirst() throws Exception {
        ApiRequest.getInstance().getNotdienste(context, "51.9385", "8.8790", 50);
        assertTrue(AppDriver.waitFor(() -> !screen.received.isEmpty(), 10000));
        @SuppressWarnings("unchecked")
        ArrayList<StappyNotdienst> list = (ArrayList<StappyNotdienst>) screen.received.get(0);
        assertFalse(list.isEmpty());
        double previous = 0;
        for (StappyNotdienst notdienst : list) {
            double d = Math.hypot(Double.parseDouble(notdienst.getLatitude()) - 51.9385,
                    (Double.parseDouble(notdienst.getLongitude()) - 8.8790) * Math.cos(Math.toRadians(51.9385)));
            assertTrue(d >= previous);
            previous = d;
        }
    }

    @Test
    public void firstStartOptionsBroadcastAlsoWhenTheServerIsDown() throws Exception {
        final int[] broadcasts = {0};
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                broadcasts[0]++;
            }
        }, new IntentFilter(SplashActivity.GET_OPTIONS_FINISHED_ACTION));
        ApiRequest.getInstance().getOptions(context, false);
        ApiRequest.getInstance().getOptions(context, true);
        assertTrue(AppDriver.waitFor(() -> broadcasts[0] == 1, 10000));
        assertFalse(DataAccess.getInstance().getOptionen(4).getDataset().isEmpty());
        System.setProperty(ConfigHelper.SERVER_PROPERTY, "http://127.0.0.1:9");
        try {
            ApiRequest.getInstance().getOptions(context, true);
            assertTrue(AppDriver.waitFor(() -> broadcasts[0] == 2, 10000));
        } finally {
            AppDriver.startServer();
        }
    }
}
