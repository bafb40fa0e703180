/*
 * Binds the views of a DatetimePicker layout to the picker's fields and clears them again. The
 * constructor finds each id in the source view and casts it to the field's type. unbind nulls the
 * same fields and forgets the target, so each binding can be unbound only once.
 */
package de.galsator.stappy.content.oepnv.standard.datetimepicker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomButton;
import de.galsator.stappylibrary.utils.CustomNumberPicker;

public class DatetimePicker_ViewBinding implements Unbinder {
    private DatetimePicker target;

    @UiThread
    public DatetimePicker_ViewBinding(DatetimePicker target) {
        // Uses the picker itself as the view to search, for a picker that is its own root view.
        this(target, target);
    }

    @UiThread
    public DatetimePicker_ViewBinding(DatetimePicker target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type, so a layout lacking
        // any of these ten views stops binding here.
        target.datePicker = Utils.findRequiredViewAsType(source, R.id.datePicker, "field 'datePicker'", CustomNumberPicker.class);
        target.hourPicker = Utils.findRequiredViewAsType(source, R.id.hourPicker, "field 'hourPicker'", CustomNumberPicker.class);
        target.minutePicker = Utils.findRequiredViewAsType(source, R.id.minutePicker, "field 'minutePicker'", CustomNumberPicker.class);
        // The departure and arrival buttons bind to ids whose names differ from the field names.
        // The quoted field label is what appears in a failure message.
        target.timeContextStartButton = Utils.findRequiredViewAsType(source, R.id.timeContextSelectDepartureButton, "field 'timeContextStartButton'", CustomButton.class);
        target.timeContextArrivalButton = Utils.findRequiredViewAsType(source, R.id.timeContextSelectArrivalButton, "field 'timeContextArrivalButton'", CustomButton.class);
        target.plusFiveButton = Utils.findRequiredViewAsType(source, R.id.plusFiveViewGroup, "field 'plusFiveButton'", LinearLayout.class);
        target.plusFifteenButton = Utils.findRequiredViewAsType(source, R.id.plusFifteenViewGroup, "field 'plusFifteenButton'", LinearLayout.class);
        target.plusThirtyButton = Utils.findRequiredViewAsType(source, R.id.plusThirtyViewGroup, "field 'plusThirtyButton'", LinearLayout.class);
        target.confirmButton = Utils.findRequiredViewAsType(source, R.id.confirmButton, "field 'confirmButton'", Button.class);
        target.abortButton = Utils.findRequiredViewAsType(source, R.id.abortButton, "field 'abortButton'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DatetimePicker target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any repeat call fail at the check above.
        this.target = null;

        target.datePicker = null;
        target.hourPicker = null;
        target.minutePicker = null;
        target.timeContextStartButton = null;
        target.timeContextArrivalButton = null;
        target.plusFiveButton = null;
        target.plusFifteenButton = null;
        target.plusThirtyButton = null;
        target.confirmButton = null;
        target.abortButton = null;
    }
}
