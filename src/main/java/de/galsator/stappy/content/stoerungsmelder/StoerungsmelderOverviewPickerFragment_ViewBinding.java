/*
 * Connects a StoerungsmelderOverviewPickerFragment to the views of an inflated layout and later
 * disconnects it. The constructor looks up fourteen views by resource id in the given source view.
 * It checks each view against the expected class and writes it straight into the fragment's
 * package-visible fields. unbind then nulls those same fields. The constructor must run on the UI
 * thread once the layout exists, and unbind may be called only once per instance.
 */
package de.galsator.stappy.content.stoerungsmelder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomButton;
import de.galsator.stappy.core.utils.CustomEditText;
import de.galsator.stappy.core.utils.CustomTabBar;
import de.galsator.stappy.core.utils.CustomTextView;

/**
 * Implements Unbinder so a caller holding it can release the view references without knowing the
 * fragment type.
 */
public class StoerungsmelderOverviewPickerFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment and becomes null after unbind, which is how a second unbind is
   * detected.
   */
  private StoerungsmelderOverviewPickerFragment target;

  @UiThread
  public StoerungsmelderOverviewPickerFragment_ViewBinding(StoerungsmelderOverviewPickerFragment target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view has another class. A
    // layout change that drops or retypes one of these views therefore breaks binding at once
    // instead of leaving a null field.
    target.textCity = Utils.findRequiredViewAsType(source, R.id.textCity, "field 'textCity'", CustomTextView.class);
    target.textAddress = Utils.findRequiredViewAsType(source, R.id.textAddress, "field 'textAddress'", CustomTextView.class);
    target.tabBar = Utils.findRequiredViewAsType(source, R.id.tabBar, "field 'tabBar'", CustomTabBar.class);
    target.textButton = Utils.findRequiredViewAsType(source, R.id.textButton, "field 'textButton'", TextView.class);
    target.damagePicker = Utils.findRequiredViewAsType(source, R.id.damagePicker, "field 'damagePicker'", NumberPicker.class);
    target.damageItemsContainer = Utils.findRequiredViewAsType(source, R.id.damageItemsContainer, "field 'damageItemsContainer'", LinearLayout.class);
    target.buttonCamera = Utils.findRequiredViewAsType(source, R.id.buttonCamera, "field 'buttonCamera'", RelativeLayout.class);
    target.layoutAdd = Utils.findRequiredViewAsType(source, R.id.layoutAdd, "field 'layoutAdd'", LinearLayout.class);
    target.firstImage = Utils.findRequiredViewAsType(source, R.id.firstImage, "field 'firstImage'", ImageView.class);
    target.secondImage = Utils.findRequiredViewAsType(source, R.id.secondImage, "field 'secondImage'", ImageView.class);
    target.thirdImage = Utils.findRequiredViewAsType(source, R.id.thirdImage, "field 'thirdImage'", ImageView.class);
    target.addImage = Utils.findRequiredViewAsType(source, R.id.addImage, "field 'addImage'", RelativeLayout.class);
    target.manualButton = Utils.findRequiredViewAsType(source, R.id.manualButton, "field 'manualButton'", CustomButton.class);
    target.textDescription = Utils.findRequiredViewAsType(source, R.id.textDescription, "field 'textDescription'", CustomEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoerungsmelderOverviewPickerFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binding no longer keeps the fragment reachable.
    this.target = null;

    // Nulling every field lets the views be collected after the fragment's view is destroyed,
    // while the fragment object itself may live on.
    target.textCity = null;
    target.textAddress = null;
    target.tabBar = null;
    target.textButton = null;
    target.damagePicker = null;
    target.damageItemsContainer = null;
    target.buttonCamera = null;
    target.layoutAdd = null;
    target.firstImage = null;
    target.secondImage = null;
    target.thirdImage = null;
    target.addImage = null;
    target.manualButton = null;
    target.textDescription = null;
  }
}
