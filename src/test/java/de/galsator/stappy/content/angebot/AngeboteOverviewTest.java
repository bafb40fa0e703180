package de.galsator.stappy.content.angebot;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import de.galsator.stappy.AppDriver;
import de.galsator.stappy.R;
import de.galsator.stappy.content.ContentDriver;
import de.galsator.stappy.core.activity.DetailActivity;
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

    /** Taps the exclusive offer and answers the contract-number question with the number. */
    private static void openExclusiveOffer(RecyclerView list, String number) throws Exception {
        ContentDriver.tap(ContentDriver.scrollTo(list, "Zwei Pizzen zum Preis von einer"));
        Dialog question = ShadowDialog.getLatestDialog();
        assertTrue(question.isShowing());
        assertTrue(AppDriver.texts(question.getWindow().getDecorView()).contains("Exklusive Angebote"));
        AppDriver.editText(question.getWindow().getDecorView()).setText(number);
        ((AlertDialog) question).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle(300);
    }

    @Test
    public void offersOpenTheirDetailAndExclusiveOnesAskForTheContractNumberFirst() throws Exception {
        MainActivity main = AppDriver.launchAndDismissHint();
        RecyclerView list = ContentDriver.open(main, "Angebote");
        ContentDriver.tap(ContentDriver.scrollTo(list, "20 % auf Gartenmöbel"));
        assertEquals("20 % auf Gartenmöbel", ((StappyAngebot) DetailDriver.nextStarted().getSerializableExtra("contentItem")).getTitle());

        openExclusiveOffer(list, "991234");
        Intent detail = DetailDriver.nextStarted();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Zwei Pizzen zum Preis von einer", ((StappyAngebot) detail.getSerializableExtra("contentItem")).getTitle());

        TextView offer = AppDriver.find(list, "Zwei Pizzen zum Preis von einer");
        assertTrue(ContentDriver.header(list, offer).contains("Gastronomie"));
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
        openExclusiveOffer(list, "12345678");
        assertEquals(main.getString(R.string.no_customer_number), ShadowToast.getTextOfLatestToast());
        openExclusiveOffer(list, "");
        assertEquals(main.getString(R.string.numberformat_customer_number), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
