/*
 * Robolectric tests of the app's news lists, driven through the main activity. Each test launches
 * the app, opens a list by its menu title, and checks what the list shows and which activity a tap
 * on an item starts. The first test covers the local, ticker and club news and where their items
 * lead. The second covers paging at the list's end and what a pull to refresh asks for. The
 * process is ended after every test, so each one starts from a fresh launch.
 */
package de.galsator.stappy.content.lokalnews;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.galsator.stappy.AppDriver;
import de.galsator.stappy.content.ContentDriver;
import de.galsator.stappy.core.activity.DetailActivity;
import de.galsator.stappy.core.activity.DetailDriver;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.activity.WebViewActivity;
import de.galsator.stappy.core.objects.StappyNews;
import de.galsator.stappy.server.StappyServer;
import de.galsator.stappylibrary.utils.DateHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NewsListsTest {

    @After
    public void endProcess() throws Exception {
        AppDriver.endProcess();
    }

    @Test
    public void newsListsShowTheirDaysWithTodaysWeatherAndOpenTheirItems() throws Exception {
        MainActivity main = AppDriver.launchAndDismissHint();
        RecyclerView list = ContentDriver.open(main, "Lokalnachrichten");
        TextView news = DetailDriver.waitForText(list, "Neuer Spielplatz im Stadtpark eröffnet");
        // Today's date in the short form the day headers show; the millisecond clock is divided by
        // 1000 because the helper is given seconds.
        String today = DateHelper.getDateStringShort(System.currentTimeMillis() / 1000);
        // Polls until the news row sits under a header holding both today's date and a text ending
        // in °C, since the weather can arrive after the list. The row is looked up again on each
        // poll instead of reusing the view found above.
        assertTrue(AppDriver.waitFor(() -> {
            TextView shown = AppDriver.find(list, news.getText().toString());
            return shown != null && ContentDriver.header(list, shown).contains(today)
                    && ContentDriver.header(list, shown).stream().anyMatch(text -> text.endsWith("°C"));
        }, 5000));
        AppDriver.tap(news);
        // A local news item opens DetailActivity and hands over the tapped item as the
        // serializable "contentItem" extra.
        Intent detail = DetailDriver.nextStarted();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Neuer Spielplatz im Stadtpark eröffnet", ((StappyNews) detail.getSerializableExtra("contentItem")).getTitle());

        RecyclerView ticker = ContentDriver.open(main, "Nachrichten");
        // Ticker items open in WebViewActivity instead, with a URL built on the test server's base
        // URL and the item's path.
        AppDriver.tap(ContentDriver.scrollTo(ticker, "Klimakonferenz einigt sich auf Abschlusserklärung"));
        Intent web = DetailDriver.nextStarted();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(StappyServer.getBaseUrl() + "/www.lindenbrueck.example/ticker/103", web.getStringExtra("url"));

        RecyclerView clubs = ContentDriver.open(main, "Vereinsnews");
        // Club news leads to the detail screen, the same way local news does.
        AppDriver.tap(DetailDriver.waitForText(clubs, "Sommerfest des TuS"));
        assertEquals("Sommerfest des TuS", ((StappyNews) DetailDriver.nextStarted().getSerializableExtra("contentItem")).getTitle());
    }

    @Test
    public void theListPagesAtItsEndUntilTheLastPageAndAPullStartsOver() throws Exception {
        MainActivity main = AppDriver.launchAndDismissHint();
        // Page-4 requests are counted before the list opens, so the check below can show that
        // reaching the end of page 3 asks for no further page.
        int beyondTheLast = ContentDriver.requests("/lokalnews?", "page=4").size();
        RecyclerView list = ContentDriver.open(main, "Lokalnachrichten");
        DetailDriver.waitForText(list, "Neuer Spielplatz im Stadtpark eröffnet");
        // The oldest news is on the third and last page.
        ContentDriver.scrollTo(list, "Stadtlauf: Anmeldung geöffnet");
        // Scrolling one list height past the last item reaches the end of the list; because page 3
        // is the last, the end-of-list message must show instead of a new request.
        list.scrollBy(0, list.getHeight());
        DetailDriver.waitForText(main.getWindow().getDecorView(), "Keine weiteren Nachrichten vorhanden.");
        assertEquals(beyondTheLast, ContentDriver.requests("/lokalnews?", "page=4").size());

        // Baseline count of first-page requests; the pull must raise it, which shows that a
        // refresh starts paging over at page 1.
        int firstPages = ContentDriver.requests("/lokalnews?", "page=1&").size();
        ContentDriver.pullToRefresh(main);
        assertTrue(AppDriver.waitFor(() -> ContentDriver.requests("/lokalnews?", "page=1&").size() > firstPages, 5000));
        // After the refresh, the newest item must be back at the top of the list.
        list.scrollToPosition(0);
        DetailDriver.waitForText(list, "Neuer Spielplatz im Stadtpark eröffnet");
    }
}
