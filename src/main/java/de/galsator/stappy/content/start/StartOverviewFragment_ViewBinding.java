/*
 * Connects the fields of the start overview fragment to its layout: the status and weather views,
 * the coordinator and app bar layouts, a recycler view and a nested scroll view. The constructor
 * finds seven views in source by id and stores each in the target. unbind nulls the same seven
 * fields and forgets the target. Binding must follow the inflating of the layout, and unbind may
 * run only once.
 */
package de.galsator.stappy.content.start;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomTextView;

/**
 * Binds the view fields of StartOverviewFragment to the views of its layout and clears them again in unbind.
 * Every view is required: a missing id or a view of another type throws IllegalStateException.
 */
public class StartOverviewFragment_ViewBinding implements Unbinder {
  private StartOverviewFragment target;

  @UiThread
  public StartOverviewFragment_ViewBinding(StartOverviewFragment target, View source) {
    this.target = target;

    // statusText and wetterText are typed as CustomTextView, so the layout must use that class at
    // these ids, not a plain TextView.
    target.statusText = Utils.findRequiredViewAsType(source, R.id.statusText, "field 'statusText'", CustomTextView.class);
    target.wetterText = Utils.findRequiredViewAsType(source, R.id.wetterText, "field 'wetterText'", CustomTextView.class);
    target.wetterIcon = Utils.findRequiredViewAsType(source, R.id.wetterIcon, "field 'wetterIcon'", ImageView.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    // Looked up by the id app_bar_layout, whose name differs from the field's.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StartOverviewFragment target = this.target;
    // Unbinding is allowed only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind throws instead of nulling again.
    this.target = null;

    // Every field set in the constructor is reset here, so no view outlives the binding through
    // the fragment.
    target.statusText = null;
    target.wetterText = null;
    target.wetterIcon = null;
    target.coordinatorLayout = null;
    target.appBarLayout = null;
    target.recyclerView = null;
    target.nestedScrollView = null;
  }
}
