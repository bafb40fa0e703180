/*
 * Receives the picker's results: on confirm, the chosen time as departure or as arrival, then a
 * close call whose flag is true on confirm and false on abort.
 */
package de.galsator.stappy.content.oepnv.standard.datetimepicker;

import java.util.Date;

public interface DatetimePickerListener {

    void departureDatetimeChangedTo(DatetimePicker datetimePicker, Date newDepartureDatetime);

    void arrivalDatetimeChangedTo(DatetimePicker datetimePicker, Date newArrivalDatetime);

    void departureAndArrivalDatetmeOnClose(DatetimePicker datetimePicker, boolean accept);
}
