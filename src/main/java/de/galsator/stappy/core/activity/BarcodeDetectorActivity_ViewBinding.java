/*
 * Assigns BarcodeDetectorActivity's four view fields by resource id when ButterKnife.bind runs,
 * and sets them back to null on unbind.
 */
package de.galsator.stappy.core.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomTextView;

public class BarcodeDetectorActivity_ViewBinding implements Unbinder {
  private BarcodeDetectorActivity target;

  @UiThread
  public BarcodeDetectorActivity_ViewBinding(BarcodeDetectorActivity target) {
    // Without an explicit source, views are looked up in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BarcodeDetectorActivity_ViewBinding(BarcodeDetectorActivity target, View source) {
    this.target = target;

    // Each lookup is required, so a missing view or a view of another type raises an exception
    // during onCreate.
    target.cameraView = Utils.findRequiredViewAsType(source, R.id.camera_view, "field 'cameraView'", SurfaceView.class);
    target.barcodeInfo = Utils.findRequiredViewAsType(source, R.id.code_info, "field 'barcodeInfo'", CustomTextView.class);
    target.laserScanner = Utils.findRequiredView(source, R.id.laserScanner, "field 'laserScanner'");
    target.popupView = Utils.findRequiredViewAsType(source, R.id.popupView, "field 'popupView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BarcodeDetectorActivity target = this.target;
    // Clearing target first means a second unbind call throws instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cameraView = null;
    target.barcodeInfo = null;
    target.laserScanner = null;
    target.popupView = null;
  }
}
