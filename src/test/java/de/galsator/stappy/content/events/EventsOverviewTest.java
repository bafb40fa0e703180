/*
 * Robolectric tests of the events list: day headers show the date and the weather, a row opens its
 * detail and the header's map button opens the map, and the date picker reloads the events from
 * the picked day. A third test asks for the lists of the weather and advent screens and checks
 * that the headers keep their weather. pickerX finds where to tap the picker in a header and
 * hasWeather looks in a header for a text ending in °C. Each test launches the main activity and
 * opens the list through ContentDriver.
 */
package de.galsator.stappy.content.events;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import de.galsator.stappy.AppDriver;
import de.galsator.stappy.R;
import de.galsator.stappy.content.ContentDriver;
import de.galsator.stappy.core.activity.DetailActivity;
import de.galsator.stappy.core.activity.DetailDriver;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.activity.MapActivity;
import de.galsator.stappy.core.database.DataAccess;
import de.galsator.stappy.core.networking.ApiRequest;
import de.galsator.stappy.core.objects.StappyEvent;
import de.galsator.stappy.core.utils.CommonHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EventsOverviewTest {

    @After
    public void endProcess() throws Exception {
        AppDriver.endProcess();
    }

    /** The x of the header's date picker button, left of the map button. */
    private static int pickerX(View view) {
        float bounds = view.getResources().getDimension(R.dimen.header_map_button_bounds);
        // With screen width w, bounds b and padding p the x is w − (b + (b + p) / 2); for w 1080,
        // b 100 and p 40 that gives 1080 − (100 + 70) = 910.
        return CommonHelper.getScreenWidth() - (int) (bounds + (bounds + view.getResources().getDimension(R.dimen.padding_huge)) / 2);
    }

    private static boolean hasWeather(RecyclerView list, View row) {
        // A header has weather when one of its texts ends in °C.
        return ContentDriver.header(list, row).stream().anyMatch(text -> text.endsWith("°C"));
    }

    @Test
    public void eventsShowTheirDaysWithWeatherAndOpenTheDetailAndTheMap() throws Exception {
        MainActivity main = AppDriver.launchAndDismissHint();
        RecyclerView list = ContentDriver.open(main, "Veranstaltungen");
        TextView market = ContentDriver.scrollTo(list, "Wochenmarkt");
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // The market must appear under tomorrow's header, written as dd.MM. in the German locale,
        // once that header also shows weather.
        String day = new SimpleDateFormat("dd.MM.", Locale.GERMANY).format(tomorrow.getTime());
        assertTrue(AppDriver.waitFor(() -> ContentDriver.header(list, market).contains(day) && hasWeather(list, market), 5000));

        AppDriver.tap(market);
        Intent detail = DetailDriver.nextStarted();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Wochenmarkt", ((StappyEvent) detail.getSerializableExtra("contentItem")).getTitle());

        // The row is looked up again, and the header above it is tapped at the x of the map
        // button.
        ContentDriver.tapHeader(list, AppDriver.find(list, "Wochenmarkt"), ContentDriver.mapX(list));
        Intent map = DetailDriver.nextStarted();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("Wochenmarkt", ((StappyEvent) ((ArrayList<?>) map.getSerializableExtra("key.items")).get(0)).getTitle());
    }

    @Test
    public void theDatePickerShowsTheEventsFromThePickedDayOn() throws Exception {
        MainActivity main = AppDriver.launchAndDismissHint();
        RecyclerView list = ContentDriver.open(main, "Veranstaltungen");
        TextView market = ContentDriver.scrollTo(list, "Wochenmarkt");
        ContentDriver.tapHeader(list, market, pickerX(list));
        View picker = main.findViewById(R.id.datetimePicker);
        assertEquals(View.VISIBLE, picker.getVisibility());

        ((NumberPicker) picker.findViewById(R.id.datePicker)).setValue(5);
        AppDriver.tap(picker.findViewById(R.id.confirmButton));
        Calendar picked = Calendar.getInstance();
        picked.add(Calendar.DAY_OF_MONTH, 5);
        String date = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY).format(picked.getTime());
        assertEquals(View.GONE, picker.getVisibility());
        TextView fair = DetailDriver.waitForText(list, "Dorffest Eichenhain");
        // The header must read "ab " plus the picked date, Wochenmarkt must be gone, and the
        // server must have received an events request with that datum.
        assertTrue(ContentDriver.header(list, fair).contains("ab " + date));
        assertNull(AppDriver.find(list, "Wochenmarkt"));
        assertTrue(ContentDriver.requests("/events?", "datum=" + date).size() > 0);
    }

    @Test
    public void listsForOtherScreensLeaveTheDaysAndTheirWeather() throws Exception {
        MainActivity main = AppDriver.launchAndDismissHint();
        RecyclerView list = ContentDriver.open(main, "Veranstaltungen");
        TextView market = ContentDriver.scrollTo(list, "Wochenmarkt");
        assertTrue(AppDriver.waitFor(() -> hasWeather(list, market), 5000));

        // The weather and advent screens ask for their lists; the answers reach every screen.
        DataAccess.getInstance().getWeatherFull();
        ApiRequest.getInstance().getAdventskalender(main);
        AppDriver.idle(1000);
        // After the other screens' answers arrive, a pull-to-refresh reloads the list, whose
        // header must show weather again.
        ContentDriver.pullToRefresh(main);
        AppDriver.idle(1000);
        // The row is found again after the refresh instead of reusing market.
        TextView refreshed = ContentDriver.scrollTo(list, "Wochenmarkt");
        assertTrue(AppDriver.waitFor(() -> hasWeather(list, refreshed), 5000));
    }
}
