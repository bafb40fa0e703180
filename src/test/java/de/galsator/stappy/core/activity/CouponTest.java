package de.galsator.stappy.core.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.galsator.stappy.AppDriver;
import de.galsator.stappy.R;
import de.galsator.stappy.core.objects.StappyAngebot;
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
        View offers = DetailDriver.openFromLeftMenu(main, "Angebote");
        DetailDriver.tap(DetailDriver.waitForText(offers, "Zwei Pizzen zum Preis von einer"));
        AppDriver.editText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText(contractNumber);
        DetailDriver.tapInDialog("Weiter");
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the scanner the detail screen asked for, on a phone with a back camera the user lets it use. */
    private static ActivityController<BarcodeDetectorActivity> openScanner(ShadowActivity.IntentForResult request) throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        // The scanner's laser sweeps up and down without end: let its frames come only as time
        // passes here, not all at once whenever the app is let work.
        ShadowChoreographer.setPaused(true);
        ActivityController<BarcodeDetectorActivity> controller = Robolectric.buildActivity(BarcodeDetectorActivity.class, request.intent).setup();
        AppDriver.createSurface(controller.get().findViewById(R.id.camera_view));
        DetailDriver.pass(100);
        return controller;
    }

    /** Holds the QR code with the text in front of the scanner's camera. */
    private static void showQrCode(BarcodeDetectorActivity scanner, String text) throws Exception {
        AppDriver.showQrCode(scanner, text);
        AppDriver.idle(100);
    }

    private static Intent asVoucher(Intent detail) {
        StappyAngebot offer = (StappyAngebot) detail.getSerializableExtra("contentItem");
        offer.setVoucher(true);
        return detail.putExtra("contentItem", offer);
    }

    /** How many requests the server got with the path, e.g. "POST /angebot/view". */
    private static long requests(String methodAndPath) {
        String method = methodAndPath.split(" ")[0];
        String path = methodAndPath.split(" ")[1];
        return StappyServer.getRequests().stream().filter(r -> r.startsWith(method) && r.contains(path + "?")).count();
    }

    @Test
    public void scanningTheOffersQrCodeRedeemsTheCoupon() throws Exception {
        MainActivity main = AppDriver.launchAndDismissHint();
        DetailActivity detail = DetailDriver.openDetail(openExclusiveOffer(main, "991234"));
        TextView left = detail.findViewById(R.id.coupons_number);
        int before = Integer.parseInt(left.getText().toString().trim());

        AppDriver.tap(AppDriver.find(detail.getWindow().getDecorView(), "Gutschein einlösen"));
        ShadowActivity.IntentForResult request = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(1, request.requestCode);
        BarcodeDetectorActivity scanner = openScanner(request).get();
        long redeemed = requests("POST /angebot/redeem");
        long viewed = requests("POST /angebot/view");
        showQrCode(scanner, "501");
        assertTrue(DetailDriver.passUntil(scanner::isFinishing, 3000));
        AppDriver.waitFor(() -> requests("POST /angebot/redeem") > redeemed && requests("POST /angebot/view") > viewed, 5000);
        assertEquals(redeemed + 1, requests("POST /angebot/redeem"));
        assertEquals(viewed + 1, requests("POST /angebot/view"));
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());

        shadowOf(detail).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        assertEquals("Gutschein eingelöst", ((TextView) detail.findViewById(R.id.redeem_button)).getText().toString());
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

        showQrCode(scanner, "502");
        DetailDriver.pass(2000);
        assertEquals("Leider passt der QR-Code nicht zu diesem Gutschein", ((TextView) ((ViewGroup) scanner.findViewById(R.id.popupView)).getChildAt(0)).getText().toString());
        showQrCode(scanner, "501");
        DetailDriver.pass(2000);
        assertFalse(scanner.isFinishing());

        controller.pause().resume();
        showQrCode(scanner, "501");
        assertTrue(DetailDriver.passUntil(scanner::isFinishing, 3000));
        AppDriver.waitFor(() -> requests("POST /angebot/redeem") > redeemed, 5000);
        assertEquals(redeemed + 1, requests("POST /angebot/redeem"));
    }

    @Test
    public void aVoucherShowsTheCodeTheServerHandsOutWhileCouponsAreLeft() throws Exception {
        MainActivity main = AppDriver.launchAndDismissHint();
        // With couponing on, the lists hand their offers to the detail screen as vouchers.
        Intent pizza = openExclusiveOffer(main, "991234");
        DetailActivity detail = DetailDriver.openDetail(asVoucher(pizza));
        AppDriver.tap(AppDriver.find(detail.getWindow().getDecorView(), "Gutschein anzeigen"));
        AppDriver.waitFor(() -> detail.findViewById(R.id.voucherLayout).getVisibility() == View.VISIBLE, 5000);
        assertTrue(((TextView) detail.findViewById(R.id.voucherCodeView)).getText().toString().startsWith("LB-501-"));

        View offers = main.findViewById(R.id.fragment_container_main);
        DetailDriver.tap(DetailDriver.waitForText(offers, "Fahrradinspektion für 39 €"));
        DetailActivity noneLeft = DetailDriver.openDetail(asVoucher(DetailDriver.nextStarted()));
        AppDriver.tap(AppDriver.find(noneLeft.getWindow().getDecorView(), "Gutschein anzeigen"));
        AppDriver.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        assertEquals("Kein Code für das Angebot vorhanden", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, noneLeft.findViewById(R.id.voucherLayout).getVisibility());
    }
}
