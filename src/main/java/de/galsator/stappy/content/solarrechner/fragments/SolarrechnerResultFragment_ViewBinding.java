/*
 * Connects the view fields of SolarrechnerResultFragment to the views inside its inflated layout,
 * and disconnects them again. The constructor is reached from ButterKnife.bind in onCreateView and
 * assigns each of the thirteen fields by id. unbind is called from onDestroyView and sets the same
 * thirteen fields to null, so the fragment holds no views once its layout is gone.
 */
package de.galsator.stappy.content.solarrechner.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.galsator.stappy.R;
import de.galsator.stappy.content.solarrechner.utils.ProgressHouse;
import de.galsator.stappy.core.utils.CustomButton;
import de.galsator.stappy.core.utils.CustomSwitch;
import de.galsator.stappy.core.utils.CustomTextView;

public class SolarrechnerResultFragment_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and the first unbind; null marks the bindings as cleared.
   */
  private SolarrechnerResultFragment target;

  @UiThread
  public SolarrechnerResultFragment_ViewBinding(SolarrechnerResultFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view has a
    // different type, naming the field from the quoted description. A layout change therefore
    // fails at bind time rather than at first use.
    target.progressHouse = Utils.findRequiredViewAsType(source, R.id.progressHouse, "field 'progressHouse'", ProgressHouse.class);
    target.customSwitch = Utils.findRequiredViewAsType(source, R.id.customSwitch, "field 'customSwitch'", CustomSwitch.class);
    target.moneySaved = Utils.findRequiredViewAsType(source, R.id.moneySaved, "field 'moneySaved'", CustomTextView.class);
    target.advantage1 = Utils.findRequiredViewAsType(source, R.id.advantage1, "field 'advantage1'", CustomTextView.class);
    target.advantage4 = Utils.findRequiredViewAsType(source, R.id.advantage4, "field 'advantage4'", CustomTextView.class);
    target.co2Tons = Utils.findRequiredViewAsType(source, R.id.co2Tons, "field 'co2Tons'", CustomTextView.class);
    target.numOfTrees = Utils.findRequiredViewAsType(source, R.id.numOfTrees, "field 'numOfTrees'", CustomTextView.class);
    target.weightOfElephants = Utils.findRequiredViewAsType(source, R.id.weightOfElephants, "field 'weightOfElephants'", CustomTextView.class);
    target.solarElephants = Utils.findRequiredViewAsType(source, R.id.solarElephants, "field 'solarElephants'", CustomTextView.class);
    target.contactButton = Utils.findRequiredViewAsType(source, R.id.contactButton, "field 'contactButton'", CustomButton.class);
    target.buttonLayout = Utils.findRequiredViewAsType(source, R.id.buttonLayout, "field 'buttonLayout'", ImageView.class);
    target.infoButtion = Utils.findRequiredViewAsType(source, R.id.infoButtion, "field 'infoButtion'", ImageView.class);
    target.savingsLayout = Utils.findRequiredViewAsType(source, R.id.savingsLayout, "field 'savingsLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local and clearing the field first makes a second unbind fail fast with
    // the exception below instead of nulling the fields again.
    SolarrechnerResultFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressHouse = null;
    target.customSwitch = null;
    target.moneySaved = null;
    target.advantage1 = null;
    target.advantage4 = null;
    target.co2Tons = null;
    target.numOfTrees = null;
    target.weightOfElephants = null;
    target.solarElephants = null;
    target.contactButton = null;
    target.buttonLayout = null;
    target.infoButtion = null;
    target.savingsLayout = null;
  }
}
