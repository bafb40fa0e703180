/*
 * Connects an AbfallkalenderOverviewFragmentFlexible to the views of its inflated layout. The
 * constructor looks up fifteen views by resource id in the given root view and writes each into
 * the matching fragment field. unbind sets those same fields back to null. The binding keeps its
 * fragment reference only until unbind, so it can be cleared once, and it must be built on the UI
 * thread after the layout exists.
 */
package de.galsator.stappy.content.abfallkalender;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.galsator.stappy.R;
import de.galsator.stappy.content.solarrechner.utils.CustomCheckBox;
import de.galsator.stappy.core.utils.CustomButton;
import de.galsator.stappy.core.utils.CustomSwitch;
import de.galsator.stappy.core.utils.CustomTextView;
import de.galsator.stappylibrary.utils.CustomNumberPicker;

public class AbfallkalenderOverviewFragmentFlexible_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the binding as already cleared.
     */
    private AbfallkalenderOverviewFragmentFlexible target;

    @UiThread
    public AbfallkalenderOverviewFragmentFlexible_ViewBinding(AbfallkalenderOverviewFragmentFlexible target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is absent from the layout or the view is not of
        // the given class; the quoted field name appears in that error message.
        target.pushCheckBox = Utils.findRequiredViewAsType(source, R.id.pushCheckBox, "field 'pushCheckBox'", CustomCheckBox.class);
        target.timeChooser = Utils.findRequiredViewAsType(source, R.id.timeChooser, "field 'timeChooser'", LinearLayout.class);
        target.customSwitch = Utils.findRequiredViewAsType(source, R.id.customSwitch, "field 'customSwitch'", CustomSwitch.class);
        target.numberPicker = Utils.findRequiredViewAsType(source, R.id.numberPicker, "field 'numberPicker'", CustomNumberPicker.class);
        target.manualButton = Utils.findRequiredViewAsType(source, R.id.manualButton, "field 'manualButton'", CustomButton.class);
        target.saveButton = Utils.findRequiredViewAsType(source, R.id.saveButton, "field 'saveButton'", CustomButton.class);
        target.postCodeButton = Utils.findRequiredViewAsType(source, R.id.postCodeButton, "field 'postCodeButton'", CustomTextView.class);
        target.streetButton = Utils.findRequiredViewAsType(source, R.id.streetButton, "field 'streetButton'", CustomTextView.class);
        target.garbageTypeContainer = Utils.findRequiredViewAsType(source, R.id.garbageTypeContainer, "field 'garbageTypeContainer'", LinearLayout.class);
        target.layoutError = Utils.findRequiredViewAsType(source, R.id.layoutError, "field 'layoutError'", RelativeLayout.class);
        // The field and id names differ here (reminderTile reads relReminderTile), as they also do
        // for linearOverlay and btnDone below.
        target.reminderTile = Utils.findRequiredViewAsType(source, R.id.relReminderTile, "field 'reminderTile'", RelativeLayout.class);
        target.errorText = Utils.findRequiredViewAsType(source, R.id.errorText, "field 'errorText'", TextView.class);
        target.linearOverlay = Utils.findRequiredViewAsType(source, R.id.linAbfallOverlay, "field 'linearOverlay'", LinearLayout.class);
        target.imgOverlay = Utils.findRequiredViewAsType(source, R.id.imgOverlay, "field 'imgOverlay'", ImageView.class);
        target.btnDone = Utils.findRequiredViewAsType(source, R.id.btnDoneOverlay, "field 'btnDone'", CustomButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The reference is copied to a local so that the field can be nulled first and the
        // fragment's fields still cleared afterwards.
        AbfallkalenderOverviewFragmentFlexible target = this.target;
        // A second unbind finds the field already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping each view reference lets the views be freed even while the fragment object
        // lives on.
        target.pushCheckBox = null;
        target.timeChooser = null;
        target.customSwitch = null;
        target.numberPicker = null;
        target.manualButton = null;
        target.saveButton = null;
        target.postCodeButton = null;
        target.streetButton = null;
        target.garbageTypeContainer = null;
        target.layoutError = null;
        target.reminderTile = null;
        target.errorText = null;
        target.linearOverlay = null;
        target.imgOverlay = null;
        target.btnDone = null;
    }
}
