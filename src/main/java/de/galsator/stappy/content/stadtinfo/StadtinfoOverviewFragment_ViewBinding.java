/*
 * Copies views from the inflated layout into the fragment's annotated fields and clears them
 * again. The constructor fills all nine fields by id through Utils.findRequiredViewAsType, which
 * throws when a view is missing or has the wrong type, instead of leaving the field null. unbind
 * nulls the same nine fields and drops the fragment reference.
 */
package de.galsator.stappy.content.stadtinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomButton;
import de.galsator.stappy.core.utils.CustomCheckBox;
import de.galsator.stappy.core.utils.CustomTextView;

public class StadtinfoOverviewFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only while bindings are active; unbind sets it to null to mark them cleared.
   */
  private StadtinfoOverviewFragment target;

  @UiThread
  public StadtinfoOverviewFragment_ViewBinding(StadtinfoOverviewFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.sortButton = Utils.findRequiredViewAsType(source, R.id.sortButton, "field 'sortButton'", CustomCheckBox.class);
    target.openButton = Utils.findRequiredViewAsType(source, R.id.openButton, "field 'openButton'", CustomCheckBox.class);
    target.mapButton = Utils.findRequiredViewAsType(source, R.id.mapButton, "field 'mapButton'", ImageView.class);
    target.solarBanner = Utils.findRequiredViewAsType(source, R.id.solarBannerStadt, "field 'solarBanner'", ImageView.class);
    target.stadtOverlay = Utils.findRequiredViewAsType(source, R.id.linStadtOverlay, "field 'stadtOverlay'", LinearLayout.class);
    target.stadtOverlayText = Utils.findRequiredViewAsType(source, R.id.txtStadtOverlay, "field 'stadtOverlayText'", CustomTextView.class);
    target.doneOverlay = Utils.findRequiredViewAsType(source, R.id.btnDoneOverlay, "field 'doneOverlay'", CustomButton.class);
    target.linAlpha = Utils.findRequiredViewAsType(source, R.id.linAlpha, "field 'linAlpha'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StadtinfoOverviewFragment target = this.target;
    // A second unbind throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.sortButton = null;
    target.openButton = null;
    target.mapButton = null;
    target.solarBanner = null;
    target.stadtOverlay = null;
    target.stadtOverlayText = null;
    target.doneOverlay = null;
    target.linAlpha = null;
  }
}
