/*
 * Connects the eight view fields of SolarrechnerOverviewFragment to the views of an inflated
 * layout and later disconnects them. Construction sets the target and resolves each id against the
 * source view, so the layout must contain every id with a compatible view type; a missing one
 * stops construction with an exception. unbind reverses this, and the null check on target makes a
 * second call throw rather than pass silently.
 */
package de.galsator.stappy.content.solarrechner.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomButton;
import de.galsator.stappy.core.utils.CustomTextView;

public class SolarrechnerOverviewFragment_ViewBinding implements Unbinder {
  private SolarrechnerOverviewFragment target;

  @UiThread
  public SolarrechnerOverviewFragment_ViewBinding(SolarrechnerOverviewFragment target, View source) {
    this.target = target;

    // Fields are assigned directly from this class, so they must not be private in the fragment.
    target.button_information = Utils.findRequiredViewAsType(source, R.id.button_information, "field 'button_information'", CustomButton.class);
    target.simple_button_layout = Utils.findRequiredViewAsType(source, R.id.simple_button_layout, "field 'simple_button_layout'", CustomButton.class);
    target.buttonOk = Utils.findRequiredViewAsType(source, R.id.button_ok, "field 'buttonOk'", CustomButton.class);
    target.secondLayout = Utils.findRequiredViewAsType(source, R.id.secondLayout, "field 'secondLayout'", LinearLayout.class);
    target.buttons = Utils.findRequiredViewAsType(source, R.id.buttons, "field 'buttons'", LinearLayout.class);
    target.questionsContainer = Utils.findRequiredViewAsType(source, R.id.questionsContainer, "field 'questionsContainer'", LinearLayout.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phoneNumber, "field 'phoneNumber'", CustomTextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SolarrechnerOverviewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind hits the guard above.
    this.target = null;

    target.button_information = null;
    target.simple_button_layout = null;
    target.buttonOk = null;
    target.secondLayout = null;
    target.buttons = null;
    target.questionsContainer = null;
    target.phoneNumber = null;
    target.scrollView = null;
  }
}
