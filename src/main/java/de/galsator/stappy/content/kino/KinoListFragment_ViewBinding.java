/*
 * Fills the five @BindView fields of KinoListFragment from an inflated view and later clears them.
 * KinoListFragment gets this binding from ButterKnife.bind in onCreateView and calls unbind() from
 * onDestroyView. Each view is found by id under source and cast to the field's type. Setting
 * target to null first makes the binding single-use, so a second unbind() throws.
 */
package de.galsator.stappy.content.kino;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomTextView;

public class KinoListFragment_ViewBinding implements Unbinder {
  private KinoListFragment target;

  @UiThread
  public KinoListFragment_ViewBinding(KinoListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.textCity = Utils.findRequiredViewAsType(source, R.id.textCity, "field 'textCity'", CustomTextView.class);
    target.mapButton = Utils.findRequiredViewAsType(source, R.id.mapButton, "field 'mapButton'", ImageView.class);
    target.filmeButton = Utils.findRequiredViewAsType(source, R.id.filmeButton, "field 'filmeButton'", LinearLayout.class);
    // These ids match the fragment's annotations one for one. favoriteButton stands where the
    // favorite list's binding has kinosButton.
    target.favoriteButton = Utils.findRequiredViewAsType(source, R.id.favoriteButton, "field 'favoriteButton'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KinoListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.textCity = null;
    target.mapButton = null;
    target.filmeButton = null;
    target.favoriteButton = null;
  }
}
