/*
 * Runs a QR-code scanner screen. Google's Mobile Vision BarcodeDetector is fed by a CameraSource
 * drawn into a SurfaceView, and the first QR code it sees opens a popup, which then leads to a
 * detail screen, a web view, or back to scanning. onCreateView wires all of it: it picks a camera,
 * starts the camera when the surface appears, registers the detection processor and sets up a
 * looping laser animation. The flags popUpShown and laserscannerIsAnimating are shared by the
 * detector callback, the popup timeline and the lifecycle methods, which reset or clear them on
 * resume, pause and hide. Camera permission is requested with code 128, and the answer comes back
 * through the PermissionResultListener that is registered with MainActivity in onResume.
 */
package de.galsator.stappy.content.qrcode;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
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
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.activity.DetailActivity;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.activity.PermissionResultListener;
import de.galsator.stappy.core.activity.WebViewActivity;
import de.galsator.stappy.core.navigation.content.ContentSwitcher;
import de.galsator.stappy.core.navigation.exceptions.AreaNotAvailableException;
import de.galsator.stappy.core.navigation.exceptions.FragmentNotAvailableException;
import de.galsator.stappy.core.utils.CommonHelper;
import de.galsator.stappy.core.utils.CustomSnackbarMaker;
import de.galsator.stappy.core.utils.CustomTextView;

import java.io.IOException;

public class BarcodeDetectorFragment extends AbstractSmartFragment implements PermissionResultListener {

	public static final String KEY_NAME = "qr_scanner";

	private static final String TAG = BarcodeDetectorFragment.class.getSimpleName();
	@BindView(R.id.camera_view)
	SurfaceView cameraView;
	@BindView(R.id.code_info)
	CustomTextView barcodeInfo;
	@BindView(R.id.laserScanner)
	View laserScanner;
	@BindView(R.id.popupView)
	LinearLayout popupView;
	private BarcodeDetector barcodeDetector;
	private CameraSource cameraSource;
	/**
	 * Set only in onAttach when the host is a MainActivity; onCreateView, onResume and the
	 * permission handling all dereference it, so the fragment must be hosted by a MainActivity.
	 */
	private MainActivity mMainActivity;
	private View mView;
	private ObjectAnimator laserscannerAppearAnimation;
	/**
	 * True while the laser should keep moving. The sweeps check it on each frame and at each end,
	 * so clearing it halts the loop, and start/stop use it to avoid starting twice.
	 */
	private boolean laserscannerIsAnimating = false;
	/**
	 * Y offset in pixels where each downward sweep starts and each upward sweep ends, taken from
	 * the translucent view height.
	 */
	private int topPadding;
	private Unbinder unbinder;
	/**
	 * Set once a popup is on screen so later detections are ignored; cleared when a non-URL popup
	 * fades out or when the camera view is shown again.
	 */
	private boolean popUpShown = false;

