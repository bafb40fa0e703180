/*
 * Connects an already inflated view tree to the fields of a
 * ZaehlerstandManualStaticCustomernumberFragment and later disconnects it. The constructor looks
 * up each required view by id and writes it into the matching field of the target; unbind clears
 * those fields again and can run only once per binding.
 */
package de.galsator.stappy.content.zaehlerstand;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomEditText;

public class ZaehlerstandManualStaticCustomernumberFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and reset to null by unbind; null here means the bindings are already
     * cleared.
     */
    private ZaehlerstandManualStaticCustomernumberFragment target;

    @UiThread
    public ZaehlerstandManualStaticCustomernumberFragment_ViewBinding(ZaehlerstandManualStaticCustomernumberFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an IllegalStateException naming the quoted field if the id
        // is absent from source or the view is not of the given class, so a layout lacking any of
        // these twelve ids fails here rather than later.
        target.mainNumber = Utils.findRequiredViewAsType(source, R.id.mainNumber, "field 'mainNumber'", EditNumber.class);
        target.decimalNumber = Utils.findRequiredViewAsType(source, R.id.decimalNumber, "field 'decimalNumber'", EditNumber.class);
        target.sendButton = Utils.findRequiredViewAsType(source, R.id.sendButton, "field 'sendButton'", RelativeLayout.class);
        target.customerNumber = Utils.findRequiredViewAsType(source, R.id.customerNumber, "field 'customerNumber'", CustomEditText.class);
        target.votingNumber = Utils.findRequiredViewAsType(source, R.id.votingNumber, "field 'votingNumber'", CustomEditText.class);
        target.firstName = Utils.findRequiredViewAsType(source, R.id.firstName, "field 'firstName'", CustomEditText.class);
        target.lastName = Utils.findRequiredViewAsType(source, R.id.lastName, "field 'lastName'", CustomEditText.class);
        target.streetName = Utils.findRequiredViewAsType(source, R.id.streetName, "field 'streetName'", CustomEditText.class);
        target.streetNumber = Utils.findRequiredViewAsType(source, R.id.streetNumber, "field 'streetNumber'", CustomEditText.class);
        target.postCode = Utils.findRequiredViewAsType(source, R.id.postCode, "field 'postCode'", CustomEditText.class);
        target.cityName = Utils.findRequiredViewAsType(source, R.id.cityName, "field 'cityName'", CustomEditText.class);
        target.counterNumber = Utils.findRequiredViewAsType(source, R.id.counterNumber, "field 'counterNumber'", CustomEditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is copied to a local and cleared before the views are released, so a second
        // call to unbind hits the null check and throws instead of running twice.
        ZaehlerstandManualStaticCustomernumberFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Releasing the views lets them be collected once the fragment's view is gone while the
        // fragment object itself lives on.
        target.mainNumber = null;
        target.decimalNumber = null;
        target.sendButton = null;
        target.customerNumber = null;
        target.votingNumber = null;
        target.firstName = null;
        target.lastName = null;
        target.streetName = null;
        target.streetNumber = null;
        target.postCode = null;
        target.cityName = null;
        target.counterNumber = null;
    }
}
