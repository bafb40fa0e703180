/*
 * ButterKnife binding that assigns the okButton field of DemoMenuFragment, held as a
 * RelativeLayout, and clears it on unbind.
 */
package de.galsator.stappy.core.demos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.galsator.stappy.R;

public class DemoMenuFragment_ViewBinding implements Unbinder {
  private DemoMenuFragment target;

  @UiThread
  public DemoMenuFragment_ViewBinding(DemoMenuFragment target, View source) {
    this.target = target;

    target.okButton = Utils.findRequiredViewAsType(source, R.id.okButton, "field 'okButton'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DemoMenuFragment target = this.target;
    // Guards against double unbinding: target is nulled on the first call, so a repeat throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.okButton = null;
  }
}
