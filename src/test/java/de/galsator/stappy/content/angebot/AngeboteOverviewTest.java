/*
 * Robolectric tests of the offers list. Tapping an offer must start its detail, and tapping the
 * map button in a category header must start the map with offers of that category. A wrong or
 * empty contract number must keep the exclusive offer from opening. Each test launches the main
 * activity and opens the list through ContentDriver.
 */
package de.galsator.stappy.content.angebot;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import de.galsator.stappy.AppDriver;
import de.galsator.stappy.R;
import de.galsator.stappy.content.ContentDriver;
import de.galsator.stappy.core.activity.DetailDriver;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.activity.MapActivity;
import de.galsator.stappy.core.objects.StappyAngebot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AngeboteOverviewTest {

    @After
    public void endProcess() throws Exception {
        AppDriver.endProcess();
    }

    @Test
    public void offersOpenTheirDetailAndTheirCategorysMap() throws Exception {
        MainActivity main = AppDriver.launchAndDismissHint();
        RecyclerView list = ContentDriver.open(main, "Angebote");
        AppDriver.tap(ContentDriver.scrollTo(list, "20 % auf Gartenmöbel"));
        // DetailDriver.nextStarted gives the intent the tap started; the offer comes as a
        // Serializable under contentItem.
        assertEquals("20 % auf Gartenmöbel", ((StappyAngebot) DetailDriver.nextStarted().getSerializableExtra("contentItem")).getTitle());

        TextView offer = ContentDriver.scrollTo(list, "Zwei Pizzen zum Preis von einer");
        // The header above this offer must name its category, Gastronomie.
        assertTrue(ContentDriver.header(list, offer).contains("Gastronomie"));
        // The tap lands at the x of the header's map button. The map intent must carry under
        // key.items another offer, Gratis Kaffee zum Frühstück, so more than the tapped offer is
        // sent.
        ContentDriver.tapHeader(list, offer, ContentDriver.mapX(list));
        Intent map = DetailDriver.nextStarted();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertTrue(((ArrayList<?>) map.getSerializableExtra("key.items")).stream()
                .anyMatch(item -> ((StappyAngebot) item).getTitle().equals("Gratis Kaffee zum Frühstück")));
    }

    @Test
    public void aWrongOrMissingContractNumberKeepsTheExclusiveOfferClosed() throws Exception {
        MainActivity main = AppDriver.launchAndDismissHint();
        RecyclerView list = ContentDriver.open(main, "Angebote");
        // The number 12345678 must give the no_customer_number toast, and an empty input the
        // numberformat_customer_number toast.
        ContentDriver.openExclusiveOffer(list, "12345678");
        assertEquals(main.getString(R.string.no_customer_number), ShadowToast.getTextOfLatestToast());
        ContentDriver.openExclusiveOffer(list, "");
        assertEquals(main.getString(R.string.numberformat_customer_number), ShadowToast.getTextOfLatestToast());
        // Checked on the application, so no activity from either attempt may have started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
