package de.galsator.stappy.content.kino;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import de.galsator.stappy.AppDriver;
import de.galsator.stappy.R;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.server.StappyServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the cinema tests do as a user and as the OS: the cinema sub-menu, the location dialog,
 * moving between activities, the day picker, the map.
 */
final class KinoDriver {

    private KinoDriver() {
    }

    /** Starts the app and opens "Kino" and then the entry with the caption in its sub-menu. */
    static MainActivity openKino(String caption) throws Exception {
        MainActivity main = AppDriver.launchAndDismissHint();
        AppDriver.openFromLeftMenu(main, "Kino", caption);
        return main;
    }

    /** Ends the app's process; the next launch starts a new one (its Application.onCreate first). */
    static void restartProcess() throws Exception {
        AppDriver.endProcess();
        RuntimeEnvironment.getApplication().onCreate();
    }

    /** Answers the app's location permission dialog with "allow". */
    static void allowLocation(MainActivity main) {
        assertNotNull("no permission dialog", shadowOf(main).getLastRequestedPermission());
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode, permissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
    }

    /** Opens the activity the screen started, with the screen paused below it as the OS does. */
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> cls) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(from);
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        AppDriver.idle(300);
        return controller;
    }

    /** Leaves the top activity (back) and resumes the one below. */
    static void back(ActivityController<?> top, Activity below) throws Exception {
        top.get().finish();
        top.pause().stop().destroy();
        ReflectionHelpers.callInstanceMethod(Activity.class, below, "performResume",
                ReflectionHelpers.ClassParameter.from(boolean.class, false),
                ReflectionHelpers.ClassParameter.from(String.class, "back"));
        AppDriver.idle(300);
    }

    /** Opens the day picker of a cinema screen, turns its day wheel and confirms. */
    static void pickDay(Activity activity, int daysAhead) throws Exception {
        AppDriver.tap(activity.findViewById(R.id.selectDateLayout));
        View picker = activity.findViewById(R.id.datetimePicker);
        assertEquals(View.VISIBLE, picker.getVisibility());
        ((NumberPicker) picker.findViewById(R.id.datePicker)).setValue(daysAhead);
        AppDriver.tap(picker.findViewById(R.id.confirmButton));
    }

    /** Days from today to the next such weekday (Calendar.MONDAY...), 0 for today. */
    static int daysUntil(int weekday) {
        return (weekday - Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 7) % 7;
    }

    /** A finger lifted at x across the view (CustomSwitch reads where the touch ends). */
    static void touchAt(View view, float x) throws Exception {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, view.getHeight() / 2f, 0));
        AppDriver.idle(300);
    }

    /** The message of the dialog on screen, or null. */
    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView message = dialog.findViewById(android.R.id.message);
        return message.getText().toString();
    }

    /** The cinema requests the server received (path and query below the data path). */
    static List<String> kinoRequests() {
        List<String> out = new ArrayList<>();
        for (String request : StappyServer.getRequests()) {
            int at = request.indexOf("/kino/");
            if (at >= 0) {
                out.add(request.substring(at));
            }
        }
        return out;
    }
}
