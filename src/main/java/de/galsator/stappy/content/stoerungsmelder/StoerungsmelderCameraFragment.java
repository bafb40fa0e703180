/*
 * Opens the device camera, shows its live preview in a frame, and turns a button press into a
 * saved photo. Tapping the preview starts autofocus, and the capture button calls takePicture. Its
 * JPEG callback shrinks the image to a sixth per side, rotates it by 90 degrees, re-encodes it as
 * PNG and hands the bytes to SaveImageTask, which writes the file to the public Pictures
 * directory, registers it with the MediaStore and stores its path in the first empty Utils image
 * slot. Meanwhile the callback releases the camera and switches the main area to the overview
 * fragment. The shared mCamera field is null whenever the camera is released, and onResume reopens
 * it in that case.
 */
package de.galsator.stappy.content.stoerungsmelder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.content.stoerungsmelder.utilities.Utils;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.navigation.content.ContentSwitcher;
import de.galsator.stappy.core.navigation.exceptions.AreaNotAvailableException;
import de.galsator.stappy.core.navigation.exceptions.FragmentNotAvailableException;
import de.galsator.stappy.core.utils.CameraPreview;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StoerungsmelderCameraFragment extends AbstractSmartFragment {

    /**
     * Der Schlüssel zu diesem Fragment.
     */
    public static final String KEY_NAME = "stoerungsmelder_camera";

    /**
     * Logging Prefix für dieses Fragment. Kann über {@link de.galsator.stappy.Logger} verwendet werden
     */
    public static final String TAG = StoerungsmelderCameraFragment.class.getSimpleName();

    /**
     * Open camera, or null after onPause, after a capture or when opening failed; every handler
     * checks it before use.
     */
    private Camera mCamera;
    private CameraPreview mPreview;
    /**
     * Set in onAttach only when the host is a MainActivity; used as the preview's context and,
     * from the background task, for its content resolver.
     */
    private MainActivity mMainActivity;
    /**
     * JPEG callback handed to takePicture; built in onCreateView.
     */
    private Camera.PictureCallback mPicture;
    @BindView(R.id.camera_preview) FrameLayout preview;
    @BindView(R.id.buttonCapture) ImageView buttonCapture;
    @BindView(R.id.image) ImageView image;


    /**
     * Diese Methode wird bei der Erzeugung des {@link de.galsator.stappy.core.activity.AbstractSmartFragment}-Objekts aufgerufen. Hier muss eine View für dieses
     * Fragment erzeugt werden, diese wird dann zurückgegeben.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.content_storungsmelder_fragment_camera, container, false);
        ButterKnife.bind(this, mView);

        // getCameraInstance returns null when the camera cannot be opened, so the view is still
        // built without a camera.
        mCamera = getCameraInstance();
        mPreview = new CameraPreview(mMainActivity, mCamera);

        // Only an opened camera gets a preview added to the frame; without one, the tap and
        // capture handlers below only log an error.
        if( mCamera != null ) {
            mPreview = new CameraPreview(mMainActivity, mCamera);
            preview.refreshDrawableState();
            preview.addView(mPreview);
        }


        mPicture = new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] bytes, Camera camera) {
                // takePicture delivers JPEG bytes here; null bytes leave the camera open and the
                // screen unchanged.
                if (bytes != null) {
                    Bitmap testt = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    // Both sides shrink by integer division: a 3000 x 4000 capture becomes 500 x
                    // 666.
                    Bitmap rotatePicture = Bitmap.createScaledBitmap(testt,testt.getWidth()/6, testt.getHeight()/6,false);
                    // Rotating by 90 degrees swaps the sides, so the 500 x 666 bitmap becomes 666
                    // x 500.
                    Bitmap rotatedBitmap = StoerungsmelderCameraFragment.rotateBitmap(rotatePicture,90F);

                    ByteArrayOutputStream specialPictureFormat = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value 100 has no effect; these encoded bytes
                    // are what gets saved.
                    rotatedBitmap.compress(Bitmap.CompressFormat.PNG, 100, specialPictureFormat);
                    byte [] newBytesArray = specialPictureFormat.toByteArray();

                    // Saving runs on a background thread; the camera is released and the screen
                    // switched below without waiting for it.
                    new SaveImageTask().execute(newBytesArray);

                    try {
                        // Releasing here frees the camera before leaving; nulling the field keeps
                        // onPause from releasing it a second time.
                        if( mCamera != null ) {
                            mCamera.release();
                            mCamera = null;
                        }
                        // Navigation failures are only printed, so the user stays on this screen
                        // with the camera already released.
                        ContentSwitcher.sharedInstance().replaceFragment("main", "stoerungsmelder_overview");
                    } catch (AreaNotAvailableException e) {
                        e.printStackTrace();
                    } catch (FragmentNotAvailableException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        // The focus result is ignored; tapping the preview only starts a focus run.
        Camera.AutoFocusCallback myAutoFocusCallback = new Camera.AutoFocusCallback() {

            @Override
            public void onAutoFocus(boolean arg0, Camera arg1) {
            }
        };

        preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( mCamera != null ) {
                    mCamera.autoFocus(myAutoFocusCallback);
                } else {
                    Logger.getLogger().e(TAG, "camera is null");
                }
            }
        });

        buttonCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( mCamera != null ) {
                    // Shutter and raw callbacks are null, so only mPicture receives data, as JPEG.
                    mCamera.takePicture(null, null, mPicture);
                } else {
                    Logger.getLogger().e(TAG, "camera is null");
                }
            }
        });

        return mView;
    }

    /** Check if this device has a camera */
    private boolean checkCameraHardware(Context context) {
        // True only when the package manager reports the camera feature for this device.
        return context.getPackageManager().hasSystemFeature("android.hardware.camera");
    }

    public static Camera getCameraInstance(){
        Camera c = null;
        try {
            // Camera.open() opens the first back-facing camera and yields null if there is none;
            // an exception, for example when another app holds the camera, is logged and also
            // yields null.
            c = Camera.open(); // attempt to get a Camera instance
        }
        catch (Exception e){
            Logger.getLogger().e(TAG, "Camera is not available");
            Logger.getLogger().e(TAG, e.getMessage());
            // Camera is not available (in use or does not exist)
        }
        return c; // returns null if camera is unavailable
    }

    /**
     * Diese Methode wird immer aufgerufen, wenn das Fragment sichtbar gemacht und der Content angezeigt werden soll. Hier können also
     * etwaige Modifikationen vorgenommen werden, die nicht sofort bei Erzeugung getätigt werden können / sollen. Zum Beispiel zur Anzeige
     * kurzer Ladebalken, ect.
     */
    @Override
    public void onResume() {
        super.onResume();

        // A null camera means it was released after a capture or on pause, or was never opened,
        // so a new instance is requested.
        if( mCamera == null ) {
            mCamera = getCameraInstance();
            if( mCamera != null ) {
                // Dropping the old preview before adding one bound to the fresh camera keeps a
                // single preview in the frame.
                preview.removeView(mPreview);
                mPreview = new CameraPreview(mMainActivity, mCamera);
                preview.addView(mPreview);
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if( mCamera != null ) {
            // Releasing on pause frees the camera for other apps; the null field tells onResume to
            // open it again.
            preview.removeView(mPreview);
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Diese Methode wird aufgerufen, wenn dieses Fragment gelöscht wird. Dort sollten Referenzen entfernt und andere Clean-Up Arbeiten
     * vorgenommen werden.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /** Called on attaching this fragment to context */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            mMainActivity = (MainActivity) context;
        }
    }

    /**
     * Rotates around the origin; createBitmap shifts the result into a new bitmap sized to fit it,
     * with filtering on, and leaves the source bitmap as it is.
     */
    public static Bitmap rotateBitmap(Bitmap source,float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Writes the PNG bytes passed as the first argument; as an inner class it reads mMainActivity
     * from the fragment.
     */
    class SaveImageTask extends AsyncTask<byte[], Void, Void> {
        @Override
        protected Void doInBackground(byte[]... data) {
            // The name has second resolution, so two captures in the same second map to the same
            // file and the later write replaces the earlier content.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.GERMANY);
            String timeStamp = sdf.format(new Date());
            String folderpath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
            try {
                File folder=new File(folderpath);
                // Creates the Pictures directory and any missing parents before writing.
                if(!folder.exists()){
                    folder.mkdirs();
                }
                File f=new File(folderpath,timeStamp + ".png");
                f.createNewFile();
                OutputStream fo = new FileOutputStream(f);
                try {
                    fo.write(data[0]);
                    fo.flush();
                } finally {
                    fo.close();
                }
                // Adds the saved image to the MediaStore, using the file name as both title and
                // description.
                MediaStore.Images.Media.insertImage(mMainActivity.getContentResolver(), f.getAbsolutePath(), f.getName(), f.getName());
                Logger.getLogger().e(TAG, f.getAbsolutePath());
                // Store the path in the first free image slot
                if (Utils.IMAGE_NAME.equals(""))
                    Utils.IMAGE_NAME = f.getAbsolutePath();
                else if (Utils.IMAGE2_NAME.equals(""))
                    Utils.IMAGE2_NAME = f.getAbsolutePath();
                else
                    Utils.IMAGE3_NAME = f.getAbsolutePath();
            } catch (Exception e) {
                // Any failure in directory, file, stream or MediaStore handling ends up here; if
                // it happens before the slot assignment, no Utils slot is filled.
                Logger.getLogger().e("saveToExternalStorage()", e.getMessage());
            }
            return null;
        }
    }
}
