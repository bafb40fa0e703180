/*
 * Binds the map fragment's three annotated views for ButterKnife by looking each up by id and
 * type. unbind sets them back to null, and a second call throws IllegalStateException. Utils here
 * is ButterKnife's internal helper, not the feature's Utils class.
 */
package de.galsator.stappy.content.stoerungsmelder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomButton;
import de.galsator.stappy.core.utils.CustomTextView;

public class StoerungsmelderMapFragment_ViewBinding implements Unbinder {
    private StoerungsmelderMapFragment target;

    @UiThread
    public StoerungsmelderMapFragment_ViewBinding(StoerungsmelderMapFragment target, View source) {
        this.target = target;

        target.textLocation = Utils.findRequiredViewAsType(source, R.id.textLocation, "field 'textLocation'", CustomTextView.class);
        target.manualButton = Utils.findRequiredViewAsType(source, R.id.manualButton, "field 'manualButton'", CustomButton.class);
        target.imageLocation = Utils.findRequiredViewAsType(source, R.id.imageLocation, "field 'imageLocation'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StoerungsmelderMapFragment target = this.target;
        // Clearing target first makes a repeated unbind fail immediately instead of silently
        // nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textLocation = null;
        target.manualButton = null;
        target.imageLocation = null;
    }
}
