/*
 * Connects the annotated view fields of CinemaDetailActivity to views in its layout and clears
 * them again. ButterKnife.bind(activity) in onCreate builds it against the window's decor view,
 * and the returned Unbinder is the object whose unbind the activity calls in onDestroy.
 */
package de.galsator.stappy.content.kino;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomTextView;
import de.galsator.stappy.core.utils.DetailButtonLayout;

public class CinemaDetailActivity_ViewBinding implements Unbinder {
  private CinemaDetailActivity target;

  @UiThread
  public CinemaDetailActivity_ViewBinding(CinemaDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CinemaDetailActivity_ViewBinding(CinemaDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing from the layout or the view has another
    // type; the quoted field name goes into that exception's message.
    target.detailButtonLayout = Utils.findRequiredViewAsType(source, R.id.detailButtonLayout, "field 'detailButtonLayout'", DetailButtonLayout.class);
    target.selectDateLayout = Utils.findRequiredViewAsType(source, R.id.selectDateLayout, "field 'selectDateLayout'", RelativeLayout.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", CustomTextView.class);
    target.dateText = Utils.findRequiredViewAsType(source, R.id.dateText, "field 'dateText'", CustomTextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CinemaDetailActivity target = this.target;
    // Clearing target on the first call makes a second unbind throw instead of silently running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views once it is destroyed.
    target.detailButtonLayout = null;
    target.selectDateLayout = null;
    target.titleText = null;
    target.dateText = null;
    target.recyclerView = null;
    target.mToolbar = null;
  }
}
