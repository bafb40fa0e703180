/*
 * Wires the explanation image, text and button of SolarrechnerExplanationFragment to its layout,
 * and clears those fields on unbind.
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
import de.galsator.stappy.core.utils.CustomTextView;

public class SolarrechnerExplanationFragment_ViewBinding implements Unbinder {
  private SolarrechnerExplanationFragment target;

  @UiThread
  public SolarrechnerExplanationFragment_ViewBinding(SolarrechnerExplanationFragment target,
      View source) {
    // Every lookup is required: a layout lacking one of these ids, or holding a view of another
    // class, throws here.
    this.target = target;

    target.imageExplanation = Utils.findRequiredViewAsType(source, R.id.image_explanation, "field 'imageExplanation'", ImageView.class);
    target.textExplanation = Utils.findRequiredViewAsType(source, R.id.text_explanation, "field 'textExplanation'", CustomTextView.class);
    target.buttonLayout = Utils.findRequiredViewAsType(source, R.id.button_layout, "field 'buttonLayout'", CustomButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SolarrechnerExplanationFragment target = this.target;
    // Repeated unbinding throws, which is why the fragment calls it only from onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageExplanation = null;
    target.textExplanation = null;
    target.buttonLayout = null;
  }
}
