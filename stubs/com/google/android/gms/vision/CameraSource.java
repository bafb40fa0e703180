package com.google.android.gms.vision;

import android.content.Context;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Stand-in for Google Play services' vision CameraSource (com.google.android.gms.vision). It opens
 * no camera: while started, it passes the frames it is handed through receiveFrame to its
 * detector, as the real one passes the camera's preview frames.
 */
public class CameraSource {

    public static final int CAMERA_FACING_FRONT = 1;

    public static class Builder {
        private final Detector<?> detector;

        public Builder(Context context, Detector<?> detector) {
            this.detector = detector;
        }

        /**
         * Not kept: there is no camera whose facing would matter.
         */
        public Builder setFacing(int facing) {
            return this;
        }

        public Builder setAutoFocusEnabled(boolean autoFocusEnabled) {
            return this;
        }

        public CameraSource build() {
            return new CameraSource(detector);
        }
    }

    private final Detector<?> detector;
    private boolean started;

    private CameraSource(Detector<?> detector) {
        this.detector = detector;
    }

    /**
     * Declares IOException like the real one, which throws it when the camera cannot be opened.
     */
    public CameraSource start(SurfaceHolder surfaceHolder) throws IOException {
        started = true;
        return this;
    }

    public void stop() {
        started = false;
    }

    /**
     * Stops the source and releases its detector, as the real one does.
     */
    public void release() {
        stop();
        detector.release();
    }

    /**
     * Passes the frame to the detector while the source is started; otherwise drops it.
     */
    public void receiveFrame(Frame frame) {
        if (started) {
            detector.receiveFrame(frame);
        }
    }
}