	private QRCodeScannerListener mScannerListener = null;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.content_barcode_fragment, container, false);

		try {
			mScannerListener = new QRCodeScannerListener() {
				@Override
				public void handleScannedUrl(String message) {
					if (message.startsWith("http://" + BarcodeDetectorFragment.this.getResources().getString(R.string.detailsHostName) + BarcodeDetectorFragment.this.getResources().getString(R.string.detailsPathPrefix) + "/")) {
						Intent intent = new Intent(BarcodeDetectorFragment.this.mMainActivity, DetailActivity.class);
						intent.putExtra("url", message);
						intent.putExtra("internal", true);

						BarcodeDetectorFragment.this.mMainActivity.onBackPressed();
						BarcodeDetectorFragment.this.mMainActivity.startActivityForResult(intent, 0);
					} else {
						Intent intent = new Intent(BarcodeDetectorFragment.this.mMainActivity, WebViewActivity.class);
						intent.putExtra("url", message);

						BarcodeDetectorFragment.this.mMainActivity.onBackPressed();
						BarcodeDetectorFragment.this.mMainActivity.startActivity(intent);
					}
				}
			};
		} catch (RuntimeException e) {
			Logger.getLogger().e("QRCodeScannerFragment", e.getMessage());
		}

		unbinder = ButterKnife.bind(this, mView);

		// Restricted to QR codes, so other barcode formats are never reported.
		barcodeDetector = new BarcodeDetector.Builder(mMainActivity)
				.setBarcodeFormats(Barcode.QR_CODE)
				.build();

		// Prefers a back camera, which is CameraSource's default facing, and falls back to the
		// front one. With neither, cameraSource stays null, a long toast is shown and content
		// switches to the start fragment; later uses of cameraSource check for null.
		if (BarcodeDetectorFragment.hasBackFacingCamera()) {
			cameraSource = new CameraSource
					.Builder(mMainActivity, barcodeDetector)
					.setAutoFocusEnabled(true)
					.build();
		} else if (BarcodeDetectorFragment.hasFrontFacingCamera()) {
			cameraSource = new CameraSource
					.Builder(mMainActivity, barcodeDetector)
					.setFacing(CameraSource.CAMERA_FACING_FRONT)
					.setAutoFocusEnabled(true)
					.build();
		} else {
			Toast.makeText(getContext(), "Es konnte keine Kamera gefunden werden", Toast.LENGTH_LONG).show();

			try {
				ContentSwitcher.sharedInstance().replaceFragment("main", "start", "start");
			} catch (AreaNotAvailableException | FragmentNotAvailableException e) {
				e.printStackTrace();
			}
		}

		// The camera can only start once the surface exists, so enableCamera runs from
		// surfaceCreated, and the source is stopped when the surface is destroyed.
		cameraView.getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				enableCamera();
			}

			@Override
			public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

			}

			@Override
			public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
				if (cameraSource != null) {
					cameraSource.stop();
				}
			}
		});

		barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
			@Override
			public void release() {

			}

			@Override
			public void receiveDetections(Detector.Detections<Barcode> detections) {
				// Runs off the UI thread, so the UI work is posted to a view. popUpShown is tested
				// inside the posted runnable on the UI thread, so when several frames are queued
				// only the first one shows a popup.
				final SparseArray<Barcode> barcodes = detections.getDetectedItems();
				if (barcodes.size() != 0) {
					barcodeInfo.post(new Runnable() {

						@Override
						public void run() {
							if (!popUpShown) {
								Logger.getLogger().d(TAG, "showPopup!!!!!!");
								// Only the first detected code is used. Text starting with http or
								// www counts as a web address and is shown green with a hand-off;
								// anything else gets a red message and scanning resumes.
								if (barcodes.valueAt(0).displayValue.startsWith("http") || barcodes.valueAt(0).displayValue.startsWith("www")) {
									showPopup(barcodes.valueAt(0).displayValue, Color.argb(255, 64, 255, 64), true);
								} else {
									showPopup("Sorry, dieser QR-Code ist leider keine Web-Adresse!", Color.argb(255, 255, 64, 64), false);
								}
								popUpShown = true;
							}
						}
					});
				}
			}
		});

		// Sweep range in pixels runs from topPadding down to the screen height minus the action
		// and status bar height, for example 1920 - 200 = 1720.
		topPadding = ((int) getResources().getDimension(R.dimen.barcode_translucent_view_height));
		int actionBarHeight = (int) getResources().getDimension(R.dimen.action_and_status_bar_height);
		int displayHeight = CommonHelper.getScreenHeight() - actionBarHeight;

		final ObjectAnimator laserscannerScanningDownAnimation;

		final ObjectAnimator laserscannerScanningUpAnimation;
		laserscannerScanningDownAnimation = ObjectAnimator.ofFloat(laserScanner, "translationY", topPadding, displayHeight);
		laserscannerScanningUpAnimation = ObjectAnimator.ofFloat(laserScanner, "translationY", displayHeight, topPadding);

		TimeInterpolator easeInOut = new AccelerateDecelerateInterpolator();
		laserscannerScanningDownAnimation.setInterpolator(easeInOut);
		laserscannerScanningUpAnimation.setInterpolator(easeInOut);

		laserscannerScanningDownAnimation.setDuration(2500);
		laserscannerScanningUpAnimation.setDuration(2500);

		// Cancels a running sweep on its next frame once the flag is cleared. cancel still fires
		// onAnimationEnd, but the end listeners then see the flag as false and start nothing.
		ValueAnimator.AnimatorUpdateListener laserscannerScanningUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				if (!laserscannerIsAnimating) {
					animation.cancel();
				}
			}
		};

		// The down and up sweeps, 2.5 s each, start each other from their end listeners, forming
		// an endless ping-pong while the flag stays true; the up sweep's end also requires the
		// fragment to be added.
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
				if (laserscannerIsAnimating && isAdded()) {
					laserscannerScanningDownAnimation.start();
				}
			}
		});
		laserscannerScanningUpAnimation.addUpdateListener(laserscannerScanningUpdateListener);

		// Fades the laser in over 500 ms after a 500 ms delay, then starts the first downward
		// sweep; startLaserScanningAnimation replays it to restart the loop.
		laserscannerAppearAnimation = ObjectAnimator.ofFloat(laserScanner, "alpha", 0, 1);
		laserscannerAppearAnimation.setDuration(500);
		laserscannerAppearAnimation.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				laserscannerScanningDownAnimation.start();
			}
		});
		laserscannerAppearAnimation.setStartDelay(500);
		laserscannerAppearAnimation.start();

		// Set here so that the showCamera call from the following onResume sees the loop already
		// running and does not replay the fade-in.
		laserscannerIsAnimating = true;

		return mView;
	}

	/**
	 * Puts message into the popup's first child, then animates. The fade from 0.7 to 1 alpha and
	 * the background change from translucent black to color run together for 200 ms, then the
	 * background moves to a darker shade for 250 ms. After a further 1.5 s, a URL is handed to
	 * mScannerListener, while a rejected code fades the popup out and restarts scanning.
	 */
	private void showPopup(final String message, final int color, final boolean transitionToViewController) {
		final TextView textView = (TextView) popupView.getChildAt(0);
		textView.setText(message);

		final int defaultColor = Color.argb(180, 0, 0, 0);
		int endColor;
		// The red passed for rejected codes ends in dark red; any other color ends in dark green.
		if (color == Color.argb(255, 255, 64, 64)) {
			endColor = Color.argb(255, 200, 0, 0);
		} else {
			endColor = Color.argb(255, 0, 150, 0);
		}

		popupView.setBackgroundColor(defaultColor);

		AnimatorSet animatorSet = new AnimatorSet();

		// Einblenden des PopUps
		ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(popupView, "alpha", 0.7f, 1);
		alphaAnimation.setDuration(200);

		ValueAnimator changeBackround1 = ValueAnimator.ofObject(new ArgbEvaluator(), defaultColor, color);
		changeBackround1.setDuration(200);

		ValueAnimator changeBackround2 = ValueAnimator.ofObject(new ArgbEvaluator(), color, endColor);
		changeBackround2.setDuration(250);

		ValueAnimator.AnimatorUpdateListener colorAnimatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// The animation can outlive the view bindings, which unbind nulls in
				// onDestroyView.
				if (popupView != null) {
					popupView.setBackgroundColor((Integer) animation.getAnimatedValue());
				}
			}
		};
		changeBackround1.addUpdateListener(colorAnimatorUpdateListener);
		changeBackround2.addUpdateListener(colorAnimatorUpdateListener);
		changeBackround2.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);

				// The Handler is tied to the looper of the thread running the animators, so the
				// delayed step runs on that same thread.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Skips the step if the view was unbound or the fragment detached during
						// the 1.5 s wait.
						if (popupView == null || !isAdded()) {
							return;
						}
						if (transitionToViewController) {
							mScannerListener.handleScannedUrl(message);
						} else {
							ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(popupView, "alpha", 1, 0);
							alphaAnimation.setDuration(500);
							alphaAnimation.start();

							startLaserScanningAnimation();
							// Cleared only now, so detections that arrived during the popup and
							// its delay stay ignored.
							popUpShown = false;
						}
					}
				}, 1500);
			}
		});

		// Every after() call applies to changeBackround2, so it waits for both changeBackround1
		// and alphaAnimation, and those two start together.
		animatorSet.play(changeBackround2).after(changeBackround1).after(alphaAnimation);
		animatorSet.start();
	}

	/**
	 * Clears the flag so running sweeps cancel without starting the next one, and hides the laser
	 * at once; a second call does nothing.
	 */
	public void stopLaserScanningAnimation() {
		if (laserscannerIsAnimating) {
			laserscannerIsAnimating = false;
			laserScanner.setAlpha(0);
		}
	}

	/**
	 * Does nothing while the loop runs. Otherwise it moves the laser back to the top of its range
	 * and replays the delayed fade-in, which starts the sweeps.
	 */
	public void startLaserScanningAnimation() {
		if (!laserscannerIsAnimating) {
			laserscannerIsAnimating = true;
			this.laserScanner.setTranslationY(topPadding);
			laserscannerAppearAnimation.start();
		}
	}

	//Kontrolle ob eine Kamera mit der gegebenen Ausrichtung vorhanden ist
	private static boolean checkCameraFacing(final int facing) {
		// Returns on the first camera whose facing matches. With no cameras the loop never runs
		// and the result is false. A single CameraInfo is reused for every query.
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

	public static boolean hasBackFacingCamera() {
		return checkCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
	}

	//Kontrolle auf vorhandene Frontkamera
	public static boolean hasFrontFacingCamera() {
		return checkCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		if (context instanceof MainActivity) {
			mMainActivity = (MainActivity) context;
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Resets the popup gate and restarts the laser if it had been stopped. The permission
		// listener added here is removed in onDestroyView.
		showCamera();

		setToolbarAndBackground();

		mMainActivity.addPermissionListener(this);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
		switch (requestCode) {
			// Matches the request code used in enableCamera. An empty result array, as when the
			// request is interrupted, counts as denied.
			case 128: {
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Logger.getLogger().v(TAG, "Permission granted!");
					enableCamera();
				} else {
					Logger.getLogger().v(TAG, "Permission denied!");
					// The rationale snackbar appears only when the system says one is appropriate
					// and the view and activity are still usable; every denied result leaves the
					// scanner via onBackPressed.
					if (ActivityCompat.shouldShowRequestPermissionRationale(mMainActivity, Manifest.permission.CAMERA)) {
						if (mView != null && mMainActivity != null && !mMainActivity.isFinishing()) {
							LayoutInflater mInflater = (LayoutInflater) mMainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							CustomSnackbarMaker.getSnackbar(mView, mInflater, getString(R.string.allow_camera_permission_rationale))
									.setCallback(new Snackbar.Callback() {
										@Override
										public void onDismissed(Snackbar snackbar, int event) {
											super.onDismissed(snackbar, event);
										}
									})
									.setDuration(Snackbar.LENGTH_LONG)
									.show();
						}
					}
					mMainActivity.onBackPressed();
				}
			}
		}
	}

	private void setToolbarAndBackground() {
		Bundle bundle = getArguments();
		// Without arguments the title stays unchanged; the blurred background is set either way.
		if (bundle != null) {
			String titleString = bundle.getString("title");
			mMainActivity.setTitle(titleString);
		}
		mMainActivity.setStandardBlurredBackground();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			hideCamera();
		} else {
			showCamera();
		}
	}

	/**
	 * Only hides the popup and the laser; cameraSource is not touched here, and stopping it is
	 * left to surfaceDestroyed.
	 */
	private void hideCamera() {
		popupView.setAlpha(0f);
		stopLaserScanningAnimation();
	}

	private void enableCamera() {
		// Without permission this only asks for it, and the camera then starts from
		// onRequestPermissionsResult once permission is granted. A failed start is logged.
		if (ActivityCompat.checkSelfPermission(mMainActivity, android.Manifest.permission.CAMERA) !=
				PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(getActivity(),
					new String[]{android.Manifest.permission.CAMERA},
					128);
		} else {
			try {
				if (cameraSource != null) {
					cameraSource.start(cameraView.getHolder());
				}
			} catch (IOException e) {
				Logger.getLogger().e(TAG, e.getMessage(), e);
			}
		}
	}

	private void showCamera() {
		// Lets a new detection show a popup again after the scanner reappears.
		popUpShown = false;
		startLaserScanningAnimation();
	}

	@Override
	public void onPause() {
		super.onPause();
		hideCamera();
	}

	@Override
	public void onDestroyView() {
		// After unbind the bound views are null, which the popup callbacks check for.
		this.unbinder.unbind();
		mMainActivity.removePermissionListener(this);
		// The camera source releases its detector too; without one, the detector is released here.
		if (cameraSource != null) {
			cameraSource.release();
		} else {
			barcodeDetector.release();
		}
		super.onDestroyView();
	}
}
