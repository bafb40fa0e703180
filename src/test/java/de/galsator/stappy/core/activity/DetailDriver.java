package de.galsator.stappy.core.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import de.galsator.stappy.AppDriver;
import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.DetailButtonLayout;

import static org.robolectric.Shadows.shadowOf;

/**
 * Steps of the detail, map, favourite, search and coupon tests on top of AppDriver: time
 * passes on the app's clock here (double-tap and long-press timers, layout frames, delayed work).
 */
public final class DetailDriver {

    private DetailDriver() {
    }

    /** Lets the given time pass on the app's clock, then lets the app work. */
    public static void pass(long ms) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        AppDriver.idle(100);
    }

    /** Lets time pass on the app's clock, in small steps, until the condition holds (at most ms). */
    public static boolean passUntil(BooleanSupplier condition, long ms) throws Exception {
        for (long passed = 0; !condition.getAsBoolean(); passed += 100) {
            if (passed >= ms) {
                return false;
            }
            pass(100);
        }
        return true;
    }

    /** Presses the row of a list until it counts as a long press. */
    public static void longPress(View view) throws Exception {
        View row = view;
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        RecyclerView list = (RecyclerView) row.getParent();
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        AppDriver.idle(200);
    }

    /** Opens the left-menu entry as AppDriver does and closes the screen's one-time hints. */
    public static View openFromLeftMenu(MainActivity main, String caption) throws Exception {
        AppDriver.openFromLeftMenu(main, caption);
        pass(500);
        closeHints(main);
        return main.findViewById(R.id.fragment_container_main);
    }

    /** Opens the places of the category from the Stadtinfos menu entry, as a user does. */
    public static View openPlaces(MainActivity main, String category) throws Exception {
        openFromLeftMenu(main, "Stadtinfos");
        AppDriver.tap(AppDriver.find(main.findViewById(R.id.left_drawer_content_2), category));
        pass(500);
        closeHints(main);
        return main.findViewById(R.id.fragment_container_main);
    }

    /** Opens the detail of the place from its category in the Stadtinfos menu entry. */
    public static DetailActivity openPlace(MainActivity main, String category, String place) throws Exception {
        AppDriver.tap(waitForText(openPlaces(main, category), place));
        return openDetail(nextStarted());
    }

    /** Taps the one-time hints on screen away ("Verstanden"), as a new user does. */
    public static void closeHints(Activity activity) throws Exception {
        TextView understood;
        for (int i = 0; i < 3 && (understood = AppDriver.find(activity.getWindow().getDecorView(), "Verstanden")) != null; i++) {
            AppDriver.tap(understood);
            pass(100);
        }
    }

    /** The view showing the text, waiting for it to appear. */
    public static TextView waitForText(View root, String text) throws Exception {
        AppDriver.waitFor(() -> AppDriver.find(root, text) != null, 10000);
        TextView view = AppDriver.find(root, text);
        if (view == null) {
            throw new AssertionError("Not on screen: " + text + " in " + AppDriver.texts(root));
        }
        return view;
    }

    /** The next activity the app started, waiting for it. */
    public static Intent nextStarted() throws Exception {
        AppDriver.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("No activity started");
        }
        return intent;
    }

    /** Opens the detail screen the intent names and closes its one-time hint. */
    public static DetailActivity openDetail(Intent intent) throws Exception {
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        AppDriver.idle(300);
        closeHints(detail);
        return detail;
    }

    /** The keys of the detail screen's buttons, in their order. */
    public static String buttons(Activity detail) {
        DetailButtonLayout layout = detail.findViewById(R.id.detailButtonLayout);
        StringBuilder keys = new StringBuilder();
        for (int i = 0; i < layout.getAdapter().getItemCount(); i++) {
            keys.append(i > 0 ? " " : "").append(layout.getButton(i).getKey());
        }
        return keys.toString();
    }

    /** Swipes the detail buttons until the one with the key shows, and taps it. */
    public static void tapButton(Activity detail, String key) throws Exception {
        DetailButtonLayout layout = detail.findViewById(R.id.detailButtonLayout);
        for (int i = 0; i < layout.getAdapter().getItemCount(); i++) {
            if (layout.getButton(i).getKey().equals(key)) {
                layout.scrollToPosition(i);
                pass(50);
                AppDriver.tap(layout.getLayoutManager().findViewByPosition(i));
                return;
            }
        }
        throw new AssertionError("No button " + key + " in " + buttons(detail));
    }

    /** Taps the button with the text in the dialog on screen. */
    public static void tapInDialog(String text) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppDriver.tap(AppDriver.find(dialog.getWindow().getDecorView(), text));
    }
}
