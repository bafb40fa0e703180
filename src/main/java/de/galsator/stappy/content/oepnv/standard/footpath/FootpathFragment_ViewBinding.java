/*
 * Binds the start and destination text views of a FootpathFragment layout to its fields and
 * releases them in unbind, which the fragment calls from onDestroyView. A second unbind throws
 * because the target is cleared before the fields.
 */
package de.galsator.stappy.content.oepnv.standard.footpath;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomTextView;

public class FootpathFragment_ViewBinding implements Unbinder {
    private FootpathFragment target;

    @UiThread
    public FootpathFragment_ViewBinding(FootpathFragment target, View source) {
        this.target = target;

        // Both lookups throw if the id is missing or the view is not a CustomTextView.
        target.startEditText = Utils.findRequiredViewAsType(source, R.id.startTextView, "field 'startEditText'", CustomTextView.class);
        target.destinationEditText = Utils.findRequiredViewAsType(source, R.id.destinationTextView, "field 'destinationEditText'", CustomTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FootpathFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.startEditText = null;
        target.destinationEditText = null;
    }
}
