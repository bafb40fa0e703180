/*
 * Connects a MenuEinstellungenFragment to its inflated layout: the constructor looks up four views
 * in source by id and stores them in the fragment's fields, and unbind sets them back to null.
 * findRequiredViewAsType throws when a view is absent or of another class, naming the field in its
 * message. Both methods run on the UI thread, and unbind may be called only once per binding.
 */
package de.galsator.stappy.core.fragment.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomTextView;

public class MenuEinstellungenFragment_ViewBinding implements Unbinder {
  private MenuEinstellungenFragment target;

  @UiThread
  public MenuEinstellungenFragment_ViewBinding(MenuEinstellungenFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.regionName = Utils.findRequiredViewAsType(source, R.id.regionName, "field 'regionName'", CustomTextView.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", LinearLayout.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuEinstellungenFragment target = this.target;
    // A second unbind finds target already null and throws, rather than clearing fields of a
    // fragment that may already hold new views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.regionName = null;
    target.topLayout = null;
    target.checkBox = null;
  }
}
