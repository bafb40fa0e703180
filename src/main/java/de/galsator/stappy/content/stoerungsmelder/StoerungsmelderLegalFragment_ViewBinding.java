/*
 * Binds the understood button of StoerungsmelderLegalFragment by ID on construction and clears
 * that field on unbind.
 */
package de.galsator.stappy.content.stoerungsmelder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomButton;

public class StoerungsmelderLegalFragment_ViewBinding implements Unbinder {
  private StoerungsmelderLegalFragment target;

  @UiThread
  public StoerungsmelderLegalFragment_ViewBinding(StoerungsmelderLegalFragment target, View source) {
    this.target = target;

    target.understoodButton = Utils.findRequiredViewAsType(source, R.id.understoodButton, "field 'understoodButton'", CustomButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoerungsmelderLegalFragment target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.understoodButton = null;
  }
}
