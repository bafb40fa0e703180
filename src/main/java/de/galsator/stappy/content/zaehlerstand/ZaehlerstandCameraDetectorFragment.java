/*
 * Scans QR codes with the camera and writes the first decoded value into the text view under the
 * preview. onCreateView builds the detector and the camera source on the activity stored by
 * onAttach. The surface callback starts the camera once the preview surface exists, asking for the
 * camera permission first. Registered in onResume as the activity's permission listener, the
 * fragment gets the answer in onRequestPermissionsResult and starts the camera when it is granted.
 * The detector's processor posts each result to the UI thread. onDestroyView unregisters the
 * listener, releases the camera and unbinds the views.
 */
package de.galsator.stappy.content.zaehlerstand;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.activity.PermissionResultListener;
import de.galsator.stappy.core.utils.CustomTextView;

import java.io.IOException;

/**
 * Reads the code on a meter with the camera and shows its text below the preview. The toolbar
 * title comes from the "title" argument.
 */
public class ZaehlerstandCameraDetectorFragment extends AbstractSmartFragment implements PermissionResultListener {

    public final static String KEY_NAME = "zaehlerstand_camera_detector";

    private static final String TAG = ZaehlerstandCameraDetectorFragment.class.getSimpleName();

    /**
     * Request code of the camera permission, the same as the other camera screens use.
     */
    private static final int CAMERA_PERMISSION_REQUEST = 128;

    /**
     * The preview surface handed to the camera source; its holder callback drives starting and
     * stopping.
     */
    @BindView(R.id.camera_view)
    SurfaceView cameraView;
    @BindView(R.id.code_info)
    CustomTextView barcodeInfo;

    private Unbinder unbinder;
    private MainActivity mMainActivity;
    private BarcodeDetector barcodeDetector;
    private CameraSource cameraSource;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_barcode_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);

        // onAttach must already have stored mMainActivity. That happens only when the host is a
        // MainActivity.
        barcodeDetector = new BarcodeDetector.Builder(mMainActivity)
                .setBarcodeFormats(Barcode.QR_CODE)
                .build();
        // Bound to the detector, so each camera frame goes to barcodeDetector and then to the
        // processor set below.
        cameraSource = new CameraSource.Builder(mMainActivity, barcodeDetector)
                .setAutoFocusEnabled(true)
                .build();

        cameraView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The camera can draw only once the surface exists.
                enableCamera();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Stops frames when the preview surface goes away. enableCamera starts them again
                // when a new surface is created.
                cameraSource.stop();
            }
        });

        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {
            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                final SparseArray<Barcode> barcodes = detections.getDetectedItems();
                // Frames without a code are ignored, so the last value found stays on screen.
                if (barcodes.size() != 0) {
                    // Detections arrive on the detector's thread, so the text is set on the UI
                    // thread.
                    barcodeInfo.post(new Runnable() {
                        @Override
                        public void run() {
                            // If one frame holds several codes, only the first in the array is
                            // shown. barcodes is final so the posted runnable can read it later.
                            barcodeInfo.setText(barcodes.valueAt(0).displayValue);
                        }
                    });
                }
            }
        });

        return view;
    }

    private void enableCamera() {
        // Asks for the permission instead of starting. The answer arrives in
        // onRequestPermissionsResult, which calls this method again on a grant.
        if (ActivityCompat.checkSelfPermission(mMainActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mMainActivity, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
        } else {
            try {
                cameraSource.start(cameraView.getHolder());
            } catch (IOException e) {
                // A failed start is only logged, and the preview then stays empty.
                Logger.getLogger().e(TAG, e.getMessage(), e);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        // Only a grant for this request code starts the camera. A denial, or an empty result from
        // an interrupted request, leaves it off without a message.
        if (requestCode == CAMERA_PERMISSION_REQUEST && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            enableCamera();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Runs on each resume, so the title comes back when the user returns to this screen.
            mMainActivity.setTitle(bundle.getString("title"));
        }
        // Added here and removed in onDestroyView, so permission results reach this fragment while
        // its view exists.
        mMainActivity.addPermissionListener(this);
    }

    @Override
    public void onDestroyView() {
        mMainActivity.removePermissionListener(this);
        // Also releases the barcode detector behind the camera source.
        cameraSource.release();
        // The views are unbound last, once the camera no longer draws into cameraView.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Every other method uses mMainActivity without a check, so the host must be a
        // MainActivity.
        if (context instanceof MainActivity) {
            mMainActivity = (MainActivity) context;
        }
    }
}
