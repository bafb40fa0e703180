package de.galsator.stappy.content.oepnv.premium.route;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.galsator.stappy.R;
import de.galsator.stappy.content.oepnv.premium.utils.OepnvFavoritePicker;

/**
 * Binds the view fields of RouteFragmentPremium to the views of its layout and clears them again in unbind.
 * Every view is required: a missing id or a view of another type throws IllegalStateException.
 */
public class RouteFragmentPremium_ViewBinding implements Unbinder {
  private RouteFragmentPremium target;

  @UiThread
  public RouteFragmentPremium_ViewBinding(RouteFragmentPremium target, View source) {
    this.target = target;

    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.favoritePicker = Utils.findRequiredViewAsType(source, R.id.favoritePicker, "field 'favoritePicker'", OepnvFavoritePicker.class);
    target.favoritBox = Utils.findRequiredViewAsType(source, R.id.favoritBox, "field 'favoritBox'", CheckBox.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RouteFragmentPremium target = this.target;
    // Unbinding is allowed only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBarLayout = null;
    target.favoritePicker = null;
    target.favoritBox = null;
    target.recyclerView = null;
  }
}
