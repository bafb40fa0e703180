/*
 * Takes one still photo with the legacy Camera API and writes its JPEG bytes to the path given in
 * the photo_path extra. The camera comes from CommonHelper.getCameraInstance and is shown in a
 * CameraPreview. Tapping the preview triggers autofocus, and the capture button takes a picture.
 * SaveImageTask writes the bytes off the UI thread, then releases the camera and returns RESULT_OK
 * with an empty intent.
 */
package de.galsator.stappy.core.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.PictureCallback;
import android.hardware.camera2.CameraDevice;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CameraPreview;
import de.galsator.stappy.core.utils.CommonHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class CameraActivity extends AppCompatActivity {

    public static final String TAG = CameraActivity.class.getSimpleName();

    /**
     * Null when no camera instance was obtained; both click handlers check it, and it is nulled
     * after release so onDestroy does not release it twice.
     */
    private Camera mCamera;
    private CameraPreview mPreview;
    private PictureCallback mPictureCallback;
    private AutoFocusCallback mAutoFocusCallback;
    private CameraDevice mNewCamera;
    /**
     * Stays null without the photo_path extra; new File(null) then throws, which the task's catch
     * block only logs.
     */
    private String photoPath;

    @BindView(R.id.buttonCapture) ImageView buttonCapture;
    @BindView(R.id.camera_preview) FrameLayout previewLayout;
    @BindView(R.id.progressBar) ProgressBar progressBar;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.core_camera_activity);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("photo_path")) {
            photoPath = bundle.getString("photo_path");
        }

        unbinder = ButterKnife.bind(this);

        mCamera = CommonHelper.getCameraInstance();
        if (mCamera != null) {
            // The preview is added only when a camera was opened; otherwise the layout stays empty
            // while the taps just log errors.
            mPreview = new CameraPreview(this, mCamera);
            previewLayout.refreshDrawableState();
            previewLayout.addView(mPreview);
        }

        mPictureCallback = new PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {

                // With null data no task runs, so the activity stays open and the capture button
                // remains visible.
                if (data != null) {
                    new SaveImageTask().execute(data);
                }
            }
        };

        mAutoFocusCallback = new AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean arg0, Camera arg1) {
            }
        };

        previewLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // focus the camera on tap
                if (mCamera != null) mCamera.autoFocus(mAutoFocusCallback);
                else Logger.getLogger().e(TAG, "camera is null");
            }
        });

        buttonCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCamera != null) mCamera.takePicture(null, null, mPictureCallback);
                else Logger.getLogger().e(TAG, "camera is null");
            }
        });

    }

    /**
     * onPreExecute hides the capture button while writing, so no second picture can be taken
     * during the save.
     */
    class SaveImageTask extends AsyncTask<byte[], Void, Void> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            buttonCapture.setVisibility(View.GONE);
        }

        @Override
        protected Void doInBackground(byte[]... params) {

            try {
                // Only the first array passed to execute is written.
                byte[] data = params[0];

                File pictureFile = new File(photoPath);
                OutputStream fOut = new FileOutputStream(pictureFile);
                try {
                    fOut.write(data);
                    fOut.flush();
                } finally {
                    // The finally block closes the stream even if write or flush throws; the outer
                    // catch then logs that exception.
                    fOut.close();
                }
                Logger.getLogger().d(TAG, pictureFile.getAbsolutePath());
            } catch (Exception e) {
                Logger.getLogger().e(TAG, e.getMessage(), e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (progressBar != null) progressBar.setVisibility(View.GONE);
            // The camera is released here before finishing, and setting it to null keeps onDestroy
            // from releasing it again.
            if (mCamera != null) {
                mCamera.release();
                mCamera = null;
            }

            Intent intent = new Intent();
            // When the activity is embedded in a parent, the result is set on the parent; either
            // way it is RESULT_OK with no extras, and a failed write shows only in the log.
            if (getParent() == null) {
                setResult(RESULT_OK, intent);
            } else {
                getParent().setResult(RESULT_OK, intent);
            }
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Views are unbound before the camera is released; a running SaveImageTask checks
        // progressBar for null but not buttonCapture.
        unbinder.unbind();

        // release the camera
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
        super.onDestroy();
    }

}
