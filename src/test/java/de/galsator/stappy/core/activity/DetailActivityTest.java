/*
 * Robolectric tests of the detail screen. The first test walks from the events list into one
 * event, reads its texts and button keys through DetailDriver, pages the button row, and checks
 * the intents started by phone, mail, share and calendar. The second test builds content items of
 * five kinds in the test itself: a place with attributes and opening hours, a pharmacy, a car
 * park, a blog entry and an extra item. It passes each one in its own intent and checks what that
 * kind shows. Small builder helpers fill the opening-hour, week and attribute objects.
 */
package de.galsator.stappy.core.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import de.galsator.stappy.AppDriver;
import de.galsator.stappy.R;
import de.galsator.stappy.content.parkhaus.models.StappyParkhausDetails;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyAttribute;
import de.galsator.stappy.core.objects.StappyBlogEntry;
import de.galsator.stappy.core.objects.StappyExtraItem;
import de.galsator.stappy.core.objects.StappyNotdienst;
import de.galsator.stappy.core.objects.StappyStadtInfoWeeklyOpeningHours;
import de.galsator.stappy.core.objects.StappyStadtinfo;
import de.galsator.stappy.core.objects.StappyStadtinfoOpeningHours;
import de.galsator.stappy.core.utils.DetailButtonLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class DetailActivityTest {

    @After
    public void endProcess() throws Exception {
        AppDriver.endProcess();
    }

    @Test
    public void eventDetailShowsItsTextsAndItsButtonsCallWriteShareAndBook() throws Exception {
        MainActivity main = AppDriver.launchAndDismissHint();
        View events = DetailDriver.openFromLeftMenu(main, "Veranstaltungen");
        AppDriver.tap(DetailDriver.waitForText(events, "Sommerkonzert im Stadtpark"));
        DetailActivity detail = DetailDriver.openDetail(DetailDriver.nextStarted());

        View screen = detail.getWindow().getDecorView();
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(screen).containsAll(
                Arrays.asList("Sommerkonzert im Stadtpark", "Konzerte", "Parkstraße 1, 32701 Lindenbrück")), 10000));
        // Button keys in adapter order, separated by spaces; ten buttons, so positions 0 to 9,
        // with Next at 4 and Previous at 5.
        assertEquals("Favorite Calendar Phone Website Next Previous Share Route Map Email", DetailDriver.buttons(detail));
        // More than five buttons are paged with Next and Previous.
        LinearLayoutManager pages = (LinearLayoutManager) ((DetailButtonLayout) detail.findViewById(R.id.detailButtonLayout)).getLayoutManager();
        // Five buttons are fully visible, 0 to 4; tapping Next at position 4 must scroll on to
        // show 5 to 9.
        assertEquals(4, pages.findLastCompletelyVisibleItemPosition());
        AppDriver.tap(pages.findViewByPosition(4));
        DetailDriver.pass(1000);
        assertEquals(5, pages.findFirstCompletelyVisibleItemPosition());
        assertEquals(9, pages.findLastCompletelyVisibleItemPosition());
        // Position 5 is Previous, which must bring the first page back.
        AppDriver.tap(pages.findViewByPosition(5));
        DetailDriver.pass(1000);
        assertEquals(0, pages.findFirstCompletelyVisibleItemPosition());

        DetailDriver.tapButton(detail, "Phone");
        Intent dial = DetailDriver.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The space in the phone number is percent-encoded as %20 in the dial Uri.
        assertEquals("tel:05231%201234-50", dial.getDataString());

        DetailDriver.tapButton(detail, "Email");
        // Mail and share are started wrapped in a chooser, so the actual intent is read from its
        // EXTRA_INTENT.
        Intent mail = DetailDriver.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("kultur@lindenbrueck.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        DetailDriver.tapButton(detail, "Share");
        Intent share = DetailDriver.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text is the title, then "\n\r\n\r", then the start of the event's description.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Sommerkonzert im Stadtpark\n\r\n\rStadtorchester Lindenbrück"));

        // Registers a calendar app for the edit-event intent, so the calendar button finds a
        // handler and starts it.
        ResolveInfo calendarApp = new ResolveInfo();
        calendarApp.activityInfo = new ActivityInfo();
        calendarApp.activityInfo.packageName = "com.android.calendar";
        calendarApp.activityInfo.name = "com.android.calendar.EditEventActivity";
        shadowOf(detail.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_EDIT).setType("vnd.android.cursor.item/event"), calendarApp);
        DetailDriver.tapButton(detail, "Calendar");
        Intent calendar = DetailDriver.nextStarted();
        assertEquals("Sommerkonzert im Stadtpark", calendar.getStringExtra("title"));
        // The event lasts five hours: 5 × 3600 × 1000 = 18 000 000 ms between begin and end.
        assertEquals(5 * 3600 * 1000L, calendar.getLongExtra("endTime", 0) - calendar.getLongExtra("beginTime", 0));
    }

    /**
     * Builds one opening-hours entry from a day-of-week number and open and close times given as
     * text.
     */
    private static StappyStadtinfoOpeningHours hours(int day, String open, String close) {
        StappyStadtinfoOpeningHours hours = new StappyStadtinfoOpeningHours();
        hours.setDayOfWeek(day);
        hours.setOpen(open);
        hours.setClose(close);
        return hours;
    }

    /**
     * The entries are copied into a new ArrayList, since Arrays.asList alone gives a fixed-size
     * list.
     */
    private static StappyStadtInfoWeeklyOpeningHours week(String name, StappyStadtinfoOpeningHours... hours) {
        StappyStadtInfoWeeklyOpeningHours week = new StappyStadtInfoWeeklyOpeningHours();
        week.setName(name);
        week.setHourses(new ArrayList<>(Arrays.asList(hours)));
        return week;
    }

    private static StappyAttribute attribute(String key, String value) {
        StappyAttribute attribute = new StappyAttribute();
        attribute.setKey(key);
        attribute.setValue(value);
        return attribute;
    }

    /**
     * The item is passed to the detail screen under the "contentItem" extra of an otherwise empty
     * intent.
     */
    private static DetailActivity detailOf(IStappyContentItem item) throws Exception {
        return DetailDriver.openDetail(new Intent().putExtra("contentItem", item));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void eachKindShowsItsOwnTimesAddressAndButtons() throws Exception {
        StappyStadtinfo bath = new StappyStadtinfo();
        bath.setName("Stadtbad Lindenbrück");
        // The time string "24/7" must be shown as the always-open text.
        bath.setTimeString("24/7");
        // premium_partner "1" must show the partner image, and stadt_gutschein "0" must hide the
        // city-coupon image.
        bath.setAttributes(new ArrayList<>(Arrays.asList(attribute("premium_partner", "1"), attribute("stadt_gutschein", "0"))));
        bath.setOpeningHours(new ArrayList<>(Arrays.asList(
                week("main", hours(1, "06:30", "12:00"), hours(1, "14:00", "21:00"), hours(2, "06:30", "21:00")),
                week("Sauna", hours(3, "10:00", "22:00")))));
        DetailActivity detail = detailOf(bath);
        assertEquals("Durchgehend geöffnet", text(detail, R.id.dateView));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.imgTroPartner).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.imgCityCoupon).getVisibility());
        ViewGroup times = detail.findViewById(R.id.openingTimes);
        // Each week gives one block, so "main" and "Sauna" make two children.
        assertEquals(2, times.getChildCount());
        ViewGroup main = (ViewGroup) times.getChildAt(0);
        // Day 1 has two ranges, so its first goes into the morning row and 14:00-21:00 into the
        // evening row; day 2 has one range, which comes second in the morning row. Each range
        // reads open, dash, close on three lines.
        assertEquals(Arrays.asList("06:30\n-\n12:00", "06:30\n-\n21:00"), AppDriver.texts(main.findViewById(R.id.morningLayout)).subList(0, 2));
        assertEquals("14:00\n-\n21:00", AppDriver.texts(main.findViewById(R.id.eveningLayout)).get(0));
        // The block title of a named week is prefixed with the opening-hours label; the Sauna week
        // has no second range, so its evening row is hidden.
        assertEquals("Öffnungszeiten Sauna", ((TextView) times.getChildAt(1).findViewById(R.id.titleView)).getText().toString());
        assertEquals(View.GONE, times.getChildAt(1).findViewById(R.id.eveningLayout).getVisibility());

        StappyNotdienst pharmacy = new StappyNotdienst();
        pharmacy.setName("Bahnhof-Apotheke");
        pharmacy.setStreet("Bahnhofstraße 2");
        pharmacy.setZip("32703");
        pharmacy.setCity("Lindenbrück");
        pharmacy.setPhone("05231 7777");
        pharmacy.setLatitude("51.9352");
        pharmacy.setLongitude("8.8824");
        detail = detailOf(pharmacy);
        // The address is shown as the street, then the zip and city on a second line.
        assertEquals("Bahnhofstraße 2\n32703 Lindenbrück", text(detail, R.id.addressView));
        // With a phone number and coordinates but no website or mail, the pharmacy gets exactly
        // these four buttons.
        assertEquals("Phone Share Route Map", DetailDriver.buttons(detail));

        StappyParkhausDetails carPark = new StappyParkhausDetails();
        carPark.setName("Parkhaus Markt");
        carPark.setCapacityActual(120);
        carPark.setOccupancy("low");
        carPark.setOpeningHoursHtml("<p>Mo-Sa 7-22 Uhr</p>");
        carPark.setRatesHTML("<p>1 € je Stunde</p>");
        detail = detailOf(carPark);
        // Occupancy "low" is shown as "gering", with the actual capacity given as free spaces in
        // parentheses.
        assertEquals("Auslastung: gering (120 freie Stellplätze)", text(detail, R.id.dateView));
        // The HTML opening hours and rates go into the web view, and a car park without an address
        // hides the address block.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.bodyViewWeb).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.addressLayout).getVisibility());

        StappyBlogEntry blog = new StappyBlogEntry();
        blog.setTitle("Ein Morgen auf dem Wochenmarkt");
        blog.setBody("Um fünf Uhr morgens beginnt der Tag.");
        detail = detailOf(blog);
        // A blog entry shows no button row at all, only its body text.
        assertEquals(View.GONE, detail.findViewById(R.id.detailButtonLayout).getVisibility());
        assertEquals("Um fünf Uhr morgens beginnt der Tag.", text(detail, R.id.bodyView));

        StappyExtraItem extra = new StappyExtraItem();
        extra.setName("Notrufnummern");
        extra.setDescription("Polizei 110, Feuerwehr 112");
        detail = detailOf(extra);
        assertEquals("Notrufnummern", text(detail, R.id.articleTitle));
        // An extra item gets only the Share button.
        assertEquals("Share", DetailDriver.buttons(detail));
    }
}
