/*
 * Scans QR codes through a Google Mobile Vision BarcodeDetector that is fed by a CameraSource. The
 * CameraSource starts on the preview SurfaceView once its surface exists and camera permission is
 * granted. Detections arrive on the detector's thread and are posted to the UI thread, where the
 * first decoded value is compared with CustomerNumberChecker.angeboteId. A match reports redeem
 * and view through DataAccess and, after 1.5 s, finishes with RESULT_OK via the scanner listener;
 * a mismatch shows a colored popup. The popUpShown flag lets only the first detection after each
 * onResume count, while the laserscannerIsAnimating flag keeps a laser line sweeping down and up
 * from onResume until onPause.
 */
package de.galsator.stappy.core.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.content.couponing.CustomerNumberChecker;
import de.galsator.stappy.content.qrcode.QRCodeScannerListener;
import de.galsator.stappy.core.database.DataAccess;
import de.galsator.stappy.core.navigation.content.ContentSwitcher;
import de.galsator.stappy.core.navigation.exceptions.AreaNotAvailableException;
import de.galsator.stappy.core.navigation.exceptions.FragmentNotAvailableException;
import de.galsator.stappy.core.utils.CommonHelper;
import de.galsator.stappy.core.utils.CustomSnackbarMaker;
import de.galsator.stappy.core.utils.CustomTextView;

import java.io.IOException;

/**
 * Scanner Activity
 * This Activity decodes QR-Codes from the camera. If the code matches the current coupon,
 * the redemption is reported and a result pointing to DetailActivity is returned.
 *
 * Features:
 * - Uses Google Mobile Services to parse QR Codes
 * - animates an overlay with laser scanning animation
 * - displays an error popup when the decoded code does not match the coupon
 */
public class BarcodeDetectorActivity extends AppCompatActivity implements PermissionResultListener {

    private final static String TAG = BarcodeDetectorActivity.class.getSimpleName();

    /**
     * Stays null when the device reports neither a back nor a front camera, which is why every use
     * of it in this class checks for null first.
     */
    private CameraSource cameraSource;
    private BarcodeDetector barcodeDetector;


    //region views
    @BindView(R.id.camera_view)
    SurfaceView cameraView;
    @BindView(R.id.code_info)
    CustomTextView barcodeInfo;
    @BindView(R.id.laserScanner)
    View laserScanner;
    @BindView(R.id.popupView)
    LinearLayout popupView;
    //endregion


    private boolean laserscannerIsAnimating = false;
    /**
     * Fades the laser in over 500 ms after a 500 ms delay; its end listener starts the down sweep,
     * so replaying this animator restarts the whole sweep loop.
     */
    private ObjectAnimator laserscannerAppearAnimation;
    /**
     * Upper end of the laser sweep in pixels, read from a dimension resource; the laser is also
     * reset to this offset whenever the loop restarts.
     */
    private int topPadding;

    //Popup showing?
    private boolean popUpShown = false;

