/*
 * Connects the inflated view tree of a ZaehlerstandManualStaticFragment to its ten @BindView
 * fields and releases them again; ButterKnife.bind in that fragment's onCreateView yields this
 * Unbinder, which onDestroyView later calls.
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

public class ZaehlerstandManualStaticFragment_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run; the null check in unbind relies on it.
     */
    private ZaehlerstandManualStaticFragment target;

    @UiThread
    public ZaehlerstandManualStaticFragment_ViewBinding(ZaehlerstandManualStaticFragment target, View source) {
        this.target = target;

        // Each lookup throws an IllegalStateException naming the quoted field when the id is
        // missing from source or the view has another type, so the inflated layout must hold all
        // ten ids with these types.
        target.mainNumber = Utils.findRequiredViewAsType(source, R.id.mainNumber, "field 'mainNumber'", EditNumber.class);
        target.decimalNumber = Utils.findRequiredViewAsType(source, R.id.decimalNumber, "field 'decimalNumber'", EditNumber.class);
        target.sendButton = Utils.findRequiredViewAsType(source, R.id.sendButton, "field 'sendButton'", RelativeLayout.class);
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
        // Clearing target before the fields means a repeated unbind throws instead of silently
        // running again.
        ZaehlerstandManualStaticFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fragment keeps no references to the destroyed views once these are nulled.
        target.mainNumber = null;
        target.decimalNumber = null;
        target.sendButton = null;
        target.firstName = null;
        target.lastName = null;
        target.streetName = null;
        target.streetNumber = null;
        target.postCode = null;
        target.cityName = null;
        target.counterNumber = null;

    }
}
