/*
 * Connects a ZaehlerstandCameraDetectorFragment to its inflated layout: the constructor looks up
 * the camera surface and the code info text view by id and stores them in the fragment's fields,
 * and unbind later clears both. Each binding may be unbound only once.
 */
package de.galsator.stappy.content.zaehlerstand;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomTextView;

public class ZaehlerstandCameraDetectorFragment_ViewBinding implements Unbinder {
    private ZaehlerstandCameraDetectorFragment target;

    @UiThread
    public ZaehlerstandCameraDetectorFragment_ViewBinding(ZaehlerstandCameraDetectorFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the quoted field, if the id is missing from the
        // layout or the view has another type.
        target.cameraView = Utils.findRequiredViewAsType(source, R.id.camera_view, "field 'cameraView'", SurfaceView.class);
        target.barcodeInfo = Utils.findRequiredViewAsType(source, R.id.code_info, "field 'barcodeInfo'", CustomTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ZaehlerstandCameraDetectorFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields makes a second unbind call hit the exception above.
        this.target = null;

        target.cameraView = null;
        target.barcodeInfo = null;
    }
}
