/*
 * Binds ZaehlerstandCameraFragment's previewLayout to the camera_preview view of the inflated
 * layout, and clears it again in unbind, which may run only once.
 */
package de.galsator.stappy.content.zaehlerstand;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.galsator.stappy.R;

public class ZaehlerstandCameraFragment_ViewBinding implements Unbinder {
    private ZaehlerstandCameraFragment target;

    @UiThread
    public ZaehlerstandCameraFragment_ViewBinding(ZaehlerstandCameraFragment target, View source) {
        this.target = target;

        // Throws, naming the field, if camera_preview is missing or is not a FrameLayout.
        target.previewLayout = Utils.findRequiredViewAsType(source, R.id.camera_preview, "field 'previewLayout'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ZaehlerstandCameraFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target before the field turns a repeated unbind into the exception above.
        this.target = null;

        target.previewLayout = null;
    }
}
