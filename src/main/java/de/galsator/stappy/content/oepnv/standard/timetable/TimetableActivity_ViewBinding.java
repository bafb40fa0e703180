/*
 * Connects a TimetableActivity to six views (three image buttons, two text views and a recycler
 * view), found either under a given root or under the activity's window decor view. The
 * constructors fill the activity's fields, and unbind sets them back to null. The two constructors
 * differ only in where the search starts.
 */
package de.galsator.stappy.content.oepnv.standard.timetable;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.galsator.stappy.R;

/**
 * Binds the view fields of TimetableActivity to the views of its layout and clears them again in unbind.
 * Every view is required: a missing id or a view of another type throws IllegalStateException.
 */
public class TimetableActivity_ViewBinding implements Unbinder {
  private TimetableActivity target;

  @UiThread
  public TimetableActivity_ViewBinding(TimetableActivity target) {
    // The whole window is searched, so the layout must already be in it, as after setContentView;
    // otherwise the first lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TimetableActivity_ViewBinding(TimetableActivity target, View source) {
    // Stored first, so unbind can later reach the activity whose fields it must clear.
    this.target = target;

    // If a lookup fails, the fields assigned before it keep their views while the later ones stay
    // unset.
    target.mCloseButton = Utils.findRequiredViewAsType(source, R.id.closeButton, "field 'mCloseButton'", ImageButton.class);
    target.setDestinationButton = Utils.findRequiredViewAsType(source, R.id.setDestinationButton, "field 'setDestinationButton'", ImageButton.class);
    target.setOriginButton = Utils.findRequiredViewAsType(source, R.id.setOriginButton, "field 'setOriginButton'", ImageButton.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'mTitleTextView'", TextView.class);
    target.mSubtitleTextView = Utils.findRequiredViewAsType(source, R.id.subtitleTextView, "field 'mSubtitleTextView'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimetableActivity target = this.target;
    // Guards against a second unbind, which would otherwise pass silently after the first had
    // cleared everything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are nulled, so no reference to the activity stays in the binder.
    this.target = null;

    target.mCloseButton = null;
    target.setDestinationButton = null;
    target.setOriginButton = null;
    target.mTitleTextView = null;
    target.mSubtitleTextView = null;
    target.mRecyclerView = null;
  }
}
