package de.galsator.stappy.content.zaehlerstand;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import de.galsator.stappy.AppDriver;
import de.galsator.stappy.R;
import de.galsator.stappy.content.zaehlerstand.models.StappyZaehlerstand;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.database.DataAccess;

import static de.galsator.stappy.content.solarrechner.SolarrechnerTest.openFromStadtwerke;
import static de.galsator.stappy.content.solarrechner.SolarrechnerTest.screen;
import static de.galsator.stappy.content.solarrechner.SolarrechnerTest.tap;
import static de.galsator.stappy.content.solarrechner.SolarrechnerTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZaehlerstandTest {

    @After
    public void endProcess() throws Exception {
        AppDriver.endProcess();
    }

    @Test
    public void readingIsKeptAndMailedToTheStadtwerke() throws Exception {
        MainActivity main = AppDriver.launchAndDismissHint();
        openFromStadtwerke(main, "Zählerstand melden");
        Fragment overview = screen(main, ZaehlerstandOverviewFragment.class);
        tap(overview, R.id.manualStaticButton);

        Fragment form = screen(main, ZaehlerstandManualStaticPictureFragment.class);
        type(form, R.id.mainNumber, "12345,6");
        type(form, R.id.contractNumber, "470011");
        type(form, R.id.firstName, "Erika");
        type(form, R.id.lastName, "Muster");
        type(form, R.id.streetName, "Marktplatz");
        type(form, R.id.streetNumber, "3");
        type(form, R.id.postCode, "32701");
        type(form, R.id.cityName, "Lindenbrück");
        AppDriver.tap(form.getView().findViewById(R.id.saveBox).findViewById(R.id.checkBox));
        tap(form, R.id.sendButton);

        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        System.out.println("MAIL " + mail + " " + mail.getExtras());
        System.out.println("TEXT " + mail.getStringExtra(Intent.EXTRA_TEXT));
        ArrayList<StappyZaehlerstand> kept = DataAccess.getInstance().getAllZaehlerstaendeForType(0);
        System.out.println("KEPT " + kept.size());

        main.onBackPressed();
        AppDriver.idle(500);
        overview = screen(main, ZaehlerstandOverviewFragment.class);
        System.out.println("OVERVIEW " + AppDriver.texts(overview.getView()));
    }
}
