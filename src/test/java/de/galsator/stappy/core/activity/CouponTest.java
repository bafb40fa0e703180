/*
 * Robolectric tests of redeeming an offer's coupon by QR code. The offer is opened through
 * ContentDriver and its detail screen through DetailDriver; the scanner activity is built from the
 * intent the detail screen asked for. QR codes are fed in with AppDriver.showQrCode, and time is
 * passed with DetailDriver so that, with the choreographer paused, frames arrive step by step. The
 * server's request log is counted before and after each scan to prove exactly one redeem call and
 * one view call. The scanner's result is then handed back to the detail screen to check its button
 * text and coupon count.
 */
package de.galsator.stappy.core.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;

import de.galsator.stappy.AppDriver;
import de.galsator.stappy.R;
import de.galsator.stappy.content.ContentDriver;
import de.galsator.stappy.server.StappyServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class CouponTest {

    @After
    public void endProcess() throws Exception {
        AppDriver.endProcess();
    }

    /** Opens the exclusive pizza offer from the offer list, giving the contract number asked for. */
    private static Intent openExclusiveOffer(MainActivity main, String contractNumber) throws Exception {
        ContentDriver.openExclusiveOffer(ContentDriver.open(main, "Angebote"), contractNumber);
        // The offer list starts the detail screen by intent; the intent is returned so the caller
        // can build that activity itself.
        return DetailDriver.nextStarted();
    }

    /** Starts the scanner the detail screen asked for, on a phone with a back camera the user lets it use. */
    private static ActivityController<BarcodeDetectorActivity> openScanner(ShadowActivity.IntentForResult request) throws Exception {
        // Registers a single back-facing camera at index 0 and grants the camera permission, so
        // the scanner can open a camera without asking.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        // The scanner's laser sweeps up and down without end: let its frames come only as time
        // passes here, not all at once whenever the app is let work.
        ShadowChoreographer.setPaused(true);
        // setup() takes the scanner through create, start and resume, using the intent the detail
        // screen sent.
        ActivityController<BarcodeDetectorActivity> controller = Robolectric.buildActivity(BarcodeDetectorActivity.class, request.intent).setup();
        // The camera view's surface is created by hand, and 100 ms pass so the scanner can start
        // working on it.
        AppDriver.createSurface(controller.get().findViewById(R.id.camera_view));
        DetailDriver.pass(100);
        return controller;
    }

    /** Holds the QR code with the text in front of the scanner's camera. */
    private static void showQrCode(BarcodeDetectorActivity scanner, String text) throws Exception {
        AppDriver.showQrCode(scanner, text);
        AppDriver.idle(100);
    }

    /** How many requests the server got with the path, e.g. "POST /angebot/view". */
    private static long requests(String methodAndPath) {
        // Splits "POST /angebot/view" into "POST" and "/angebot/view". A request counts if it
        // starts with the method and contains the path directly followed by "?", so a longer path
        // such as "/angebot/viewAll?" does not match.
        String method = methodAndPath.split(" ")[0];
        String path = methodAndPath.split(" ")[1];
        return StappyServer.getRequests().stream().filter(r -> r.startsWith(method) && r.contains(path + "?")).count();
    }

    @Test
    public void scanningTheOffersQrCodeRedeemsTheCoupon() throws Exception {
        MainActivity main = AppDriver.launchAndDismissHint();
        DetailActivity detail = DetailDriver.openDetail(openExclusiveOffer(main, "991234"));
        TextView left = detail.findViewById(R.id.coupons_number);
        // The remaining coupon count is read as an integer with surrounding blanks trimmed, to
        // compare after redeeming.
        int before = Integer.parseInt(left.getText().toString().trim());

        AppDriver.tap(AppDriver.find(detail.getWindow().getDecorView(), "Gutschein einlösen"));
        ShadowActivity.IntentForResult request = shadowOf(detail).getNextStartedActivityForResult();
        // The detail screen must ask for the scanner with request code 1.
        assertEquals(1, request.requestCode);
        BarcodeDetectorActivity scanner = openScanner(request).get();
        // Both counts are taken before scanning, so the checks below measure only the requests
        // this scan causes.
        long redeemed = requests("POST /angebot/redeem");
        long viewed = requests("POST /angebot/view");
        showQrCode(scanner, "501");
        // Passes time in 100 ms steps until the scanner finishes itself, for at most 3 s.
        assertTrue(DetailDriver.passUntil(scanner::isFinishing, 3000));
        // The result of waitFor is not asserted; the exact counts below fail if a request is
        // missing or doubled.
        AppDriver.waitFor(() -> requests("POST /angebot/redeem") > redeemed && requests("POST /angebot/view") > viewed, 5000);
        assertEquals(redeemed + 1, requests("POST /angebot/redeem"));
        assertEquals(viewed + 1, requests("POST /angebot/view"));
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());

        // Hands the scanner's result intent back to the detail screen as the answer to its
        // request.
        shadowOf(detail).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        assertEquals("Gutschein eingelöst", ((TextView) detail.findViewById(R.id.redeem_button)).getText().toString());
        // Redeeming must lower the shown count by exactly one.
        assertEquals(before - 1, Integer.parseInt(left.getText().toString().trim()));
    }

    @Test
    public void anotherCodeIsRefusedAndBlocksScanningUntilTheScannerIsShownAgain() throws Exception {
        MainActivity main = AppDriver.launchAndDismissHint();
        DetailActivity detail = DetailDriver.openDetail(openExclusiveOffer(main, "991234"));
        AppDriver.tap(AppDriver.find(detail.getWindow().getDecorView(), "Gutschein einlösen"));
        ActivityController<BarcodeDetectorActivity> controller = openScanner(shadowOf(detail).getNextStartedActivityForResult());
        BarcodeDetectorActivity scanner = controller.get();
        long redeemed = requests("POST /angebot/redeem");

        // A code that does not match the offer is refused with a popup whose first child holds the
        // message.
        showQrCode(scanner, "502");
        DetailDriver.pass(2000);
        assertEquals("Leider passt der QR-Code nicht zu diesem Gutschein", ((TextView) ((ViewGroup) scanner.findViewById(R.id.popupView)).getChildAt(0)).getText().toString());
        // After a refusal, even the right code is ignored: the scanner is still running 2 s later.
        showQrCode(scanner, "501");
        DetailDriver.pass(2000);
        assertFalse(scanner.isFinishing());

        // Pausing and resuming the scanner lifts the block, so the right code now finishes it and
        // triggers exactly one redeem request.
        controller.pause().resume();
        showQrCode(scanner, "501");
        assertTrue(DetailDriver.passUntil(scanner::isFinishing, 3000));
        AppDriver.waitFor(() -> requests("POST /angebot/redeem") > redeemed, 5000);
        assertEquals(redeemed + 1, requests("POST /angebot/redeem"));
    }
}
