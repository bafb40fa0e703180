/*
 * Assigns the five bound views of SolarrechnerRoofAngleFragment from its layout by id and clears
 * them again in unbind. Each lookup throws if the id is missing or the view has another type.
 */
package de.galsator.stappy.content.solarrechner.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.galsator.stappy.R;
import de.galsator.stappy.content.solarrechner.utils.RoofTriangle;
import de.galsator.stappy.core.utils.Breadcrumb;
import de.galsator.stappy.core.utils.CustomButton;
import de.galsator.stappy.core.utils.CustomTextView;

public class SolarrechnerRoofAngleFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind, then null.
   */
  private SolarrechnerRoofAngleFragment target;

  @UiThread
  public SolarrechnerRoofAngleFragment_ViewBinding(SolarrechnerRoofAngleFragment target,
      View source) {
    this.target = target;

    target.breadCrumb = Utils.findRequiredViewAsType(source, R.id.breadCrumb, "field 'breadCrumb'", Breadcrumb.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.roofTriangle = Utils.findRequiredViewAsType(source, R.id.roofTriangle, "field 'roofTriangle'", RoofTriangle.class);
    target.angleIndicator = Utils.findRequiredViewAsType(source, R.id.angleIndicator, "field 'angleIndicator'", CustomTextView.class);
    target.resultButton = Utils.findRequiredViewAsType(source, R.id.resultButton, "field 'resultButton'", CustomButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SolarrechnerRoofAngleFragment target = this.target;
    // Because target is cleared before the fields are nulled, a second unbind fails here instead
    // of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.breadCrumb = null;
    target.seekBar = null;
    target.roofTriangle = null;
    target.angleIndicator = null;
    target.resultButton = null;
  }
}
