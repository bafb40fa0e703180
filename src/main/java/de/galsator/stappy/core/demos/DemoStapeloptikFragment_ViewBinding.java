/*
 * ButterKnife binding that fills the close button field of DemoStapeloptikFragment from the given
 * view and sets it back to null on unbind.
 */
package de.galsator.stappy.core.demos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomButton;

public class DemoStapeloptikFragment_ViewBinding implements Unbinder {
  private DemoStapeloptikFragment target;

  @UiThread
  public DemoStapeloptikFragment_ViewBinding(DemoStapeloptikFragment target, View source) {
    this.target = target;

    // Binding fails right away if the view has no closeButton id or it is not a CustomButton.
    target.closeButton = Utils.findRequiredViewAsType(source, R.id.closeButton, "field 'closeButton'", CustomButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DemoStapeloptikFragment target = this.target;
    // Target is cleared before the field, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeButton = null;
  }
}
