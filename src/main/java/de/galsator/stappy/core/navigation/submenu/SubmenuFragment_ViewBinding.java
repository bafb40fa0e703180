/*
 * Binds the single RecyclerView of a SubmenuFragment, found by id in source, and sets it back to
 * null in unbind. findRequiredViewAsType throws when the view is missing or of another class;
 * calling unbind twice throws IllegalStateException.
 */
package de.galsator.stappy.core.navigation.submenu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.galsator.stappy.R;

public class SubmenuFragment_ViewBinding implements Unbinder {
  private SubmenuFragment target;

  @UiThread
  public SubmenuFragment_ViewBinding(SubmenuFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubmenuFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
