/*
 * Binds the view fields of MovieOverviewFragment and releases them again. The constructor looks up
 * each view by id in the inflated root and casts it to the field's type. It fails with a message
 * naming the field if a view is missing or has a different type. unbind nulls every field and may
 * be called only once.
 */
package de.galsator.stappy.content.kino;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomButton;
import de.galsator.stappy.core.utils.CustomCheckBox;
import de.galsator.stappy.core.utils.CustomTextView;

/**
 * Keeps the target fragment only until unbind, which then drops the reference and uses its absence
 * to detect a repeated call.
 */
public class MovieOverviewFragment_ViewBinding implements Unbinder {
  private MovieOverviewFragment target;

  @UiThread
  public MovieOverviewFragment_ViewBinding(MovieOverviewFragment target, View source) {
    this.target = target;

    // Every id must exist in the inflated layout with a matching view type, or binding fails here,
    // before onCreateView continues.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.cityName = Utils.findRequiredViewAsType(source, R.id.cityName, "field 'cityName'", CustomTextView.class);
    target.fskContainer = Utils.findRequiredViewAsType(source, R.id.fskContainer, "field 'fskContainer'", LinearLayout.class);
    target.kinosButton = Utils.findRequiredViewAsType(source, R.id.kinosButton, "field 'kinosButton'", LinearLayout.class);
    target.favoriteButton = Utils.findRequiredViewAsType(source, R.id.favoriteButton, "field 'favoriteButton'", LinearLayout.class);
    target.settingLayout = Utils.findRequiredViewAsType(source, R.id.settingLayout, "field 'settingLayout'", LinearLayout.class);
    target.dramaButton = Utils.findRequiredViewAsType(source, R.id.dramaButton, "field 'dramaButton'", CustomCheckBox.class);
    target.actionButton = Utils.findRequiredViewAsType(source, R.id.actionButton, "field 'actionButton'", CustomCheckBox.class);
    target.horrorButton = Utils.findRequiredViewAsType(source, R.id.horrorButton, "field 'horrorButton'", CustomCheckBox.class);
    target.KinderButton = Utils.findRequiredViewAsType(source, R.id.KinderButton, "field 'KinderButton'", CustomCheckBox.class);
    target.comedyButton = Utils.findRequiredViewAsType(source, R.id.comedyButton, "field 'comedyButton'", CustomCheckBox.class);
    target.fantasyButton = Utils.findRequiredViewAsType(source, R.id.fantasyButton, "field 'fantasyButton'", CustomCheckBox.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.settingButton = Utils.findRequiredViewAsType(source, R.id.settingButton, "field 'settingButton'", ImageView.class);
    target.applySettingButton = Utils.findRequiredViewAsType(source, R.id.applySettingButton, "field 'applySettingButton'", CustomButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MovieOverviewFragment target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the destroyed views be garbage-collected while the fragment instance
    // lives on.
    target.recyclerView = null;
    target.cityName = null;
    target.fskContainer = null;
    target.kinosButton = null;
    target.favoriteButton = null;
    target.settingLayout = null;
    target.dramaButton = null;
    target.actionButton = null;
    target.horrorButton = null;
    target.KinderButton = null;
    target.comedyButton = null;
    target.fantasyButton = null;
    target.seekBar = null;
    target.settingButton = null;
    target.applySettingButton = null;
  }
}
