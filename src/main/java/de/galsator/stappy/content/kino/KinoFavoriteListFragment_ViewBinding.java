/*
 * Puts the views of a KinoFavoriteListFragment layout into five fields of that fragment and later
 * clears them. The constructor looks up each view by id under the given root and stores it on the
 * target. unbind() sets the same five fields back to null. Each binding can be cleared only once:
 * a second unbind() finds target already null and throws.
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

public class KinoFavoriteListFragment_ViewBinding implements Unbinder {
  private KinoFavoriteListFragment target;

  @UiThread
  public KinoFavoriteListFragment_ViewBinding(KinoFavoriteListFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception if the id is missing under source or the view has another
    // type; the quoted field name goes into its message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.textCity = Utils.findRequiredViewAsType(source, R.id.textCity, "field 'textCity'", CustomTextView.class);
    target.mapButton = Utils.findRequiredViewAsType(source, R.id.mapButton, "field 'mapButton'", ImageView.class);
    target.filmeButton = Utils.findRequiredViewAsType(source, R.id.filmeButton, "field 'filmeButton'", LinearLayout.class);
    target.kinosButton = Utils.findRequiredViewAsType(source, R.id.kinosButton, "field 'kinosButton'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KinoFavoriteListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.textCity = null;
    target.mapButton = null;
    target.filmeButton = null;
    target.kinosButton = null;
  }
}
