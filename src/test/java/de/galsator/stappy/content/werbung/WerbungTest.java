/*
 * One Robolectric test opens three content lists through ContentDriver and checks that each begins
 * with an ad row. Tapping the ad must start an ACTION_VIEW intent whose link points to the
 * advertiser's page on the test server. The process is ended after the test.
 */
package de.galsator.stappy.content.werbung;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import de.galsator.stappy.AppDriver;
import de.galsator.stappy.content.ContentDriver;
import de.galsator.stappy.content.werbung.viewholder.WerbungViewHolder;
import de.galsator.stappy.core.activity.DetailDriver;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.server.StappyServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WerbungTest {

    @After
    public void endProcess() throws Exception {
        AppDriver.endProcess();
    }

    /** Opens the list, checks that it starts with an ad row, taps it and returns the link opened. */
    private static String tapAd(MainActivity main, String caption) throws Exception {
        RecyclerView list = ContentDriver.open(main, caption);
        // The result of the wait is not asserted; an empty list fails later when the first child
        // is read.
        AppDriver.waitFor(() -> list.getChildCount() > 0, 5000);
        // Scrolls to the top and idles so that child 0 is the first item of the list.
        list.scrollToPosition(0);
        AppDriver.idle(300);
        View ad = list.getChildAt(0);
        // The row must be bound by WerbungViewHolder, which marks it as an ad.
        assertTrue(list.getChildViewHolder(ad) instanceof WerbungViewHolder);
        AppDriver.tap(ad);
        Intent link = DetailDriver.nextStarted();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // Returns the intent's data as text so callers can compare full links.
        return link.getDataString();
    }

    @Test
    public void theListsStartWithAnAdWhoseTapOpensItsLink() throws Exception {
        MainActivity main = AppDriver.launchAndDismissHint();
        String site = StappyServer.getBaseUrl() + "/www.lindenbrueck.example/";
        // The news list may show either of two ads, so membership is checked instead of one link.
        List<String> newsAds = Arrays.asList(site + "lindenstrom", site + "baeckerei");
        assertTrue(newsAds.contains(tapAd(main, "Lokalnachrichten")));
        assertEquals(site + "trattoria", tapAd(main, "Veranstaltungen"));
        assertEquals(site + "baumarkt", tapAd(main, "Angebote"));
    }
}
