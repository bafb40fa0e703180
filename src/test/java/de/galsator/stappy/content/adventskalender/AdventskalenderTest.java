package de.galsator.stappy.content.adventskalender;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import de.galsator.stappy.AppDriver;
import de.galsator.stappy.content.ContentDriver;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.database.DataAccess;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdventskalenderTest {

    @After
    public void endProcess() throws Exception {
        AppDriver.endProcess();
    }

    @Test
    public void doorsOfDaysThatHaveComeOpenTheirDialogAndLaterOnesStayShut() throws Exception {
        MainActivity main = AppDriver.launchAndDismissHint();
        // The calendar opens doors only in the December of the year it was made for, and reads the
        // day from the JVM's wall clock (java.util.Calendar), which a test cannot set. So the
        // screen gets the day it reads from the clock as on 10 December of that year.
        main.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager manager, Fragment fragment, View view, Bundle state) {
                if (fragment instanceof AdventskalenderOverviewFragment) {
                    try {
                        Field day = AdventskalenderOverviewFragment.class.getDeclaredField("dayOfMonth");
                        day.setAccessible(true);
                        day.setInt(fragment, 10);
                    } catch (ReflectiveOperationException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        }, false);
        RecyclerView doors = ContentDriver.open(main, "Adventskalender");
        // The weather forecast another screen asks for reaches this screen too, and leaves the doors.
        DataAccess.getInstance().getWeatherDailyForecastList();
        AppDriver.idle(1000);

        AppDriver.tap(ContentDriver.scrollTo(doors, "3"));
        Dialog door = ShadowDialog.getLatestDialog();
        assertTrue(door instanceof AdventDialog && door.isShowing());
        assertTrue(AppDriver.texts(door.getWindow().getDecorView()).contains("Eintritt ins Stadtbad"));
        door.dismiss();

        AppDriver.tap(ContentDriver.scrollTo(doors, "20"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
