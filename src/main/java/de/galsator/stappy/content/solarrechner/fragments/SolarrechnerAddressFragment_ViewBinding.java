/*
 * Assigns the fragment's four bound view fields by looking each view up by id in the inflated
 * layout, and clears them again on unbind. It holds the fragment only between construction and the
 * first unbind call.
 */
package de.galsator.stappy.content.solarrechner.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.Breadcrumb;
import de.galsator.stappy.core.utils.CustomButton;
import de.galsator.stappy.core.utils.CustomTextView;

/**
 * The type Solarrechner address fragment view binding.
 */
public class SolarrechnerAddressFragment_ViewBinding implements Unbinder {
  private SolarrechnerAddressFragment target;

  /**
   * Instantiates a new Solarrechner address fragment view binding.
   *
   * @param target the target
   * @param source the source
   */
  @UiThread
  public SolarrechnerAddressFragment_ViewBinding(SolarrechnerAddressFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, naming the field
    // in the message.
    target.breadCrumb = Utils.findRequiredViewAsType(source, R.id.breadCrumb, "field 'breadCrumb'", Breadcrumb.class);
    target.buttonChooseLayout = Utils.findRequiredViewAsType(source, R.id.button_choose_layout, "field 'buttonChooseLayout'", CustomButton.class);
    target.layoutHeaderClick = Utils.findRequiredViewAsType(source, R.id.layout_header_click, "field 'layoutHeaderClick'", RelativeLayout.class);
    target.textClick = Utils.findRequiredViewAsType(source, R.id.text_click, "field 'textClick'", CustomTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SolarrechnerAddressFragment target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets later code detect a destroyed view, as the geocoding callback does
    // with textClick.
    target.breadCrumb = null;
    target.buttonChooseLayout = null;
    target.layoutHeaderClick = null;
    target.textClick = null;
  }
}
