package de.galsator.stappy.core.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.galsator.stappy.AppDriver;
import de.galsator.stappy.R;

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
        DetailDriver.tap(DetailDriver.waitForText(events, "Sommerkonzert im Stadtpark"));
        DetailActivity detail = DetailDriver.openDetail(DetailDriver.nextStarted());

        View screen = detail.getWindow().getDecorView();
        System.out.println(AppDriver.texts(screen));
        assertTrue(AppDriver.texts(screen).containsAll(java.util.Arrays.asList("Sommerkonzert im Stadtpark", "Konzerte", "Parkstraße 1, 32701 Lindenbrück")));
        assertEquals("Favorite Calendar Phone Website Next Previous Share Route Map Email", DetailDriver.buttons(detail));

        DetailDriver.tapButton(detail, "Phone");
        Intent dial = DetailDriver.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:05231%201234-50", dial.getDataString());

        DetailDriver.tapButton(detail, "Email");
        Intent mail = DetailDriver.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("kultur@lindenbrueck.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        DetailDriver.tapButton(detail, "Share");
        Intent share = DetailDriver.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Sommerkonzert im Stadtpark\n\r\n\rStadtorchester Lindenbrück"));

        ResolveInfo calendarApp = new ResolveInfo();
        calendarApp.activityInfo = new ActivityInfo();
        calendarApp.activityInfo.packageName = "com.android.calendar";
        calendarApp.activityInfo.name = "com.android.calendar.EditEventActivity";
        shadowOf(detail.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_EDIT).setType("vnd.android.cursor.item/event"), calendarApp);
        DetailDriver.tapButton(detail, "Calendar");
        Intent calendar = DetailDriver.nextStarted();
        assertEquals("Sommerkonzert im Stadtpark", calendar.getStringExtra("title"));
        assertEquals(3 * 3600 * 1000L, calendar.getLongExtra("endTime", 0) - calendar.getLongExtra("beginTime", 0));
    }
}
