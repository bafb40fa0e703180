/*
 * Binds the fragment's five view fields to views found by id in the inflated layout, and clears
 * them again on unbind. The constructor fills each field through Utils.findRequiredViewAsType,
 * which throws an exception naming the field when a view is missing or has another type. unbind
 * drops the target reference first, so it works only once.
 */
package de.galsator.stappy.content.solarrechner.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.galsator.stappy.R;
import de.galsator.stappy.content.solarrechner.utils.RoofDirection;
import de.galsator.stappy.core.utils.Breadcrumb;
import de.galsator.stappy.core.utils.CustomButton;

public class SolarrechnerRoofDirectionFragment_ViewBinding implements Unbinder {
  private SolarrechnerRoofDirectionFragment target;

  @UiThread
  public SolarrechnerRoofDirectionFragment_ViewBinding(SolarrechnerRoofDirectionFragment target,
      View source) {
    this.target = target;

    target.breadCrumb = Utils.findRequiredViewAsType(source, R.id.breadCrumb, "field 'breadCrumb'", Breadcrumb.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.roofDirection = Utils.findRequiredViewAsType(source, R.id.roofDirection, "field 'roofDirection'", RoofDirection.class);
    target.confirmButton = Utils.findRequiredViewAsType(source, R.id.confirmButton, "field 'confirmButton'", CustomButton.class);
    target.buttonInformation = Utils.findRequiredViewAsType(source, R.id.button_information, "field 'buttonInformation'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SolarrechnerRoofDirectionFragment target = this.target;
    // A null target means unbind already ran, so a repeated call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.breadCrumb = null;
    target.image = null;
    target.roofDirection = null;
    target.confirmButton = null;
    target.buttonInformation = null;
  }
}
