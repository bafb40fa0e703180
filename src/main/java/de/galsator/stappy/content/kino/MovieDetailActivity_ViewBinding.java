/*
 * Connects each @BindView field of MovieDetailActivity to its view in the inflated layout, and
 * nulls them all again on unbind. ButterKnife.bind(activity) goes through the one-argument
 * constructor, which searches the window's decor view, so setContentView must already have run.
 * Every lookup is required: the description string passed with each id names the field in the
 * error raised when that view is missing or of another type.
 */
package de.galsator.stappy.content.kino;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomSwitch;
import de.galsator.stappy.core.utils.CustomTextView;

public class MovieDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bindings are active; unbind sets it to null to mark them as cleared.
   */
  private MovieDetailActivity target;

  @UiThread
  public MovieDetailActivity_ViewBinding(MovieDetailActivity target) {
    // Searches the whole window, so views anywhere in the activity's layout, including the
    // toolbar, can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MovieDetailActivity_ViewBinding(MovieDetailActivity target, View source) {
    this.target = target;

    // Assignment order matters only for errors: the first missing or mistyped view stops the
    // constructor, and later fields stay unset.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.featureImageView = Utils.findRequiredViewAsType(source, R.id.featureImageView, "field 'featureImageView'", ImageView.class);
    target.gender = Utils.findRequiredViewAsType(source, R.id.gender, "field 'gender'", CustomTextView.class);
    target.articleTitle = Utils.findRequiredViewAsType(source, R.id.articleTitle, "field 'articleTitle'", CustomTextView.class);
    target.customSwitch = Utils.findRequiredViewAsType(source, R.id.customSwitch, "field 'customSwitch'", CustomSwitch.class);
    target.dateText = Utils.findRequiredViewAsType(source, R.id.dateText, "field 'dateText'", CustomTextView.class);
    target.selectDateLayout = Utils.findRequiredViewAsType(source, R.id.selectDateLayout, "field 'selectDateLayout'", RelativeLayout.class);
    target.mapButton = Utils.findRequiredViewAsType(source, R.id.mapButton, "field 'mapButton'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.detailLayout = Utils.findRequiredViewAsType(source, R.id.detailLayout, "field 'detailLayout'", LinearLayout.class);
    target.kinosLayout = Utils.findRequiredViewAsType(source, R.id.kinosLayout, "field 'kinosLayout'", LinearLayout.class);
    target.directorLayout = Utils.findRequiredViewAsType(source, R.id.directorLayout, "field 'directorLayout'", LinearLayout.class);
    target.actorsLayout = Utils.findRequiredViewAsType(source, R.id.actorsLayout, "field 'actorsLayout'", LinearLayout.class);
    target.countryLayout = Utils.findRequiredViewAsType(source, R.id.countryLayout, "field 'countryLayout'", LinearLayout.class);
    target.durationLayout = Utils.findRequiredViewAsType(source, R.id.durationLayout, "field 'durationLayout'", LinearLayout.class);
    target.websiteLayout = Utils.findRequiredViewAsType(source, R.id.websiteLayout, "field 'websiteLayout'", LinearLayout.class);
    target.directorText = Utils.findRequiredViewAsType(source, R.id.directorText, "field 'directorText'", CustomTextView.class);
    target.actorText = Utils.findRequiredViewAsType(source, R.id.actorText, "field 'actorText'", CustomTextView.class);
    target.countryText = Utils.findRequiredViewAsType(source, R.id.countryText, "field 'countryText'", CustomTextView.class);
    target.durationText = Utils.findRequiredViewAsType(source, R.id.durationText, "field 'durationText'", CustomTextView.class);
    target.linkText = Utils.findRequiredViewAsType(source, R.id.linkText, "field 'linkText'", CustomTextView.class);
    target.teaserText = Utils.findRequiredViewAsType(source, R.id.teaserText, "field 'teaserText'", CustomTextView.class);
    target.fskText = Utils.findRequiredViewAsType(source, R.id.fskText, "field 'fskText'", CustomTextView.class);
    target.trailerDuration = Utils.findRequiredViewAsType(source, R.id.trailerDuration, "field 'trailerDuration'", CustomTextView.class);
    // trailerView is declared as a plain View, so it is looked up without a type check.
    target.trailerView = Utils.findRequiredView(source, R.id.trailerView, "field 'trailerView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is cleared before the views are released, so a second unbind call reaches the
    // exception instead of running again.
    MovieDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releasing every view field stops the activity from keeping references to the layout after
    // unbinding; any code that reads these fields after onDestroy sees null.
    target.mToolbar = null;
    target.featureImageView = null;
    target.gender = null;
    target.articleTitle = null;
    target.customSwitch = null;
    target.dateText = null;
    target.selectDateLayout = null;
    target.mapButton = null;
    target.recyclerView = null;
    target.detailLayout = null;
    target.kinosLayout = null;
    target.directorLayout = null;
    target.actorsLayout = null;
    target.countryLayout = null;
    target.durationLayout = null;
    target.websiteLayout = null;
    target.directorText = null;
    target.actorText = null;
    target.countryText = null;
    target.durationText = null;
    target.linkText = null;
    target.teaserText = null;
    target.fskText = null;
    target.trailerDuration = null;
    target.trailerView = null;
  }
}
