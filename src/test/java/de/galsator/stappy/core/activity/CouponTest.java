package de.galsator.stappy.core.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Frame;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import de.galsator.stappy.AppDriver;
import de.galsator.stappy.R;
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
        editText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText(contractNumber);
        DetailDriver.tapInDialog("Weiter");
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Starts the scanner the detail screen asked for, on a phone with a back camera the user lets it use. */
    private static BarcodeDetectorActivity openScanner(ShadowActivity.IntentForResult request) throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        BarcodeDetectorActivity scanner = Robolectric.buildActivity(BarcodeDetectorActivity.class, request.intent).setup().get();
        SurfaceView preview = scanner.findViewById(R.id.camera_view);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        return scanner;
    }

    /** Holds the QR code with the text in front of the scanner's camera. */
    private static void showQrCode(BarcodeDetectorActivity scanner, String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? 0xff000000 : 0xffffffff);
            }
        }
        Field camera = BarcodeDetectorActivity.class.getDeclaredField("cameraSource");
        camera.setAccessible(true);
        ((CameraSource) camera.get(scanner)).receiveFrame(new Frame.Builder().setBitmap(bitmap).build());
        AppDriver.idle(100);
    }

    private static long requests(String pathEnd) {
        List<String> requests = StappyServer.getRequests();
        return requests.stream().filter(r -> r.endsWith(pathEnd)).count();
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
        BarcodeDetectorActivity scanner = openScanner(request);
        long redeemed = requests("/angebot/redeem");
        long viewed = requests("/angebot/view");
        showQrCode(scanner, "501");
        DetailDriver.pass(1600);
        AppDriver.waitFor(() -> requests("/angebot/redeem") > redeemed && requests("/angebot/view") > viewed, 5000);
        assertEquals(redeemed + 1, requests("/angebot/redeem"));
        assertEquals(viewed + 1, requests("/angebot/view"));
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());

        shadowOf(detail).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        assertEquals("Gutschein eingelöst", ((TextView) detail.findViewById(R.id.redeem_button)).getText().toString());
        assertEquals(before - 1, Integer.parseInt(left.getText().toString().trim()));
    }
}
