/*
 * ButterKnife binding for SettingsOverlayFragment: its three view fields, close button, reminder
 * text and subtitle, are looked up by id in the constructor and set to null in unbind.
 */
package de.galsator.stappy.core.demos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomButton;
import de.galsator.stappy.core.utils.CustomTextView;

public class SettingsOverlayFragment_ViewBinding implements Unbinder {
  private SettingsOverlayFragment target;

  @UiThread
  public SettingsOverlayFragment_ViewBinding(SettingsOverlayFragment target, View source) {
    this.target = target;

    // Lookups are required and typed, so a missing id or a view of another class fails during
    // binding instead of later in onCreateView.
    target.closeButton = Utils.findRequiredViewAsType(source, R.id.closeButton, "field 'closeButton'", CustomButton.class);
    target.settingsReminder = Utils.findRequiredViewAsType(source, R.id.txtSettingsReminder, "field 'settingsReminder'", CustomTextView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.subTitle, "field 'subTitle'", CustomTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsOverlayFragment target = this.target;
    // Throws on a second unbind because target is cleared first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeButton = null;
    target.settingsReminder = null;
    target.subTitle = null;
  }
}
