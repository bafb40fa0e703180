/*
 * Connects a LocationFinderFragment to seven views of an inflated layout: the constructor looks
 * each one up by id under the given root and stores it in a field of the fragment, and unbind
 * later sets those same fields back to null. The fragment can use these fields only between the
 * constructor and unbind.
 */
package de.galsator.stappy.content.oepnv.standard.locationfinder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomEditText;

/**
 * Binds the view fields of LocationFinderFragment to the views of its layout and clears them again in unbind.
 * Every view is required: a missing id or a view of another type throws IllegalStateException.
 */
public class LocationFinderFragment_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null afterwards marks this binding as cleared.
   */
  private LocationFinderFragment target;

  @UiThread
  public LocationFinderFragment_ViewBinding(LocationFinderFragment target, View source) {
    this.target = target;

    // Lookups run in this order, so if one fails, the fields assigned before it stay set and the
    // later ones stay untouched.
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parentLayout, "field 'parentLayout'", LinearLayout.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", LinearLayout.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", CustomEditText.class);
    target.imageLocation = Utils.findRequiredViewAsType(source, R.id.imageLocation, "field 'imageLocation'", ImageView.class);
    target.closeIcon = Utils.findRequiredViewAsType(source, R.id.closeIcon, "field 'closeIcon'", ImageView.class);
    target.searchButton = Utils.findRequiredViewAsType(source, R.id.searchButton, "field 'searchButton'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationFinderFragment target = this.target;
    // A second call throws instead of doing nothing, so each binding object can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binder no longer holds the fragment once unbind returns.
    this.target = null;

    target.parentLayout = null;
    target.topLayout = null;
    target.editText = null;
    target.imageLocation = null;
    target.closeIcon = null;
    target.searchButton = null;
    target.recyclerView = null;
  }
}
