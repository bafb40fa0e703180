package de.galsator.stappy.content.adventskalender;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.galsator.stappy.R;

/**
 * Binds the view fields of AdventskalenderOverviewFragment to the views of its layout and clears them again in unbind.
 * Every view is required: a missing id or a view of another type throws IllegalStateException.
 */
public class AdventskalenderOverviewFragment_ViewBinding implements Unbinder {
  private AdventskalenderOverviewFragment target;

  @UiThread
  public AdventskalenderOverviewFragment_ViewBinding(AdventskalenderOverviewFragment target, View source) {
    this.target = target;

    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdventskalenderOverviewFragment target = this.target;
    // Unbinding is allowed only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBarLayout = null;
    target.recyclerView = null;
    target.logo = null;
  }
}
