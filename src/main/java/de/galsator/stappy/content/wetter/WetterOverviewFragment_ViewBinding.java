/*
 * Connects the weather screen's fields to its layout. The constructor looks up eight views under
 * the given root and writes them into the fragment's package-visible fields, and unbind nulls the
 * same eight, so the fragment holds no views once its view is gone. The target reference marks the
 * binding as live. The constructor must run first, and unbind may run once.
 */
package de.galsator.stappy.content.wetter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomSwitch;
import de.galsator.stappy.core.utils.CustomTextView;
import de.galsator.stappy.core.utils.DotIndicator;

/**
 * Binds the view fields of WetterOverviewFragment to the views of its layout and clears them again in unbind.
 * Every view is required: a missing id or a view of another type throws IllegalStateException.
 */
public class WetterOverviewFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, which uses null as its "already cleared"
   * mark.
   */
  private WetterOverviewFragment target;

  @UiThread
  public WetterOverviewFragment_ViewBinding(WetterOverviewFragment target, View source) {
    this.target = target;

    // Each lookup checks both the id and the class. The quoted text names the field in the
    // exception message if either check fails.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.wetterSwitch = Utils.findRequiredViewAsType(source, R.id.wetterSwitch, "field 'wetterSwitch'", CustomSwitch.class);
    target.dotIndicator = Utils.findRequiredViewAsType(source, R.id.dotIndicator, "field 'dotIndicator'", DotIndicator.class);
    target.solarBanner = Utils.findRequiredViewAsType(source, R.id.solarBanner, "field 'solarBanner'", ImageView.class);
    target.locationAndDate = Utils.findRequiredViewAsType(source, R.id.locationAndDate, "field 'locationAndDate'", CustomTextView.class);
    // The layout id is app_bar_layout while the field is appBarLayout, so renaming either side
    // means changing this line.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.dayLayout = Utils.findRequiredViewAsType(source, R.id.dayLayout, "field 'dayLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WetterOverviewFragment target = this.target;
    // Unbinding is allowed only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor must be cleared here; a field left out would keep its
    // view reachable from the fragment.
    target.viewPager = null;
    target.recyclerView = null;
    target.wetterSwitch = null;
    target.dotIndicator = null;
    target.solarBanner = null;
    target.locationAndDate = null;
    target.appBarLayout = null;
    target.dayLayout = null;
  }
}
