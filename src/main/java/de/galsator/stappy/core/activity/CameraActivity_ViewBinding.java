/*
 * Binds the capture button, preview frame and progress bar of the camera screen to the activity's
 * fields and clears them again in unbind. The one-argument constructor searches the window's decor
 * view, so it finds the views only after the activity's content view is set. All three views are
 * required, and a missing or wrongly typed view throws IllegalStateException.
 */
package de.galsator.stappy.core.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.galsator.stappy.R;

public class CameraActivity_ViewBinding implements Unbinder {
  private CameraActivity target;

  @UiThread
  public CameraActivity_ViewBinding(CameraActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CameraActivity_ViewBinding(CameraActivity target, View source) {
    this.target = target;

    target.buttonCapture = Utils.findRequiredViewAsType(source, R.id.buttonCapture, "field 'buttonCapture'", ImageView.class);
    target.previewLayout = Utils.findRequiredViewAsType(source, R.id.camera_preview, "field 'previewLayout'", FrameLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraActivity target = this.target;
    // A second unbind throws. The target field is the only record of whether the binding is still
    // live.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonCapture = null;
    target.previewLayout = null;
    target.progressBar = null;
  }
}
