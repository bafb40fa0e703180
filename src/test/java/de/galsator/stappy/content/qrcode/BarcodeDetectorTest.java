/*
 * Robolectric tests of the QR scanner on a screen at least 2000 dp high. openScanner registers a
 * back camera, launches the app and pauses the Choreographer, but only on its first call in a
 * test. On every call it opens the scanner from the menu and brings up the camera surface. answer
 * replies to the camera permission request, scan shows a code and advances the main looper in 20
 * ms steps, and nextScreen skips intents that have no component. The tests check which screen a
 * scanned link opens, what plain text shows, and that a denied camera shows the rationale and
 * falls back to the start overview.
 */
package de.galsator.stappy.content.qrcode;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import de.galsator.stappy.AppDriver;
import de.galsator.stappy.R;
import de.galsator.stappy.content.start.StartOverviewFragment;
import de.galsator.stappy.core.activity.DetailActivity;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.activity.WebViewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class BarcodeDetectorTest {

    /**
     * Null until the first openScanner in a test; later calls reuse the same running activity.
     */
    private MainActivity main;
    /**
     * Replaced on each openScanner, since the scanner is opened again each time.
     */
    private Fragment scanner;

    @After
    public void endProcess() throws Exception {
        AppDriver.endProcess();
    }

    /**
     * Starts the app on a phone with a back camera and opens the scanner, whose surface then comes
     * up. The laser sweeps without end, so animation frames run only as the test lets time pass.
     */
    private void openScanner() throws Exception {
        // Only the first call sets things up, and the camera must be registered before launch. A
        // second call in the same test just reopens the scanner on the running activity.
        if (main == null) {
            Camera.CameraInfo back = new Camera.CameraInfo();
            back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
            // Registers camera id 0 as the back-facing one.
            ShadowCamera.addCameraInfo(0, back);
            main = AppDriver.launchAndDismissHint();
            ShadowChoreographer.setPaused(true);
        }
        AppDriver.openFromLeftMenu(main, "QR-Scanner");
        scanner = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container_main);
        AppDriver.createSurface(scanner.getView().findViewById(R.id.camera_view));
    }

    /** The user's answer to the camera permission request. */
    private void answer(boolean grant) throws Exception {
        // Fails unless the app's last permission request asked for the camera first.
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        if (grant) {
            // Granting in the shadow application makes later permission checks pass. On a denial
            // nothing is changed here, so the test must revoke the permission itself.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        }
        // The answer goes straight to the activity's result callback, as the system would deliver
        // it after its dialog.
        main.onRequestPermissionsResult(128, new String[]{Manifest.permission.CAMERA},
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
    }

    /** Holds a QR code with the text in front of the camera, then lets three seconds pass. */
    private void scan(String text) throws Exception {
        AppDriver.showQrCode(scanner, text);
        pass(3000);
    }

    /** Lets the time pass frame by frame. */
    private static void pass(long ms) {
        // Steps of 20 ms until at least ms have passed, so pass(3000) runs 150 steps and pass(30)
        // runs two steps, that is 40 ms.
        for (long t = 0; t < ms; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The next screen the app started, past the system's permission dialogs. */
    private Intent nextScreen() {
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Intents without a component are skipped. Returns null once the queue is empty.
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(main).getNextStartedActivity();
        }
        return intent;
    }

    @Test
    public void scannedLinksOpenTheOfferOrTheWebView() throws Exception {
        openScanner();
        answer(true);
        // A link on the details host with a code goes to the offer screen, not the web view.
        scan("http://details.stappy.example/angebot/?code=12");
        Intent offer = nextScreen();
        assertEquals(DetailActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals("http://details.stappy.example/angebot/?code=12", offer.getStringExtra("url"));
        // The "internal" extra defaults to false here, so the assertion needs the app to set it to
        // true.
        assertTrue(offer.getBooleanExtra("internal", false));

        // The camera is already granted from the first answer, so this round needs no answer.
        openScanner();
        scan("https://www.lindenbrueck.example/veranstaltungen");
        Intent web = nextScreen();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.lindenbrueck.example/veranstaltungen", web.getStringExtra("url"));
    }

    @Test
    public void textIsNoLinkAndADeniedCameraIsExplained() throws Exception {
        openScanner();
        answer(true);
        scan("Lindenbrück grüßt");
        assertNotNull(AppDriver.find(scanner.getView(), "Sorry, dieser QR-Code ist leider keine Web-Adresse!"));
        // Plain text starts no screen.
        assertNull(nextScreen());

        // Revokes the camera and makes the app believe it should explain why, so the denied
        // request leads to the rationale.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        openScanner();
        answer(false);
        // Gives the rationale time to appear.
        pass(1000);
        assertNotNull(AppDriver.find(main.getWindow().getDecorView(), main.getString(R.string.allow_camera_permission_rationale)));
        // After the denial the scanner is gone and the start overview fills the main container.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container_main) instanceof StartOverviewFragment);
    }
}
