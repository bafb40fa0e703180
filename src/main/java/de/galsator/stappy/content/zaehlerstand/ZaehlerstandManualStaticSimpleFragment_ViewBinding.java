/*
 * Finds the four views the fragment marks with BindView, assigns them to its fields and sets them
 * back to null on unbind, which throws if the bindings were already cleared.
 */
package de.galsator.stappy.content.zaehlerstand;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomEditText;

public class ZaehlerstandManualStaticSimpleFragment_ViewBinding implements Unbinder {
  private ZaehlerstandManualStaticSimpleFragment target;

  @UiThread
  public ZaehlerstandManualStaticSimpleFragment_ViewBinding(
      ZaehlerstandManualStaticSimpleFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is of another type.
    target.mainNumber = Utils.findRequiredViewAsType(source, R.id.mainNumber, "field 'mainNumber'", EditNumber.class);
    target.decimalNumber = Utils.findRequiredViewAsType(source, R.id.decimalNumber, "field 'decimalNumber'", EditNumber.class);
    target.sendButton = Utils.findRequiredViewAsType(source, R.id.sendButton, "field 'sendButton'", RelativeLayout.class);
    target.counterNumber = Utils.findRequiredViewAsType(source, R.id.counterNumber, "field 'counterNumber'", CustomEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZaehlerstandManualStaticSimpleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail at the check above.
    this.target = null;

    target.mainNumber = null;
    target.decimalNumber = null;
    target.sendButton = null;
    target.counterNumber = null;
  }
}
