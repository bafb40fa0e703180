/*
 * Wires the nine view fields of SolarrechnerQuestionsFragment to an inflated layout and clears
 * them again. The constructor resolves each id in source and throws if an id is absent or its view
 * has another type, so the questions layout must provide all nine. unbind nulls the same fields.
 * The fragment calls it from onDestroyView, and a second call throws because target is already
 * cleared.
 */
package de.galsator.stappy.content.solarrechner.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomEditText;

public class SolarrechnerQuestionsFragment_ViewBinding implements Unbinder {
  private SolarrechnerQuestionsFragment target;

  @UiThread
  public SolarrechnerQuestionsFragment_ViewBinding(SolarrechnerQuestionsFragment target,
      View source) {
    this.target = target;

    // Every id is required; a missing view throws, and the quoted field name appears in the
    // message.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.checkboxLayout = Utils.findRequiredViewAsType(source, R.id.checkboxLayout, "field 'checkboxLayout'", LinearLayout.class);
    target.electricityPrice = Utils.findRequiredViewAsType(source, R.id.electricityPrice, "field 'electricityPrice'", CustomEditText.class);
    target.buttonLayout = Utils.findRequiredViewAsType(source, R.id.buttonLayout, "field 'buttonLayout'", ImageView.class);
    target.humanLayout = Utils.findRequiredViewAsType(source, R.id.humanLayout, "field 'humanLayout'", LinearLayout.class);
    target.humanBar = Utils.findRequiredViewAsType(source, R.id.humanBar, "field 'humanBar'", SeekBar.class);
    target.yearlyConsumption = Utils.findRequiredViewAsType(source, R.id.yearlyConsumption, "field 'yearlyConsumption'", CustomEditText.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.resultButton = Utils.findRequiredViewAsType(source, R.id.resultButton, "field 'resultButton'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local lets the field be nulled first, so the guard catches repeated
    // calls.
    SolarrechnerQuestionsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.checkboxLayout = null;
    target.electricityPrice = null;
    target.buttonLayout = null;
    target.humanLayout = null;
    target.humanBar = null;
    target.yearlyConsumption = null;
    target.progressBar = null;
    target.resultButton = null;
  }
}
