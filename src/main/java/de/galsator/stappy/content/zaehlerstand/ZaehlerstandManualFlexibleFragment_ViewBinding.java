/*
 * Binds ZaehlerstandManualFlexibleFragment's decimal field, add button, send button and digit
 * container to their views by id in the constructor, and nulls the same four fields in unbind. The
 * fragment's onCreateView uses these fields right after binding, so all four ids must be present
 * in its layout.
 */
package de.galsator.stappy.content.zaehlerstand;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomButton;

public class ZaehlerstandManualFlexibleFragment_ViewBinding implements Unbinder {
    private ZaehlerstandManualFlexibleFragment target;

    @UiThread
    public ZaehlerstandManualFlexibleFragment_ViewBinding(ZaehlerstandManualFlexibleFragment target, View source) {
        this.target = target;

        // Each lookup throws, naming the quoted field, if the id is absent or the view has another
        // type; decimalNumber must be an EditNumber here.
        target.decimalNumber = Utils.findRequiredViewAsType(source, R.id.decimalNumber, "field 'decimalNumber'", EditNumber.class);
        target.addButton = Utils.findRequiredViewAsType(source, R.id.addButton, "field 'addButton'", CustomButton.class);
        target.sendButton = Utils.findRequiredViewAsType(source, R.id.sendButton, "field 'sendButton'", RelativeLayout.class);
        target.numberContainer = Utils.findRequiredViewAsType(source, R.id.numberContainer, "field 'numberContainer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ZaehlerstandManualFlexibleFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first means a second unbind call throws rather than repeating the
        // cleanup.
        this.target = null;

        target.decimalNumber = null;
        target.addButton = null;
        target.sendButton = null;
        target.numberContainer = null;
    }
}
