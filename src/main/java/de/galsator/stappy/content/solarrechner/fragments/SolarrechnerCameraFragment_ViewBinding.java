/*
 * Connects the fields of the solar calculator camera fragment to its inflated layout. The
 * constructor looks up nine views by id in source and writes each into a field of the target.
 * unbind sets the same nine fields back to null and drops the target. Binding must happen after
 * the layout exists, and any use of these fields after unbind meets null.
 */
package de.galsator.stappy.content.solarrechner.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomSwitch;
import de.galsator.stappy.core.utils.CustomTextView;

/**
 * Binds the view fields of SolarrechnerCameraFragment to the views of its layout and clears them again in unbind.
 * Every view is required: a missing id or a view of another type throws IllegalStateException.
 */
public class SolarrechnerCameraFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind. Null afterwards marks the binding as cleared.
   */
  private SolarrechnerCameraFragment target;

  @UiThread
  public SolarrechnerCameraFragment_ViewBinding(SolarrechnerCameraFragment target, View source) {
    this.target = target;

    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    // The layout must contain two RecyclerViews: one at pictureRecyclerView and one at
    // recyclerView.
    target.pictureRecyclerView = Utils.findRequiredViewAsType(source, R.id.pictureRecyclerView, "field 'pictureRecyclerView'", RecyclerView.class);
    // The field name and the id differ here: buttonLayout is found under button_choose_layout.
    target.buttonLayout = Utils.findRequiredViewAsType(source, R.id.button_choose_layout, "field 'buttonLayout'", RelativeLayout.class);
    // customSwitch, bottomText and doneText need the project's own view classes at these ids. A
    // plain Switch or TextView there fails the type check.
    target.customSwitch = Utils.findRequiredViewAsType(source, R.id.customSwitch, "field 'customSwitch'", CustomSwitch.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.bottomText = Utils.findRequiredViewAsType(source, R.id.bottomText, "field 'bottomText'", CustomTextView.class);
    target.doneText = Utils.findRequiredViewAsType(source, R.id.txtDone, "field 'doneText'", CustomTextView.class);
    target.checkIcon = Utils.findRequiredViewAsType(source, R.id.checkIcon, "field 'checkIcon'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SolarrechnerCameraFragment target = this.target;
    // Unbinding is allowed only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind reaches the null check above and throws.
    this.target = null;

    // Every field set in the constructor is nulled here, so the fragment keeps no view references
    // after unbind.
    target.coordinatorLayout = null;
    target.pictureRecyclerView = null;
    target.buttonLayout = null;
    target.customSwitch = null;
    target.progressBar = null;
    target.bottomText = null;
    target.doneText = null;
    target.checkIcon = null;
    target.recyclerView = null;
  }
}