    /**
     * Assigned at the start of onCreate; both the match path in the detection processor and
     * showPopup call it without a null check, so it must be set before any detection arrives.
     */
    private QRCodeScannerListener mScannerListener = null;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.core_barcodedetector_activity);

        // setup scanner result listener
        try {
            // Ignores the url argument and unconditionally returns RESULT_OK with an intent whose
            // class is DetailActivity, then finishes, leaving navigation to whoever started this
            // activity.
            this.mScannerListener = new QRCodeScannerListener() {
                @Override
                public void handleScannedUrl(String url) {
                    Intent mIntent = new Intent();
                    mIntent.setClass(getApplicationContext(), DetailActivity.class);

                    setResult(RESULT_OK, mIntent);
                    finish();
                }
            };

        } catch (RuntimeException rEx) {
            Logger.getLogger().e(TAG, rEx.getMessage());
        }


        // Needs the layout set at the top of onCreate, and must run before the surface callback
        // and the detection processor below dereference cameraView and barcodeInfo.
        unbinder = ButterKnife.bind(this);


        // initialize barcode detector
        barcodeDetector = new BarcodeDetector.Builder(this)
                .setBarcodeFormats(Barcode.QR_CODE)
                .build();

        // check current camera
        if (hasBackFacingCamera()) {
            // The back camera is preferred; no facing is set here, so the builder's default facing
            // is used.
            cameraSource = new CameraSource.Builder(this, barcodeDetector)
                    .setAutoFocusEnabled(true)
                    .build();
        }
        else if (hasFrontFacingCamera()) {
            // Front camera is the fallback only when no back-facing camera exists.
            cameraSource = new CameraSource.Builder(this, barcodeDetector)
                    .setFacing(CameraSource.CAMERA_FACING_FRONT)
                    .setAutoFocusEnabled(true)
                    .build();
        } else {
            // With no camera at all, a long toast is shown and the "main" area is switched to
            // "start"; cameraSource remains null for the rest of the lifecycle.
            Toast.makeText(this, "Es konnte keine Kamera gefunden werden", Toast.LENGTH_LONG).show();
            try {
                ContentSwitcher.sharedInstance().replaceFragment("main", "start", "start");
            } catch (AreaNotAvailableException | FragmentNotAvailableException e) {
                e.printStackTrace();
            }
        }


        // activate callback
        cameraView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            @SuppressLint("MissingPermission")
            public void surfaceCreated(SurfaceHolder holder) {
                // Starting is tied to surface creation because CameraSource.start needs a ready
                // SurfaceHolder; enableCamera may instead request the permission and start later.
                enableCamera();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Stops frames when the surface goes away, for example when the activity is
                // backgrounded; the next surfaceCreated starts it again.
                if (cameraSource != null) {
                    cameraSource.stop();
                }
            }
        });


        // handle detected barcodes
        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {}

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                final SparseArray<Barcode> barcodes = detections.getDetectedItems();
                if (barcodes.size() != 0) {
                    // Detections come in off the UI thread, so the check runs in a Runnable posted
                    // to barcodeInfo; this keeps popUpShown and all view access on the UI thread.
                    barcodeInfo.post(new Runnable() {    // Use the post method of the TextView
                        public void run() {

                            // After the first handled detection popUpShown is true, so later
                            // frames are ignored until onResume resets it through showCamera.
                            if(!popUpShown){
                                Logger.getLogger().d(TAG, "showPopup!!!!!!");
                                // The id is turned into a string by concatenation, so an id of 42
                                // becomes "42"; only the first detected barcode is checked, and
                                // its displayValue must equal that string exactly ("042" would not
                                // match).
                                String angebotID = ""+ CustomerNumberChecker.angeboteId;
                                Logger.getLogger().d(TAG, ""+ CustomerNumberChecker.angeboteId);
                                if(barcodes.valueAt(0).displayValue.equals(angebotID)) {

                                    // The handler runs on the UI thread's looper because this code
                                    // already runs inside the posted Runnable; the 1500 ms delay
                                    // passes before reporting and finishing.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The id is cast to int for DataAccess; redeem is
                                            // reported before view, and then the listener finishes
                                            // the activity with RESULT_OK.
                                            DataAccess.getInstance().reportAngebotRedeem((int) CustomerNumberChecker.angeboteId);
                                            DataAccess.getInstance().reportAngebotView((int) CustomerNumberChecker.angeboteId);
                                            mScannerListener.handleScannedUrl("");
                                        }
                                    }, 1500);

                                } else {
                                    // On a mismatch the popup is shown with
                                    // transitionToViewController false, so the activity neither
                                    // finishes nor restarts the laser from showPopup.
                                    showPopup("Leider passt der QR-Code nicht zu diesem Gutschein", Color.argb(255, 255, 64, 64), false);
                                }
                                // Set in both branches, so neither a match nor a mismatch lets a
                                // second detection through.
                                popUpShown = true;
                            }
                        }
                    });
                }
            }
        });

        // initialize laserscanning animation
        topPadding = (int) getResources().getDimension(R.dimen.barcode_translucent_view_height);
        int actionBarHeight = (int) getResources().getDimension(R.dimen.action_and_status_bar_height);
        // Lower end of the sweep: the screen height minus the bar height, e.g. 1920 - 200 = 1720
        // px.
        int bot = CommonHelper.getScreenHeight() - actionBarHeight;

        // Two 2500 ms ease-in-out sweeps move the laser from topPadding to bot and back; their end
        // listeners chain them into a loop.
        final ObjectAnimator laserscannerScanningDownAnimation = ObjectAnimator.ofFloat(laserScanner, "translationY", topPadding, bot);
        final ObjectAnimator laserscannerScanningUpAnimation = ObjectAnimator.ofFloat(laserScanner, "translationY", bot, topPadding);

        TimeInterpolator easeInOut = new AccelerateDecelerateInterpolator();
        laserscannerScanningDownAnimation.setInterpolator(easeInOut);
        laserscannerScanningUpAnimation.setInterpolator(easeInOut);

        laserscannerScanningDownAnimation.setDuration(2500);
        laserscannerScanningUpAnimation.setDuration(2500);

        // Shared by both sweeps. Clearing laserscannerIsAnimating alone does not stop a running
        // sweep, so each frame checks the flag and cancels; the cancel ends the animator, whose
        // end listener then sees the flag false and starts no next sweep.
        ValueAnimator.AnimatorUpdateListener laserscannerScanningUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (!laserscannerIsAnimating) {
                    animation.cancel();
                }
            }
        };

        // Down end starts up, and up end starts down, for as long as the flag stays true.
        laserscannerScanningDownAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                if (laserscannerIsAnimating) {
                    laserscannerScanningUpAnimation.start();
                }
            }
        });

        laserscannerScanningDownAnimation.addUpdateListener(laserscannerScanningUpdateListener);

        laserscannerScanningUpAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (laserscannerIsAnimating) {
                    laserscannerScanningDownAnimation.start();
                }
            }
        });

        laserscannerScanningUpAnimation.addUpdateListener(laserscannerScanningUpdateListener);

        laserscannerAppearAnimation = ObjectAnimator.ofFloat(laserScanner, "alpha", 0, 1);
        laserscannerAppearAnimation.setDuration(500);
        laserscannerAppearAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The down sweep is started without checking the flag; any stop during the fade is
                // handled by the update listener on the first sweep frame.
                laserscannerScanningDownAnimation.start();
            }
        });

        // The 500 ms delay plus 500 ms fade means the first sweep begins about 1 s after start.
        laserscannerAppearAnimation.setStartDelay(500);
        laserscannerAppearAnimation.start();
        // Because the flag is already true here, the startLaserScanningAnimation call from the
        // first onResume returns without doing anything.
        laserscannerIsAnimating = true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, re-arming detection and restarting the laser after onPause stopped
        // it.
        showCamera();
    }


    private void showCamera() {
        popUpShown = false;

        startLaserScanningAnimation();
    }

    @SuppressLint("MissingPermission")
    private void enableCamera() {
        // Without the camera permission, request code 128 is used; onRequestPermissionsResult
        // handles that code and calls this method again once the permission is granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 128);
        }
        else {
            try {
                if (cameraSource != null) {
                    cameraSource.start(cameraView.getHolder());
                }
            } catch (IOException ie) {
                // A failed start is only logged, and the preview stays blank.
                Logger.getLogger().e(TAG, ie.getMessage(), ie);
            }
        }
    }


    @SuppressLint("SetTextI18n")
    private void showPopup(final String message, int color, final boolean transitionToViewController) {
        TextView textView = (TextView) popupView.getChildAt(0);
        textView.setText(message);

        final int startColor = Color.argb(180, 0, 0, 0);
        final int endColor;
        // Only the exact error red argb(255,255,64,64) settles on the darker red; any other color
        // passed in settles on green.
        if (color == Color.argb(255, 255, 64, 64)) {
            endColor = Color.argb(255, 200, 0, 0); // muted error red
        } else {
            endColor = Color.argb(255, 0, 150, 0); // muted green
        }

        // The start color is applied immediately, so the popup shows translucent black before the
        // first color frame.
        popupView.setBackgroundColor(startColor);
        AnimatorSet animatorSet = new AnimatorSet();


        ObjectAnimator alpha = ObjectAnimator.ofFloat(popupView, "alpha", 0.7f, 1);
        alpha.setDuration(200);

        ValueAnimator coloring = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, color);
        coloring.setDuration(200);

        ValueAnimator coloring2 = ValueAnimator.ofObject(new ArgbEvaluator(), color, endColor);
        coloring2.setDuration(250);

        // Both color animators write every interpolated ARGB value straight into the popup
        // background.
        ValueAnimator.AnimatorUpdateListener colorAnimatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                popupView.setBackgroundColor((Integer) animation.getAnimatedValue());
            }
        };

        coloring.addUpdateListener(colorAnimatorUpdateListener);
        coloring2.addUpdateListener(colorAnimatorUpdateListener);

        coloring2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);


                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // When this is false the popup stays fully visible until onPause hides it
                        // via hideCamera.
                        if(transitionToViewController) {
                            ObjectAnimator alpha = ObjectAnimator.ofFloat(popupView, "alpha", 1, 0);
                            alpha.setDuration(500);
                            alpha.start();

                            mScannerListener.handleScannedUrl(message);

                            startLaserScanningAnimation();
                        }
                    }
                }, 1500);

            }
        });

        // Both after calls attach to coloring2, so alpha and coloring run together for 200 ms and
        // coloring2 follows for 250 ms, about 450 ms in all before the 1.5 s wait.
        animatorSet.play(coloring2).after(coloring).after(alpha);
        animatorSet.start();

    }


    /**
     * Does nothing while the loop is marked running; otherwise it resets the laser to the top and
     * replays the fade-in, which chains into the sweeps.
     */
    public void startLaserScanningAnimation() {
        if (!laserscannerIsAnimating) {
            laserscannerIsAnimating = true;

            laserScanner.setTranslationY(topPadding);
            laserscannerAppearAnimation.start();
        }
    }


    @Override
    public void onPause(){
        super.onPause();

        hideCamera();
    }


    private void hideCamera() {
        // The popup is hidden instantly, without animation, so a popup from before the pause is
        // gone when the activity resumes.
        popupView.setAlpha(0f);

        stopLaserScanningAnimation();
    }


    /**
     * Clearing the flag lets the update listener cancel the current sweep on its next frame; the
     * alpha of 0 hides the laser at once.
     */
    public void stopLaserScanningAnimation() {
        if (laserscannerIsAnimating) {
            laserscannerIsAnimating = false;

            laserScanner.setAlpha(0);
        }
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Handle permission results.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, @NonNull int[] grantResults) {
        // Used only as the anchor for the rationale snackbar, and may be null if that id is not in
        // the layout.
        final RelativeLayout view = (RelativeLayout) findViewById(R.id.core_barcodedetector_activity);
        switch (requestCode) {
            case 128: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Logger.getLogger().v(TAG, "Permission granted!");
                    // Calling enableCamera again now passes the permission check and starts
                    // cameraSource on the existing surface.
                    enableCamera();
                }
                else {
                    Logger.getLogger().v(TAG, "Permission denied!");
                    // The rationale snackbar is shown only when the system reports a rationale
                    // should be shown and the activity is not finishing.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                        if(view != null && !isFinishing()) {
                            LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            CustomSnackbarMaker.getSnackbar(view, mInflater, getString(R.string.allow_camera_permission_rationale)).setCallback(new Snackbar.Callback(){
                                @Override
                                public void onDismissed(Snackbar snackbar, int event){
                                    super.onDismissed(snackbar, event);

                                }
                            }).setDuration(Snackbar.LENGTH_LONG).show();

                        }
                    }
                    // Any denial, with or without the snackbar, leaves the scanner.
                    onBackPressed();
                }
                return;
            }
            default:
                break;
        }
    }


    /**
     * Checks whether the device has back-facing camera
     * @see {checkCameraFacing}
     * @return true if a back-facing camera is available
     */
    public static boolean hasBackFacingCamera() {
        return checkCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    /**
     * Checks whether the device has front-facing camera
     * @see {checkCameraFacing}
     * @return true if a front-facing camera is available
     */
    public static boolean hasFrontFacingCamera() {
        return checkCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }


    /**
     * Checks available information about the device camera: # of cameras available, facing
     * @param facing
     * @return true if front/back facing camera is available
     */
    private static boolean checkCameraFacing(final int facing) {
        // Reuses one CameraInfo for every index and returns on the first camera whose facing
        // matches; with zero cameras the loop is skipped and the result is false.
        final int cameraCount = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, info);
            if (facing == info.facing) {
                return true;
            }
        }
        return false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // cameraSource may be null when no camera was found; barcodeDetector is created
        // unconditionally in onCreate, so it needs no check.
        if (cameraSource != null) {
            cameraSource.release();
        }
        barcodeDetector.release();

        // Unbinding last nulls the bound views after the camera and detector have been released.
        unbinder.unbind();
    }
}
