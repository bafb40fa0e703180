package de.galsator.stappy.content.oepnv.premium.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.galsator.stappy.R;

/**
 * Binds the view fields of SearchFragmentPremium to the views of its layout and clears them again in unbind.
 * Every view is required: a missing id or a view of another type throws IllegalStateException.
 */
public class SearchFragmentPremium_ViewBinding implements Unbinder {
  private SearchFragmentPremium target;

  @UiThread
  public SearchFragmentPremium_ViewBinding(SearchFragmentPremium target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.scrollLayout = Utils.findRequiredViewAsType(source, R.id.scrollLayout, "field 'scrollLayout'", RelativeLayout.class);
    target.expander = Utils.findRequiredViewAsType(source, R.id.expander, "field 'expander'", CheckBox.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFragmentPremium target = this.target;
    // Unbinding is allowed only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.scrollLayout = null;
    target.expander = null;
    target.appBarLayout = null;
  }
}
