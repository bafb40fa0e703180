/*
 * ButterKnife binding for DemoEinstellungenFragment: the constructor assigns its close button and
 * subtitle from the given view, and unbind clears them again.
 */
package de.galsator.stappy.core.demos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomButton;
import de.galsator.stappy.core.utils.CustomTextView;

public class DemoEinstellungenFragment_ViewBinding implements Unbinder {
  private DemoEinstellungenFragment target;

  @UiThread
  public DemoEinstellungenFragment_ViewBinding(DemoEinstellungenFragment target, View source) {
    this.target = target;

    // Each lookup is required and typed, so a layout lacking either id, or holding a view of
    // another class there, fails here instead of leaving a null field.
    target.closeButton = Utils.findRequiredViewAsType(source, R.id.closeButton, "field 'closeButton'", CustomButton.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.subTitle, "field 'subTitle'", CustomTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DemoEinstellungenFragment target = this.target;
    // Unbinding twice throws, because the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeButton = null;
    target.subTitle = null;
  }
}
