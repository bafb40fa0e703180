/*
 * Looks up the customSwitch and mapProgress views in the fragment's layout and stores them in its
 * fields, then clears both fields again in unbind.
 */
package de.galsator.stappy.content.apotheken;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomSwitch;

public class ApothekenOverviewFragment_ViewBinding implements Unbinder {
  private ApothekenOverviewFragment target;

  @UiThread
  public ApothekenOverviewFragment_ViewBinding(ApothekenOverviewFragment target, View source) {
    this.target = target;

    // Throws if the view is missing or of the wrong type. The quoted field name appears in that
    // error.
    target.customSwitch = Utils.findRequiredViewAsType(source, R.id.customSwitch, "field 'customSwitch'", CustomSwitch.class);
    target.mapProgress = Utils.findRequiredViewAsType(source, R.id.progressMap, "field 'mapProgress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApothekenOverviewFragment target = this.target;
    // A second unbind throws, because target is set to null before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customSwitch = null;
    target.mapProgress = null;
  }
}
