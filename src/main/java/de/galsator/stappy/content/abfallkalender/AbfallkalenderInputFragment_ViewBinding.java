package de.galsator.stappy.content.abfallkalender;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomEditText;

/**
 * Binds the view fields of AbfallkalenderInputFragment to the views of its layout and clears them again in unbind.
 * Every view is required: a missing id or a view of another type throws IllegalStateException.
 */
public class AbfallkalenderInputFragment_ViewBinding implements Unbinder {
  private AbfallkalenderInputFragment target;

  @UiThread
  public AbfallkalenderInputFragment_ViewBinding(AbfallkalenderInputFragment target, View source) {
    this.target = target;

    target.searchText = Utils.findRequiredViewAsType(source, R.id.searchText, "field 'searchText'", CustomEditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AbfallkalenderInputFragment target = this.target;
    // Unbinding is allowed only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchText = null;
    target.recyclerView = null;
  }
}
