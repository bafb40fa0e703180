/*
 * Fills and clears the three view fields of SolarrechnerNoteFragment from an inflated view tree.
 * The constructor looks up each id in the given source view and fails if any id is absent or has
 * the wrong type. unbind nulls the fields and can run only once, because it clears its own target
 * first.
 */
package de.galsator.stappy.content.solarrechner.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomButton;
import de.galsator.stappy.core.utils.CustomTextView;

public class SolarrechnerNoteFragment_ViewBinding implements Unbinder {
  private SolarrechnerNoteFragment target;

  @UiThread
  public SolarrechnerNoteFragment_ViewBinding(SolarrechnerNoteFragment target, View source) {
    this.target = target;

    target.buttonLayout = Utils.findRequiredViewAsType(source, R.id.button_layout, "field 'buttonLayout'", CustomButton.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", CustomTextView.class);
    target.formular = Utils.findRequiredViewAsType(source, R.id.formular, "field 'formular'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SolarrechnerNoteFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonLayout = null;
    target.text = null;
    target.formular = null;
  }
}
