/*
 * Robolectric tests of browsable offer links. The package manager must resolve such a link to
 * DetailActivity, which is then built with the link as its intent. With a code in the link, the
 * detail screen loads that offer from the server and shows its texts. Without a code, it finishes
 * at once and sends no offer request.
 */
package de.galsator.stappy.core.activity;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.galsator.stappy.AppDriver;
import de.galsator.stappy.server.StappyServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @After
    public void endProcess() throws Exception {
        AppDriver.endProcess();
    }

    @Test
    public void aLinkToTheDetailsHostOpensThatOffer() throws Exception {
        AppDriver.launchAndDismissHint();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://details.stappy.example/angebot/gutschein?code=503"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolves the link the way the system would, with no flags, to check that the detail
        // screen is the handler.
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(DetailActivity.class.getName(), handler.activityInfo.name);

        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, link).setup().get();
        View screen = detail.getWindow().getDecorView();
        assertTrue(AppDriver.waitFor(() -> AppDriver.find(screen, "Gratis Kaffee zum Frühstück") != null, 5000));
        assertTrue(AppDriver.texts(screen).containsAll(java.util.Arrays.asList("Marktplatz 9, 32701 Lindenbrück", "Gutschein einlösen")));
        // The offer must be fetched with a GET whose query ends with the link's code as the id.
        assertTrue(StappyServer.getRequests().stream().anyMatch(r -> r.startsWith("GET /data.backend.example/") && r.contains("/angebot?") && r.endsWith("&id=503")));
    }

    @Test
    public void anOfferLinkWithoutCodeClosesTheScreen() throws Exception {
        AppDriver.launchAndDismissHint();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://details.stappy.example/angebot/gutschein"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // Offer requests are counted before the screen is built, so the final check sees only
        // requests this screen causes.
        long asked = StappyServer.getRequests().stream().filter(r -> r.contains("/angebot?")).count();
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, link).setup().get();
        assertTrue(detail.isFinishing());
        // Idling 300 ms gives any request the finishing screen might still start time to reach the
        // log.
        AppDriver.idle(300);
        assertEquals(asked, StappyServer.getRequests().stream().filter(r -> r.contains("/angebot?")).count());
    }
}
