/*
 * Attaches and detaches the two buttons of StoerungsmelderStartFragment. The constructor finds
 * each button by id in the inflated layout and stores it in the fragment's fields, failing if
 * either is missing or is not a CustomButton. unbind clears both fields and may run only once.
 */
package de.galsator.stappy.content.stoerungsmelder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomButton;

public class StoerungsmelderStartFragment_ViewBinding implements Unbinder {
  private StoerungsmelderStartFragment target;

  @UiThread
  public StoerungsmelderStartFragment_ViewBinding(StoerungsmelderStartFragment target, View source) {
    this.target = target;

    target.manualButon = Utils.findRequiredViewAsType(source, R.id.manualButton, "field 'manualButon'", CustomButton.class);
    target.manualButtonGeneral = Utils.findRequiredViewAsType(source, R.id.manualButtonGeneral, "field 'manualButtonGeneral'", CustomButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoerungsmelderStartFragment target = this.target;
    // A null target marks an already released binding, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.manualButon = null;
    target.manualButtonGeneral = null;
  }
}
