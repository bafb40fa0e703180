/*
 * Connects a SearchFragment to its layout. The constructor looks up eight views by id in the given
 * source view, checks each against its expected type and stores it in the fragment's fields.
 * unbind() later sets those same fields back to null, so each constructor call pairs with at most
 * one unbind().
 */
package de.galsator.stappy.content.oepnv.standard.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomTextView;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  @UiThread
  public SearchFragment_ViewBinding(SearchFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when a view is absent or of
    // another type, so a layout change surfaces as soon as binding runs.
    target.searchButton = Utils.findRequiredViewAsType(source, R.id.searchButton, "field 'searchButton'", ImageView.class);
    target.myLocationButton = Utils.findRequiredViewAsType(source, R.id.myLocationButton, "field 'myLocationButton'", ImageView.class);
    target.chooseStart = Utils.findRequiredViewAsType(source, R.id.chooseStart, "field 'chooseStart'", RelativeLayout.class);
    target.chooseDestination = Utils.findRequiredViewAsType(source, R.id.chooseDestination, "field 'chooseDestination'", RelativeLayout.class);
    target.startEditText = Utils.findRequiredViewAsType(source, R.id.startTextView, "field 'startEditText'", CustomTextView.class);
    target.destinationEditText = Utils.findRequiredViewAsType(source, R.id.destinationTextView, "field 'destinationEditText'", CustomTextView.class);
    target.fabStartBtn = Utils.findRequiredViewAsType(source, R.id.fabStartBtn, "field 'fabStartBtn'", FloatingActionButton.class);
    target.fabDestinationBtn = Utils.findRequiredViewAsType(source, R.id.fabDestinationBtn, "field 'fabDestinationBtn'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFragment target = this.target;
    // A second unbind() throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields means the fragment no longer holds these views after unbinding.
    target.searchButton = null;
    target.myLocationButton = null;
    target.chooseStart = null;
    target.chooseDestination = null;
    target.startEditText = null;
    target.destinationEditText = null;
    target.fabStartBtn = null;
    target.fabDestinationBtn = null;
  }
}
