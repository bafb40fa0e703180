/*
 * Robolectric UI tests for the weather screen, driven through AppDriver. Each test launches the
 * app, dismisses the hint, optionally picks regions in the settings drawer, and opens the weather
 * entry from the left menu. It then waits until the pager, the header and the lists are filled
 * before reading them. The helpers read the dates of the laid-out list rows, check that the hourly
 * sequence runs to 23:00, and find the current pager page by comparing its left edge with the
 * pager's scroll offset.
 */
package de.galsator.stappy.content.wetter;

import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import de.galsator.stappy.AppDriver;
import de.galsator.stappy.R;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.navigation.menu.MenuRegistry;
import de.galsator.stappy.core.objects.StappyMenu;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class WetterTest {

    /**
     * Runs after every test, so the state of one launch does not carry into the next.
     */
    @After
    public void endProcess() throws Exception {
        AppDriver.endProcess();
    }

    /** Picks regions in the settings (the Regionen icon of the settings list), then closes them. */
    private static void selectRegions(MainActivity main, String... regions) throws Exception {
        // Tapping this checkbox shows the settings list in the left drawer; registry item i is
        // taken to be child i of that RecyclerView, so the loop taps the row at the same index as
        // the "Regionen" entry.
        AppDriver.tap(main.findViewById(R.id.checkBoxSettings));
        RecyclerView settings = main.findViewById(R.id.left_drawer_content).findViewById(R.id.recyclerView);
        List<StappyMenu> entries = MenuRegistry.sharedInstance().getMainMenuSettingItems();
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).getTitle().equals("Regionen")) {
                AppDriver.tap(settings.getChildAt(i));
            }
        }
        // Each region is found by its visible text in the second drawer pane and tapped, in the
        // order given.
        for (String region : regions) {
            AppDriver.tap(AppDriver.find(main.findViewById(R.id.left_drawer_content_2), region));
        }
        // Tapping settings row 0 last leaves the region pane before the caller opens another menu
        // entry.
        AppDriver.tap(settings.getChildAt(0));
    }

    /**
     * Collects the date label of each row that the list has currently laid out, in child order;
     * rows not yet bound are missing, which is why the count check further down asks the adapter
     * instead.
     */
    private static List<String> rows(View screen) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        List<String> dates = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            dates.add(((TextView) list.getChildAt(i).findViewById(R.id.date)).getText().toString());
        }
        return dates;
    }

    /** The hourly list holds the hours from its first one up to 23:00, one row each. */
    private static void assertHoursUntilMidnight(View screen) {
        List<String> shown = rows(screen);
        // An empty list is treated as starting at 24, so the loop checks nothing and the adapter
        // must then hold 0 items; otherwise "15:00" gives first = 15.
        int first = shown.isEmpty() ? 24 : Integer.parseInt(shown.get(0).replace(":00", ""));
        for (int i = 0; i < shown.size(); i++) {
            assertEquals((first + i) + ":00", shown.get(i));
        }
        // Example: if the first row shows 15:00, the adapter must hold 24 - 15 = 9 items, 15:00
        // through 23:00, including rows not laid out.
        assertEquals(24 - first, ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    /** The condition shown on the pager's current page. */
    private static String condition(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The current page is the child whose left edge equals the pager's horizontal scroll
            // offset; if no child lines up, the AssertionError below is thrown.
            if (page.getLeft() == pager.getScrollX()) {
                return ((TextView) page.findViewById(R.id.conditionText)).getText().toString();
            }
        }
        throw new AssertionError("no current page");
    }

    @Test
    public void onePagePerRegionWithHourlyAndDailyListsOnABackgroundOfTheWeather() throws Exception {
        MainActivity main = AppDriver.launchAndDismissHint();
        selectRegions(main, "Nordstadt", "Eichenhain");
        AppDriver.openFromLeftMenu(main, "Wetter");
        View screen = main.findViewById(R.id.fragment_container_main);
        ViewPager pager = screen.findViewById(R.id.viewPager);
        TextView header = screen.findViewById(R.id.locationAndDate);
        // Waits up to 20 s for one page per chosen region and a header naming the first region, so
        // the data has arrived before the lists are read.
        assertTrue(AppDriver.waitFor(() -> pager.getAdapter().getCount() == 2 && header.getText().toString().startsWith("Nordstadt, "), 20000));

        // hourly: the hours still to come today
        assertHoursUntilMidnight(screen);
        // the background follows the current weather
        String shown = condition(pager);
        // Maps the condition text on the current page to the background the app should show: three
        // sunny texts, three rain texts, and anything else cloudy.
        int expected = asList("sonnig", "leicht bewölkt", "teilweise bewölkt").contains(shown) ? R.drawable.image_content_wetter_sunny_bg
                : asList("Regen", "Regenschauer", "Gewitter").contains(shown) ? R.drawable.image_content_wetter_rain_bg
                : R.drawable.image_content_wetter_cloudy_bg;
        ImageView background = main.findViewById(R.id.backgroundImageView);
        // Picasso hands the picture over after a delay on the app's clock, so time has to pass
        assertTrue(AppDriver.waitFor(() -> {
            // Each poll moves the clock on by 50 ms so the delayed hand-off can run; the check
            // passes once the bitmap's source resource id is the expected drawable.
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
            return background.getDrawable() instanceof BitmapDrawable
                    && shadowOf(((BitmapDrawable) background.getDrawable()).getBitmap()).getCreatedFromResId() == expected;
        }, 15000));

        // daily: the coming seven days
        View toggle = screen.findViewById(R.id.wetterSwitch);
        long now = SystemClock.uptimeMillis();
        // A down event and an up event 50 ms later, at the same point near the switch's right
        // edge, tap the switch over to the daily list.
        toggle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, toggle.getWidth() - 1, 1, 0));
        toggle.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, toggle.getWidth() - 1, 1, 0));
        AppDriver.idle(300);
        assertEquals(7, ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // On the second page the header must name the second region, and its hourly list must
        // again run from its first hour to 23:00.
        pager.setCurrentItem(1);
        AppDriver.idle(300);
        assertTrue(header.getText().toString().startsWith("Eichenhain, "));
        assertHoursUntilMidnight(screen);
    }

    @Test
    public void withoutRegionsOnePageForTheTown() throws Exception {
        MainActivity main = AppDriver.launchAndDismissHint();
        AppDriver.openFromLeftMenu(main, "Wetter");
        View screen = main.findViewById(R.id.fragment_container_main);
        TextView header = screen.findViewById(R.id.locationAndDate);
        // With no regions chosen, the header names the town itself, the pager has a single page
        // and the dot indicator is gone.
        assertTrue(AppDriver.waitFor(() -> header.getText().toString().startsWith("Lindenbrück, "), 20000));
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals(View.GONE, screen.findViewById(R.id.dotIndicator).getVisibility());
    }
}
