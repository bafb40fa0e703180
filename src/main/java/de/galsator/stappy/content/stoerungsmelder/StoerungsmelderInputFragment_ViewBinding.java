/*
 * Binds and unbinds the views of StoerungsmelderInputFragment: the constructor finds each of the
 * four views by ID in the inflated layout and writes it into the fragment's field, and unbind sets
 * those fields back to null.
 */
package de.galsator.stappy.content.stoerungsmelder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomEditText;

public class StoerungsmelderInputFragment_ViewBinding implements Unbinder {
  private StoerungsmelderInputFragment target;

  @UiThread
  public StoerungsmelderInputFragment_ViewBinding(StoerungsmelderInputFragment target, View source) {
    this.target = target;

    // Throws if a view with this ID is missing or has another type, so the layout must contain all
    // four.
    target.searchText = Utils.findRequiredViewAsType(source, R.id.searchText, "field 'searchText'", CustomEditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.clearImage = Utils.findRequiredViewAsType(source, R.id.clearImage, "field 'clearImage'", ImageView.class);
    target.researchButton = Utils.findRequiredViewAsType(source, R.id.researchButton, "field 'researchButton'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoerungsmelderInputFragment target = this.target;
    // A second unbind call throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchText = null;
    target.recyclerView = null;
    target.clearImage = null;
    target.researchButton = null;
  }
}
