/*
 * Wires the contact-form views of the data screen into the fields of a SolarrechnerDataFragment
 * and clears them again on unbind. The constructor must run against a view that holds every listed
 * id. unbind must then be called once before the binding is dropped.
 */
package de.galsator.stappy.content.solarrechner.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomButton;
import de.galsator.stappy.core.utils.CustomEditText;

public class SolarrechnerDataFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null afterwards, which is how a second unbind is detected.
   */
  private SolarrechnerDataFragment target;

  @UiThread
  public SolarrechnerDataFragment_ViewBinding(SolarrechnerDataFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception carrying the quoted field description if the id is absent
    // from source or the view is not of the given class, so a layout missing any of these ids
    // fails here instead of leaving a null field.
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.textVorname = Utils.findRequiredViewAsType(source, R.id.textVorname, "field 'textVorname'", CustomEditText.class);
    target.textNachname = Utils.findRequiredViewAsType(source, R.id.textNachname, "field 'textNachname'", CustomEditText.class);
    target.textStreet = Utils.findRequiredViewAsType(source, R.id.textStreet, "field 'textStreet'", CustomEditText.class);
    target.textStreetnumber = Utils.findRequiredViewAsType(source, R.id.textStreetnumber, "field 'textStreetnumber'", CustomEditText.class);
    target.textPostalcode = Utils.findRequiredViewAsType(source, R.id.textPostalcode, "field 'textPostalcode'", CustomEditText.class);
    target.textCity = Utils.findRequiredViewAsType(source, R.id.textCity, "field 'textCity'", CustomEditText.class);
    target.textTelefon = Utils.findRequiredViewAsType(source, R.id.textTelefon, "field 'textTelefon'", CustomEditText.class);
    target.textEmail = Utils.findRequiredViewAsType(source, R.id.textEmail, "field 'textEmail'", CustomEditText.class);
    target.makeContactButton = Utils.findRequiredViewAsType(source, R.id.makeContactButton, "field 'makeContactButton'", CustomButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SolarrechnerDataFragment target = this.target;
    // A second call fails rather than silently doing nothing, so callers must unbind exactly once
    // per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the destroyed view tree while the
    // fragment object itself may live on.
    target.coordinatorLayout = null;
    target.textVorname = null;
    target.textNachname = null;
    target.textStreet = null;
    target.textStreetnumber = null;
    target.textPostalcode = null;
    target.textCity = null;
    target.textTelefon = null;
    target.textEmail = null;
    target.makeContactButton = null;
  }
}
