/*
 * Shows one explanation step of the solar calculator and lets the user supply a photo for it. The
 * step is described by a CameraObject passed in the fragment arguments under "camera_object". A
 * button click checks the camera and storage permissions and, once both are granted, opens a
 * chooser offering the gallery plus the in-app CameraActivity. The returned image path is stored
 * in a StappySolarPicture, added to the shared SolarData, and the fragment pops back to the "main"
 * area. Most calls go through mMainActivity, so the fragment works only when attached to a
 * MainActivity.
 */
package de.galsator.stappy.content.solarrechner.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.analytics.HitBuilders;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.Stappy2Application;
import de.galsator.stappy.content.solarrechner.utils.CameraObject;
import de.galsator.stappy.content.solarrechner.utils.SolarData;
import de.galsator.stappy.content.solarrechner.utils.StappySolarPicture;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.activity.CameraActivity;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.activity.PermissionResultListener;
import de.galsator.stappy.core.navigation.content.ContentSwitcher;
import de.galsator.stappy.core.navigation.exceptions.AreaNotAvailableException;
import de.galsator.stappy.core.utils.CommonHelper;
import de.galsator.stappy.core.utils.CustomButton;
import de.galsator.stappy.core.utils.CustomTextView;

import java.io.File;
import java.io.IOException;

import org.piwik.sdk.TrackHelper;
import org.piwik.sdk.Tracker;

public class SolarrechnerExplanationFragment extends AbstractSmartFragment implements PermissionResultListener {

    /**
     * Used both to start the chooser and to recognise its result in onActivityResult; the two must
     * stay equal.
     */
    static final int REQUEST_IMAGE_CAPTURE = 131;

    public static String TAG = SolarrechnerExplanationFragment.class.getSimpleName();
    public static final String KEY_NAME = "solarrechner_explanation";

    private View sView;
    @BindView(R.id.image_explanation)
    ImageView imageExplanation;
    @BindView(R.id.text_explanation)
    CustomTextView textExplanation;
    @BindView(R.id.button_layout)
    CustomButton buttonLayout;

    private MainActivity mMainActivity;

    /**
     * Describes the current step; dispatchTakePictureIntent dereferences it, so the
     * "camera_object" argument must be present and non-null.
     */
    private CameraObject cameraObject;

    private Unbinder unbinder;

