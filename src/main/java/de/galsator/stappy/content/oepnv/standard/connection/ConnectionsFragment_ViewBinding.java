/*
 * Fills the fragment's @BindView fields from the inflated layout and clears them again, the
 * Unbinder that ConnectionsFragment stores and calls in onDestroyView. The constructor looks up
 * each view by id, and unbind sets the same fields to null and drops the target.
 */
package de.galsator.stappy.content.oepnv.standard.connection;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomTextView;

public class ConnectionsFragment_ViewBinding implements Unbinder {
  private ConnectionsFragment target;

  @UiThread
  public ConnectionsFragment_ViewBinding(ConnectionsFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing or the view has
    // another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.chooseStart = Utils.findRequiredViewAsType(source, R.id.chooseStart, "field 'chooseStart'", CustomTextView.class);
    target.chooseDestination = Utils.findRequiredViewAsType(source, R.id.chooseDestination, "field 'chooseDestination'", CustomTextView.class);
    target.chosenTimeView = Utils.findRequiredViewAsType(source, R.id.chosenTime, "field 'chosenTimeView'", CustomTextView.class);
    target.chosenDayView = Utils.findRequiredViewAsType(source, R.id.chosenDay, "field 'chosenDayView'", CustomTextView.class);
    target.timeDisplayLayout = Utils.findRequiredViewAsType(source, R.id.timeDisplayLayout, "field 'timeDisplayLayout'", LinearLayout.class);
    target.timeContext = Utils.findRequiredViewAsType(source, R.id.timeContext, "field 'timeContext'", CustomTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectionsFragment target = this.target;
    // A second unbind finds target already null and throws, so unbind may be called only once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views of a destroyed layout.
    target.recyclerView = null;
    target.chooseStart = null;
    target.chooseDestination = null;
    target.chosenTimeView = null;
    target.chosenDayView = null;
    target.timeDisplayLayout = null;
    target.timeContext = null;
  }
}
