package de.galsator.stappy.core.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import de.galsator.stappy.AppDriver;
import de.galsator.stappy.R;
import de.galsator.stappy.content.zaehlerstand.ZaehlerstandManualStaticPictureFragment;
import de.galsator.stappy.content.zaehlerstand.ZaehlerstandOverviewFragment;

import static de.galsator.stappy.content.solarrechner.SolarrechnerTest.openFromStadtwerke;
import static de.galsator.stappy.content.solarrechner.SolarrechnerTest.screen;
import static de.galsator.stappy.content.solarrechner.SolarrechnerTest.tap;
import static de.galsator.stappy.content.solarrechner.SolarrechnerTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    @After
    public void endProcess() throws Exception {
        AppDriver.endProcess();
    }

    @Test
    public void photoIsWrittenToThePathItWasHanded() throws Exception {
        MainActivity main = AppDriver.launchAndDismissHint();
        openFromStadtwerke(main, "Zählerstand melden");
        tap(screen(main, ZaehlerstandOverviewFragment.class), R.id.manualStaticButton);
        Fragment form = screen(main, ZaehlerstandManualStaticPictureFragment.class);
        tap(form, R.id.pictureButton);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(shadowOf(main).getLastRequestedPermission().requestedPermissions);
        tap(form, R.id.pictureButton);

        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        Intent cameraIntent = ((Intent[]) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS))[0];
        File photo = new File(cameraIntent.getStringExtra("photo_path"));
        Activity camera = Robolectric.buildActivity(CameraActivity.class, cameraIntent).setup().get();
        AppDriver.tap(camera.findViewById(R.id.buttonCapture));
        assertTrue(AppDriver.waitFor(camera::isFinishing, 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertTrue(photo.exists());
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, shadowOf(camera).getResultIntent());

        type(form, R.id.contractNumber, "470011");
        type(form, R.id.firstName, "Erika");
        type(form, R.id.lastName, "Muster");
        type(form, R.id.streetName, "Marktplatz");
        type(form, R.id.streetNumber, "3");
        type(form, R.id.postCode, "32701");
        type(form, R.id.cityName, "Lindenbrück");
        tap(form, R.id.sendButton);
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(photo), mail.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
