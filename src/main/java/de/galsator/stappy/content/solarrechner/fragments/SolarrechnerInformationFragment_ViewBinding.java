/*
 * Sets the information fragment's button field from the view with id button_choose_layout, and
 * clears it again on unbind.
 */
package de.galsator.stappy.content.solarrechner.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomButton;

public class SolarrechnerInformationFragment_ViewBinding implements Unbinder {
  private SolarrechnerInformationFragment target;

  @UiThread
  public SolarrechnerInformationFragment_ViewBinding(SolarrechnerInformationFragment target,
      View source) {
    this.target = target;

    // Fails with an exception naming buttonLayout if the id is missing or not a CustomButton.
    target.buttonLayout = Utils.findRequiredViewAsType(source, R.id.button_choose_layout, "field 'buttonLayout'", CustomButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SolarrechnerInformationFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonLayout = null;
  }
}
