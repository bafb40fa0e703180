/*
 * Looks up four views of the fragment's layout in the given source view and stores them in the
 * fragment's fields, keeping the fragment as target. Calling unbind sets the same four fields back
 * to null and forgets the target, so the binding can be cleared only once.
 */
package de.galsator.stappy.content.verkehrsmeldungen;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomTextView;

/**
 * Binds the view fields of VerkehrsmeldungenOepnvOverviewFragment to the views of its layout and clears them again in unbind.
 * Every view is required: a missing id or a view of another type throws IllegalStateException.
 */
public class VerkehrsmeldungenOepnvOverviewFragment_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which is how a second call is detected.
   */
  private VerkehrsmeldungenOepnvOverviewFragment target;

  @UiThread
  public VerkehrsmeldungenOepnvOverviewFragment_ViewBinding(VerkehrsmeldungenOepnvOverviewFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // The field txtEmpty is bound to the id txtNoEntries; the quoted string only names the field
    // in the exception message.
    target.txtEmpty = Utils.findRequiredViewAsType(source, R.id.txtNoEntries, "field 'txtEmpty'", CustomTextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerkehrsmeldungenOepnvOverviewFragment target = this.target;
    // A second unbind throws here instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field the constructor assigns must be cleared here as well.
    target.mRecyclerView = null;
    target.txtEmpty = null;
    target.mSwipeRefreshLayout = null;
    target.progressBar = null;
  }
}
