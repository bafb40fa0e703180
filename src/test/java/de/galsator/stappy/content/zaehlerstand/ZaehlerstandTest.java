/*
 * Robolectric tests of the meter-reading screens. Each test opens the reading overview from the
 * left menu, picks one of its forms, and fills fields with AppDriver's type and tap. It then
 * checks what leaves the app: the mail intent, a toast, or the camera's state. The camera is
 * replaced by AppDriver.PhotoCamera through the shadows config, and its static previewing field
 * gives the test the camera the preview opened. A permission request is answered by granting the
 * last requested permissions; the button is then tapped again, or the picker result is fed back to
 * the activity.
 */
package de.galsator.stappy.content.zaehlerstand;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import de.galsator.stappy.AppDriver;
import de.galsator.stappy.R;
import de.galsator.stappy.core.activity.MainActivity;

import static de.galsator.stappy.AppDriver.screen;
import static de.galsator.stappy.AppDriver.tap;
import static de.galsator.stappy.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppDriver.PhotoCamera.class)
public class ZaehlerstandTest {

    @After
    public void endProcess() throws Exception {
        AppDriver.endProcess();
    }

    @Test
    public void readingIsKeptAndMailedToTheStadtwerke() throws Exception {
        MainActivity main = AppDriver.launchAndDismissHint();
        Fragment form = pictureForm(main);
        // The reading uses a comma as its decimal separator and must reach the mail text exactly
        // as typed.
        type(form, R.id.mainNumber, "12345,6");
        // This is the checkbox inside the save box; the end of the test checks after going back
        // that the reading was kept in the overview.
        AppDriver.tap(form.getView().findViewById(R.id.saveBox).findViewById(R.id.checkBox));
        tap(form, R.id.sendButton);

        // Checks the mail's first recipient and its subject, and that the body has one line with
        // the reading and one with the contract number typed in pictureForm.
        Intent mail = AppDriver.sentMail(main);
        assertEquals("zaehlerstand@stadtwerke-lindenbrueck.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Mein Strom-Zählerstand", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Zählerstand: 12345,6\n") && text.contains("Zählernummer: 470011\n"));

        // Going back leads to the overview, which must now show the saved reading as text.
        main.onBackPressed();
        Fragment overview = screen(main, ZaehlerstandOverviewFragment.class);
        assertNotNull(AppDriver.find(overview.getView(), "12345,6"));
    }

    @Test
    public void flexibleReadingMovesOnDigitByDigit() throws Exception {
        MainActivity main = AppDriver.launchAndDismissHint();
        AppDriver.openFromLeftMenu(main, "Stadtwerke", "Zählerstand melden");

        // Digit by digit: each digit moves on to the next field, also after "+" added one in front.
        tap(screen(main, ZaehlerstandOverviewFragment.class), R.id.manualButton);
        Fragment form = screen(main, ZaehlerstandManualFlexibleFragment.class);
        tap(form, R.id.addButton);
        tap(form, R.id.addButton);
        List<EditText> digits = new ArrayList<>();
        ViewGroup row = form.getView().findViewById(R.id.numberContainer);
        for (int i = 0; i < row.getChildCount(); i++) {
            // Only EditNumber children other than the decimal field count as digit fields, kept in
            // their order in the row.
            if (row.getChildAt(i) instanceof EditNumber && row.getChildAt(i).getId() != R.id.decimalNumber) {
                digits.add((EditText) row.getChildAt(i));
            }
        }
        for (int i = 0; i < digits.size(); i++) {
            // Setting field i to the text i + 1 must move focus to the next digit field, or from
            // the last one to the decimal field; for example, typing 5 into the fifth field
            // focuses the decimal field.
            digits.get(i).setText(String.valueOf(i + 1));
            EditText next = i + 1 < digits.size() ? digits.get(i + 1) : form.getView().findViewById(R.id.decimalNumber);
            assertTrue("after digit " + (i + 1), next.isFocused());
        }
        type(form, R.id.decimalNumber, "6");
        tap(form, R.id.sendButton);
        // The digits 1 to 5 and the decimal 6 are joined as 12345,6 in the toast shown on send.
        assertEquals("Zählerstand: 12345,6", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickedPhotoIsMailed() throws Exception {
        MainActivity main = AppDriver.launchAndDismissHint();
        Fragment form = pictureForm(main);
        tap(form, R.id.pictureButton);
        // The first tap only requests permissions; granting exactly those lets the tap inside
        // pickAndSend start the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(shadowOf(main).getLastRequestedPermission().requestedPermissions);

        Uri picked = Uri.parse("content://media/external/images/media/7");
        pickAndSend(main, form, Activity.RESULT_OK, new Intent().setData(picked));
        // The picked content Uri must come back unchanged as the mail's attachment stream.
        assertEquals(picked, AppDriver.sentMail(main).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void cancelledPictureLeavesTheReadingRequired() throws Exception {
        MainActivity main = AppDriver.launchAndDismissHint();
        Fragment form = pictureForm(main);
        // Grants camera and storage up front, so the only tap, inside pickAndSend, goes straight
        // to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        pickAndSend(main, form, Activity.RESULT_CANCELED, null);
        // A cancelled pick leaves the form without a picture, so send must start no mail and show
        // the fill-all-fields toast instead.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("Bitte füllen Sie alle Felder aus.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraShowsThePreview() throws Exception {
        MainActivity main = AppDriver.launchAndDismissHint();
        AppDriver.openFromLeftMenu(main, "Stadtwerke", "Zählerstand melden");
        // This first tap only triggers the permission request; after the grant, the second tap
        // opens the camera screen.
        tap(screen(main, ZaehlerstandOverviewFragment.class), R.id.cameraButton);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(shadowOf(main).getLastRequestedPermission().requestedPermissions);
        tap(screen(main, ZaehlerstandOverviewFragment.class), R.id.cameraButton);
        Fragment camera = screen(main, ZaehlerstandCameraFragment.class);
        // Creating the surface of the preview's first child starts the camera preview that the
        // next lines check.
        AppDriver.createSurface(((ViewGroup) camera.getView().findViewById(R.id.camera_preview)).getChildAt(0));
        Camera device = AppDriver.PhotoCamera.previewing;
        assertTrue(shadowOf(device).isPreviewing());
        // Leaving the camera screen with back must return to the overview and release the camera.
        main.onBackPressed();
        screen(main, ZaehlerstandOverviewFragment.class);
        assertTrue(shadowOf(device).isReleased());
    }

    // ---------------------------------------------------------------------------------------

    /** The picture form, opened from the menu, with the contract number and address filled in. */
    private static Fragment pictureForm(MainActivity main) throws Exception {
        AppDriver.openFromLeftMenu(main, "Stadtwerke", "Zählerstand melden");
        tap(screen(main, ZaehlerstandOverviewFragment.class), R.id.manualStaticButton);
        Fragment form = screen(main, ZaehlerstandManualStaticPictureFragment.class);
        type(form, R.id.contractNumber, "470011");
        fillAddress(form);
        return form;
    }

    /** Opens the picture chooser, answers it with the result and taps send. */
    private static void pickAndSend(MainActivity main, Fragment form, int result, Intent data) throws Exception {
        tap(form, R.id.pictureButton);
        // Answers the activity the form started for a result with the given code and data.
        // Clearing the started activities afterwards means that later checks of started activities
        // see only what send starts.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, result, data);
        shadowOf(main).clearNextStartedActivities();
        tap(form, R.id.sendButton);
    }

    /**
     * Fills the six address fields of the form with fixed test values, one type call each.
     */
    private static void fillAddress(Fragment form) {
        type(form, R.id.firstName, "Erika");
        type(form, R.id.lastName, "Muster");
        type(form, R.id.streetName, "Marktplatz");
        type(form, R.id.streetNumber, "3");
        type(form, R.id.postCode, "32701");
        type(form, R.id.cityName, "Lindenbrück");
    }
}
