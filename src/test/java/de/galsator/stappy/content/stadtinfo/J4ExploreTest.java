package de.galsator.stappy.content.stadtinfo;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.support.v4.app.Fragment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Frame;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;

import de.galsator.stappy.AppDriver;
import de.galsator.stappy.R;
import de.galsator.stappy.core.activity.MainActivity;

import static org.robolectric.Shadows.shadowOf;

/** Temporary J4 exploration (deleted before hand-off). */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "h2000dp")
public class J4ExploreTest {
    @After
    public void end() throws Exception {
        AppDriver.endProcess();
    }

    @Test
    public void explore() throws Exception {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        MainActivity main = AppDriver.launchAndDismissHint();
        View mainArea = main.findViewById(R.id.fragment_container_main);
        AppDriver.openFromLeftMenu(main, "Wetter");
        AppDriver.idle(3000);
        System.out.println("WETTER: " + AppDriver.texts(mainArea));
        AppDriver.openFromLeftMenu(main, "QR-Scanner");
        AppDriver.idle(1000);
        System.out.println("QR: " + AppDriver.texts(mainArea));
        Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container_main);
        SurfaceView sv = f.getView().findViewById(R.id.camera_view);
        for (SurfaceHolder.Callback cb : shadowOf(sv).getFakeSurfaceHolder().getCallbacks()) cb.surfaceCreated(sv.getHolder());
        System.out.println("REQ " + shadowOf(main).getLastRequestedPermission());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.onRequestPermissionsResult(128, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        Field fld = f.getClass().getDeclaredField("cameraSource");
        fld.setAccessible(true);
        CameraSource cs = (CameraSource) fld.get(f);
        System.out.println("STARTED " + cs.isStarted());
        BitMatrix m = new QRCodeWriter().encode("http://details.stappy.example/angebot/?code=12", BarcodeFormat.QR_CODE, 200, 200);
        int[] px = new int[200 * 200];
        for (int y = 0; y < 200; y++) for (int x = 0; x < 200; x++) px[y * 200 + x] = m.get(x, y) ? 0xff000000 : 0xffffffff;
        cs.receiveFrame(new Frame.Builder().setBitmap(Bitmap.createBitmap(px, 200, 200, Bitmap.Config.ARGB_8888)).build());
        AppDriver.idle(500);
        System.out.println("QR2: " + AppDriver.texts(mainArea));
        AppDriver.idle(3000);
        System.out.println("NEXT " + shadowOf(main).getNextStartedActivity());
    }
}
