package de.galsator.stappy.content.stoerungsmelder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.galsator.stappy.R;

/**
 * Binds the view fields of StoerungsmelderCameraFragment to the views of its layout and clears them again in unbind.
 * Every view is required: a missing id or a view of another type throws IllegalStateException.
 */
public class StoerungsmelderCameraFragment_ViewBinding implements Unbinder {
  private StoerungsmelderCameraFragment target;

  @UiThread
  public StoerungsmelderCameraFragment_ViewBinding(StoerungsmelderCameraFragment target, View source) {
    this.target = target;

    target.preview = Utils.findRequiredViewAsType(source, R.id.camera_preview, "field 'preview'", FrameLayout.class);
    target.buttonCapture = Utils.findRequiredViewAsType(source, R.id.buttonCapture, "field 'buttonCapture'", ImageView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoerungsmelderCameraFragment target = this.target;
    // Unbinding is allowed only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preview = null;
    target.buttonCapture = null;
    target.image = null;
  }
}
