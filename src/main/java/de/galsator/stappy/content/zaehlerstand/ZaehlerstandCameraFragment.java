/*
 * Shows a live camera preview inside a frame layout and sets the activity title from the "title"
 * argument. The camera is held only while the fragment is visible: onCreateView acquires it and
 * adds a CameraPreview, onPause removes the preview and releases it, and onResume acquires a new
 * one whenever the field is null. onDestroyView also releases any camera still held. The host
 * MainActivity, captured in onAttach, serves as the preview's context and receives the title.
 */
package de.galsator.stappy.content.zaehlerstand;

import android.content.Context;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.galsator.stappy.R;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.utils.CameraPreview;
import de.galsator.stappy.core.utils.CommonHelper;

public class ZaehlerstandCameraFragment extends AbstractSmartFragment {

    private static final String TAG = ZaehlerstandCameraFragment.class.getSimpleName();

    public final static String KEY_NAME = "zaehlerstand_camera";

    /**
     * Null whenever no camera is held; onResume relies on this to decide whether to acquire one
     * again.
     */
    private Camera mCamera;
    private MainActivity mMainActivity;

    private Unbinder unbinder;

    @BindView(R.id.camera_preview)
    FrameLayout previewLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this content
        View view = inflater.inflate(R.layout.content_zaehlerstand_fragment_camera, container, false);

        unbinder = ButterKnife.bind(this, view);

        // Create an instance of Camera
        mCamera = CommonHelper.getCameraInstance();

        // getCameraInstance can return null, in which case no preview is added here and onResume
        // tries again.
        if (mCamera != null) {
            // Create the preview view and add it to the preview layout
            CameraPreview mPreview = new CameraPreview(mMainActivity, mCamera);
            previewLayout.addView(mPreview);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Obtain the camera again if it was released while paused
        if (mCamera == null) {
            mCamera = CommonHelper.getCameraInstance();
            if (mCamera != null) {
                previewLayout.addView(new CameraPreview(mMainActivity, mCamera));
            }
        }
        setToolbarAndBackground();
    }

    @Override
    public void onPause() {
        // release the camera while paused so other apps can obtain it
        if (mCamera != null) {
            // The preview built on this camera is removed before release, and nulling the field
            // makes the next onResume acquire a new camera and preview.
            previewLayout.removeAllViews();
            mCamera.release();
            mCamera = null;
        }
        super.onPause();
    }

    private void setToolbarAndBackground() {

        Bundle bundle = getArguments();
        if (bundle != null) {
            String titleString = bundle.getString("title");
            mMainActivity.setTitle(titleString);
        }

    }

    @Override
    public void onDestroyView() {
        // unbind nulls previewLayout; the release below does not use it.
        unbinder.unbind();
        // release the camera when the view is destroyed
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a MainActivity host is kept; any other context leaves mMainActivity null.
        if (context instanceof MainActivity) {
            this.mMainActivity = (MainActivity) context;
        }
    }

}
