/*
 * Finds the twelve views the fragment marks with BindView in its inflated layout, assigns them to
 * its fields, and sets them back to null on unbind. The fragment gets an instance from
 * ButterKnife.bind in onCreateView and calls unbind in onDestroyView, so each instance binds and
 * clears one view hierarchy once.
 */
package de.galsator.stappy.content.zaehlerstand;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.galsator.stappy.R;
import de.galsator.stappy.content.solarrechner.utils.CustomCheckBox;
import de.galsator.stappy.core.utils.CustomEditText;

public class ZaehlerstandManualStaticPictureFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private ZaehlerstandManualStaticPictureFragment target;

  @UiThread
  public ZaehlerstandManualStaticPictureFragment_ViewBinding(
      ZaehlerstandManualStaticPictureFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has another type, naming the field
    // through the description string.
    target.mainNumber = Utils.findRequiredViewAsType(source, R.id.mainNumber, "field 'mainNumber'", CustomEditText.class);
    target.firstName = Utils.findRequiredViewAsType(source, R.id.firstName, "field 'firstName'", CustomEditText.class);
    target.lastName = Utils.findRequiredViewAsType(source, R.id.lastName, "field 'lastName'", CustomEditText.class);
    target.streetName = Utils.findRequiredViewAsType(source, R.id.streetName, "field 'streetName'", CustomEditText.class);
    target.streetNumber = Utils.findRequiredViewAsType(source, R.id.streetNumber, "field 'streetNumber'", CustomEditText.class);
    target.postCode = Utils.findRequiredViewAsType(source, R.id.postCode, "field 'postCode'", CustomEditText.class);
    target.cityName = Utils.findRequiredViewAsType(source, R.id.cityName, "field 'cityName'", CustomEditText.class);
    target.contractNumber = Utils.findRequiredViewAsType(source, R.id.contractNumber, "field 'contractNumber'", CustomEditText.class);
    target.readDate = Utils.findRequiredViewAsType(source, R.id.readDate, "field 'readDate'", CustomEditText.class);
    target.saveBox = Utils.findRequiredViewAsType(source, R.id.saveBox, "field 'saveBox'", CustomCheckBox.class);
    target.pictureButton = Utils.findRequiredViewAsType(source, R.id.pictureButton, "field 'pictureButton'", RelativeLayout.class);
    target.sendButton = Utils.findRequiredViewAsType(source, R.id.sendButton, "field 'sendButton'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZaehlerstandManualStaticPictureFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views of a destroyed layout.
    target.mainNumber = null;
    target.firstName = null;
    target.lastName = null;
    target.streetName = null;
    target.streetNumber = null;
    target.postCode = null;
    target.cityName = null;
    target.contractNumber = null;
    target.readDate = null;
    target.saveBox = null;
    target.pictureButton = null;
    target.sendButton = null;
  }
}