    /**
     * Target file for the in-app camera, created per chooser launch; its path is also the default
     * result in onActivityResult.
     */
    private File photoFile = null;
    /**
     * Collects id, name and path of the picture across dispatchTakePictureIntent and
     * onActivityResult, and is replaced on each onCreateView.
     */
    private StappySolarPicture stappySolarPicture;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        sView = inflater.inflate(R.layout.content_solarrechner_fragment_explanation, container, false);
        unbinder = ButterKnife.bind(this, sView);

        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("camera_object")) {
                cameraObject = (CameraObject) args.getSerializable("camera_object");
                if (cameraObject != null) {
                    Logger.getLogger().d(TAG, "cameraObject.getExplanationPicture(): " + cameraObject.getExplanationPicture());
                    textExplanation.setText(cameraObject.getExplanationString());
                    imageExplanation.setImageResource(cameraObject.getExplanationPicture());
                }
            }
        }
        stappySolarPicture = new StappySolarPicture();

        buttonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dispatchTakePictureIntent();
            }
        });

        // The boolean resource selects the analytics backend: Piwik when true, otherwise the
        // Google Analytics tracker. Exactly one screen view is sent either way.
        if (getResources().getBoolean(R.bool.use_piwik)) {
            Stappy2Application application = (Stappy2Application) getActivity().getApplication();
            Tracker mTracker = application.getDefaultPiwikTracker();
            TrackHelper.track().screen(mMainActivity.getString(R.string.solar_title_explanation))
                    .title(mMainActivity.getString(R.string.solar_title_explanation))
                    .with(mTracker);
        } else {
            Stappy2Application application = (Stappy2Application) mMainActivity.getApplication();
            com.google.android.gms.analytics.Tracker mTracker = application.getDefaultTracker();
            mTracker.setScreenName(mMainActivity.getString(R.string.solar_title_explanation));
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }

        return sView;
    }

    private void dispatchTakePictureIntent() {
        // The request codes 222, 128 and 144 tell apart which permissions were missing. Only the
        // both-missing case goes through the fragment's own requestPermissions. The other two are
        // requested on the activity, whose results reach this fragment through the listener
        // registered in onResume.
        if (ContextCompat.checkSelfPermission(mMainActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mMainActivity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            String permissions[] = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
            requestPermissions(permissions, 222);
        } else if (ContextCompat.checkSelfPermission(mMainActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mMainActivity, new String[]{Manifest.permission.CAMERA}, 128);
        } else if (ContextCompat.checkSelfPermission(mMainActivity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mMainActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 144);
        } else {
            stappySolarPicture.setPictureId(cameraObject.getPictureId());
            stappySolarPicture.setName(cameraObject.getType());

            Intent takePictureIntent = new Intent(mMainActivity, CameraActivity.class);

            // If file creation fails, the error is only logged and photoFile is not newly
            // assigned.
            try {
                photoFile = CommonHelper.createImageFile(mMainActivity);
            } catch (IOException ex) {
                Logger.getLogger().e(TAG, ex.getMessage(), ex);
            }

            if (photoFile != null) {
                takePictureIntent.putExtra("photo_path", photoFile.getAbsolutePath());
            } else {
                // Without a file the camera entry is dropped and the chooser offers only the
                // gallery.
                takePictureIntent = null;
            }

            Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            Intent[] intentArray;
            if (takePictureIntent != null) {
                intentArray = new Intent[]{takePictureIntent};
            } else {
                intentArray = new Intent[0];
            }

            // This screen view is recorded when the chooser opens, before the user has picked or
            // taken any picture.
            if (getResources().getBoolean(R.bool.use_piwik)) {
                Stappy2Application application = (Stappy2Application) getActivity().getApplication();
                Tracker mTracker = application.getDefaultPiwikTracker();
                TrackHelper.track().screen(mMainActivity.getString(R.string.solar_title_picture_sent))
                        .title(mMainActivity.getString(R.string.solar_title_picture_sent))
                        .with(mTracker);
            } else {
                Stappy2Application application = (Stappy2Application) mMainActivity.getApplication();
                com.google.android.gms.analytics.Tracker mTracker = application.getDefaultTracker();
                mTracker.setScreenName(mMainActivity.getString(R.string.solar_title_picture_sent));
                mTracker.send(new HitBuilders.ScreenViewBuilder().build());
            }

            // Offer the gallery picker, with the in-app camera as an extra choice
            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);

            chooserIntent.putExtra(Intent.EXTRA_INTENT, pickPhoto);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "Bild auswählen");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

            startActivityForResult(chooserIntent, REQUEST_IMAGE_CAPTURE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.getLogger().d(TAG, "requestCode: " + requestCode);
        Logger.getLogger().d(TAG, "resultCode: " + resultCode);
        // Results for other request codes, and cancelled choosers, are ignored and nothing is
        // added to SolarData.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_IMAGE_CAPTURE) {
            // A camera result usually arrives without a Uri, so the camera file path is the
            // default; a gallery pick replaces it below.
            String filePath = photoFile != null ? photoFile.getAbsolutePath() : null;

            if (data != null && data.getData() != null) {
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Logger.getLogger().d(TAG, "filePathColumn: " + filePathColumn[0]);
                Cursor cursor = mMainActivity.getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);

                // If the query returns no cursor, the camera path from above is kept for the
                // picked image.
                if (cursor != null) {
                    boolean hasRow = cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = hasRow && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                    cursor.close();
                    Logger.getLogger().d(TAG, "picturePath: " + picturePath);
                    // The stored path is the one returned by convertPngToJpeg, not the picked path
                    // itself.
                    // A picked image without a readable file path is not added; the camera
                    // file was never written for a pick, so it cannot stand in for it.
                    if (picturePath == null) {
                        return;
                    }
                    filePath = CommonHelper.convertPngToJpeg(picturePath);
                }
            }

            // Example: a gallery pick whose DATA column reads /sdcard/a.png stores the path
            // returned by convertPngToJpeg for it; a camera shot stores photoFile's absolute path.
            stappySolarPicture.setFilePath(filePath);
            Logger.getLogger().d(TAG, "FILE -> " + stappySolarPicture.getFilePath());
            SolarData.getInstance().addPicture(stappySolarPicture);

            try {
                // If the "main" area is unavailable, the exception is only printed; the picture
                // has already been added.
                ContentSwitcher.sharedInstance().popFragment("main");
            } catch (AreaNotAvailableException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reacts to every permission result in which all requested permissions were granted, whatever
     * the request code.
     * dispatchTakePictureIntent checks again and either requests once more or opens the chooser.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty array arrives when the permission request is interrupted; no retry is made
        // then.
        if (grantResults == null || grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        dispatchTakePictureIntent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume and removed only in onDestroyView, so the fragment keeps
        // receiving permission results while paused.
        mMainActivity.addPermissionListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding here matches the ButterKnife.bind in onCreateView; each created view is bound
        // and unbound once.
        unbinder.unbind();
        mMainActivity.removePermissionListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // For any other host context mMainActivity stays null, and the later calls through it
        // would fail.
        if (context instanceof MainActivity) {
            mMainActivity = (MainActivity) context;
        }
    }
}
