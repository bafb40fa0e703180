/*
 * Butter Knife view binding for SolarrechnerAdvantageFragment. The constructor looks up the OK
 * button and the information image in the root view and stores them on the fragment's fields,
 * failing at bind time if either view is missing or has the wrong type. unbind clears the fields
 * again.
 */
package de.galsator.stappy.content.solarrechner.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomButton;

public class SolarrechnerAdvantageFragment_ViewBinding implements Unbinder {
  private SolarrechnerAdvantageFragment target;

  @UiThread
  public SolarrechnerAdvantageFragment_ViewBinding(SolarrechnerAdvantageFragment target,
      View source) {
    this.target = target;

    target.buttonOk = Utils.findRequiredViewAsType(source, R.id.button_ok, "field 'buttonOk'", CustomButton.class);
    target.buttonInformation = Utils.findRequiredViewAsType(source, R.id.button_information, "field 'buttonInformation'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SolarrechnerAdvantageFragment target = this.target;
    // unbind may run only once per binding, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonOk = null;
    target.buttonInformation = null;
  }
}
