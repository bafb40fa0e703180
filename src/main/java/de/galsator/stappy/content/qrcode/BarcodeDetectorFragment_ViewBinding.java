/*
 * Binds the fragment's four annotated view fields by id, failing if any view is missing or has the
 * wrong type, and sets them back to null on unbind.
 */
package de.galsator.stappy.content.qrcode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomTextView;

public class BarcodeDetectorFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the bindings as cleared.
   */
  private BarcodeDetectorFragment target;

  @UiThread
  public BarcodeDetectorFragment_ViewBinding(BarcodeDetectorFragment target, View source) {
    this.target = target;

    target.cameraView = Utils.findRequiredViewAsType(source, R.id.camera_view, "field 'cameraView'", SurfaceView.class);
    target.barcodeInfo = Utils.findRequiredViewAsType(source, R.id.code_info, "field 'barcodeInfo'", CustomTextView.class);
    target.laserScanner = Utils.findRequiredView(source, R.id.laserScanner, "field 'laserScanner'");
    target.popupView = Utils.findRequiredViewAsType(source, R.id.popupView, "field 'popupView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BarcodeDetectorFragment target = this.target;
    // A second unbind throws, because the target is dropped after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cameraView = null;
    target.barcodeInfo = null;
    target.laserScanner = null;
    target.popupView = null;
  }
}
