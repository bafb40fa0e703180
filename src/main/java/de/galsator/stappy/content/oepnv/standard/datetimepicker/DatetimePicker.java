/*
 * A compound view for choosing a trip time: a date wheel covering thirty days from a reference
 * time, hour and minute wheels, quick +5, +15 and +30 minute buttons, and a departure/arrival
 * toggle. onFinishInflate binds the child views with ButterKnife, fills the wheels and attaches
 * the listeners; until then the bound fields are null. The reference time is fixed at first use
 * and serves both to label the date wheel and to turn the chosen day index back into a date.
 * Confirm builds a Date from the three wheels and reports it to the listener as departure or
 * arrival, then reports a close with accept true. Abort only reports a close with accept false.
 */
package de.galsator.stappy.content.oepnv.standard.datetimepicker;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomButton;
import de.galsator.stappylibrary.utils.CustomNumberPicker;
import de.galsator.stappylibrary.utils.NumberPickerDateFormatter;
import de.galsator.stappylibrary.utils.NumberPickerTimeFormatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DatetimePicker extends LinearLayout {

    private static final String TAG = DatetimePicker.class.getSimpleName();

    /**
     * The quick-add buttons are clickable view groups rather than Button widgets.
     */
    @BindView(R.id.plusFiveViewGroup)
    LinearLayout plusFiveButton;

    @BindView(R.id.plusFifteenViewGroup)
    LinearLayout plusFifteenButton;

    @BindView(R.id.plusThirtyViewGroup)
    LinearLayout plusThirtyButton;

    @BindView(R.id.abortButton)
    Button abortButton;

    @BindView(R.id.confirmButton)
    Button confirmButton;

    @BindView(R.id.datePicker)
    CustomNumberPicker datePicker;

    @BindView(R.id.hourPicker)
    CustomNumberPicker hourPicker;

    @BindView(R.id.minutePicker)
    CustomNumberPicker minutePicker;

    @BindView(R.id.timeContextSelectDepartureButton)
    CustomButton timeContextStartButton;

    @BindView(R.id.timeContextSelectArrivalButton)
    CustomButton timeContextArrivalButton;

    private Date mStartDatetime;

    /**
     * The date wheel covers the reference day and the 29 days after it.
     */
    private static final int NUMBER_OF_DATES_IN_PICKER = 30;

    /**
     * Set in onFinishInflate and released in onDetachedFromWindow, which clears the bound view
     * fields.
     */
    private Unbinder unbinder;

    /**
     * 0 means departure and 1 means arrival. It picks which listener method confirm calls.
     */
    private int chosenTimeContext;

    private DatetimePickerListener mDatetimePickerListener;

    private Context mContext;
    /**
     * The reference time for the date wheel. It is set lazily to the current time, or by
     * setPickerStartDate.
     */
    private Date mPickerStartDate;

    public DatetimePicker(Context context) {
        super(context);
        init(context);
    }

    public DatetimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DatetimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private DatetimePicker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {

        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Binding must come before initPickers and the listener setup, which both use the bound
        // fields.
        unbinder = ButterKnife.bind(this, this);
        initPickers();

        initPickersWithListeners();

        // The default mode is departure. The toggle buttons keep whatever background the layout
        // gives them until the first switch.
        chosenTimeContext = 0; // Start
    }

    @Override
    protected void onDetachedFromWindow() {
        unbinder.unbind();

        super.onDetachedFromWindow();
    }

    private void initPickers() {

        Date dateNow = getPickerStartDate();
        // The formatter gets the reference time in whole seconds, cast to int like the wheel
        // timestamps.
        NumberPickerDateFormatter numberPickerFormatter = new NumberPickerDateFormatter((int) (dateNow.getTime() / 1000));

        int[] datePickerTimestamp = getTimestamps(dateNow, NUMBER_OF_DATES_IN_PICKER);
        String[] displayedDatePickerValues = getDisplayedTimestamps(NUMBER_OF_DATES_IN_PICKER, datePickerTimestamp);
        datePicker.setFormatter(numberPickerFormatter);
        datePicker.setMinValue(0);
        // With 30 entries the indices run from 0 to 29. Index 0 is the reference day.
        datePicker.setMaxValue(NUMBER_OF_DATES_IN_PICKER - 1); // inclusive
        // Without wrapping, scrolling past the last day does not jump back to the first.
        datePicker.setWrapSelectorWheel(false);
        datePicker.setValue(0);
        // Once displayed values are set, NumberPicker shows these strings instead of the
        // formatter's output.
        datePicker.setDisplayedValues(displayedDatePickerValues);
        datePicker.invalidate();
        // Blocking descendant focus keeps each wheel's inner text field from taking focus, so no
        // keyboard opens.
        datePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        SimpleDateFormat hourNumberFormatter = new SimpleDateFormat("HH", Locale.GERMANY);
        String hourString = hourNumberFormatter.format(dateNow);
        // Hour and minute come from the reference time in the default time zone. For example, a
        // reference of 14:07 sets the wheels to 14 and 7.
        int hourInt = Integer.parseInt(hourString);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23); // inclusive
        hourPicker.setFormatter(new NumberPickerTimeFormatter());
        hourPicker.setValue(hourInt);
        hourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        SimpleDateFormat minuteNumberFormatter = new SimpleDateFormat("mm", Locale.GERMANY);
        String minuteString = minuteNumberFormatter.format(dateNow);
        int minuteInt = Integer.parseInt(minuteString);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59); // inclusive
        minutePicker.setFormatter(new NumberPickerTimeFormatter());
        minutePicker.setValue(minuteInt);
        minutePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    @NonNull
    private Date getPickerStartDate() {
        // remember the first start date so later calls use the same reference time
        if (mPickerStartDate == null) {
            // Only the first call reads the clock. Later calls return the same instant, so the
            // wheel labels and getSelectedDatetime agree on which day each index means.
            mPickerStartDate = Calendar.getInstance().getTime();
        }
        return mPickerStartDate;
    }

    /**
     * The date entries are computed in onFinishInflate; a later change refills the wheels from the
     * new reference time.
     */
    public void setPickerStartDate(Date startDatetime) {
        // Passing null makes the next read take the current time again.
        mPickerStartDate = startDatetime;
        // Before inflation finishes the wheels are not bound yet, and onFinishInflate fills them
        // from this date. After it, refilling resets the date wheel to index 0 and the hour and
        // minute to the new reference, dropping the user's choice.
        if (datePicker != null) {
            initPickers();
        }
    }

    @NonNull
    private String[] getDisplayedTimestamps(int NUMBER_OF_DATES_IN_PICKER, int[] datePickerTimestamp) {
        String[] displayedDatePickerValues = new String[NUMBER_OF_DATES_IN_PICKER];
        for (int i = 0; i < NUMBER_OF_DATES_IN_PICKER; i++) {

            displayedDatePickerValues[i] = "" + NumberPickerDateFormatter.formatTimestamp(datePickerTimestamp[i]);
        }
        return displayedDatePickerValues;
    }

    /**
     * Returns, in seconds, the reference time plus i calendar days for each index i. For a
     * reference of 14:07, entry 3 is 14:07 three days later.
     */
    private int[] getTimestamps(Date dateNow, int NUMBER_OF_DATES_IN_PICKER) {

        int[] datePickerTimestamp = new int[NUMBER_OF_DATES_IN_PICKER];
        for (int i = 0; i < NUMBER_OF_DATES_IN_PICKER; i++) {

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateNow);

            // Adds calendar days, so the time of day stays the same across a daylight-saving change.
            calendar.add(Calendar.DAY_OF_MONTH, i);
            datePickerTimestamp[i] = (int) (calendar.getTimeInMillis() / 1000);
        }
        return datePickerTimestamp;
    }

    private void initPickersWithListeners() {


        timeContextStartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The toggle acts only on a real switch, so tapping the already active mode does
                // nothing.
                if (chosenTimeContext == 1) {

                    chosenTimeContext = 0;
                    setToDeparture();

                    // The active mode's button becomes transparent and the other one gets the very
                    // transparent white background.
                    timeContextStartButton.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
                    timeContextArrivalButton.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white_very_transparent));
                }
            }
        });

        timeContextArrivalButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (chosenTimeContext == 0) {
                    chosenTimeContext = 1;

                    setToArrival();

                    timeContextStartButton.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white_very_transparent));
                    timeContextArrivalButton.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
                }
            }
        });


        plusFiveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Logger.getLogger().v(TAG, "plusFiveButton onTabClick");
                addMinutesToPicker(5);
            }
        });

        plusFifteenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Logger.getLogger().v(TAG, "plusFifteenButton onTabClick");
                addMinutesToPicker(15);
            }
        });

        plusThirtyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Logger.getLogger().v(TAG, "plusThirtyButton onTabClick");
                addMinutesToPicker(30);
            }
        });

        abortButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no listener set, abort does nothing.
                if (mDatetimePickerListener != null) {

                    mDatetimePickerListener.departureAndArrivalDatetmeOnClose(DatetimePicker.this, false);
                }
            }
        });

        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                DatetimePickerListener listener = mDatetimePickerListener;
                if (listener != null) {

                    try {
                        // If parsing throws, the error is only logged and no change or close
                        // callback is sent.
                        if (chosenTimeContext == 1) {

                            mDatetimePickerListener.arrivalDatetimeChangedTo(DatetimePicker.this, getSelectedDatetime());
                        } else {

                            mDatetimePickerListener.departureDatetimeChangedTo(DatetimePicker.this, getSelectedDatetime());
                        }

                        // The close callback always comes after the matching change callback.
                        mDatetimePickerListener.departureAndArrivalDatetmeOnClose(DatetimePicker.this, true);
                    } catch (ParseException e) {

                        Logger.getLogger().e(TAG, e.getMessage(), e);
                    }
                }
            }
        });
    }

    /**
     * Sets only the text color of the abort and confirm buttons. It needs the bound views, so it
     * must be called after inflation.
     */
    public void setButtonColor(int color) {
        abortButton.setTextColor(color);
        confirmButton.setTextColor(color);
    }

    /**
     * The chosen day index gives a timestamp for that day. Only its date part is kept, and the
     * wheel hour and minute replace the reference time of day. For example, index 2 with wheels 9
     * and 5 yields 09:05 two days after the reference date. All 30 timestamps are recomputed on
     * each call.
     */
    @NonNull
    private Date getSelectedDatetime() throws ParseException {
        int datePickerValue = datePicker.getValue();
        int hourPickerValue = hourPicker.getValue();
        int minutePickerValue = minutePicker.getValue();

        int[] timestamp = getTimestamps(getPickerStartDate(), NUMBER_OF_DATES_IN_PICKER);

        long selectedTimestamp = (timestamp[datePickerValue] * 1000L);

        Logger.getLogger().v(TAG, String.format("datePickerValue:%s hourPickerValue:%s minutePickerValue:%s", datePickerValue, hourPickerValue, minutePickerValue));
        Logger.getLogger().v(TAG, String.format("timestamp:%s - %s:%s", selectedTimestamp, hourPickerValue, minutePickerValue));

        Date selectedDate = new Date(selectedTimestamp);

        SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.GERMAN);
        SimpleDateFormat dfDateWithTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.GERMAN);

        String dateString = dfDate.format(selectedDate);
        Logger.getLogger().v(TAG, "dateString:" + dateString);

        // Zero-padding matches the HH:mm pattern. For example, 9 becomes "09".
        String hours = hourPickerValue < 10 ? "0" + hourPickerValue : ("" + hourPickerValue);

        String minutes = minutePickerValue < 10 ? "0" + minutePickerValue : ("" + minutePickerValue);
        String dateStringWithTimeString = dateString + " " + hours + ":" + minutes;
        // Parsing uses the same default time zone that formatted the date, so the date part comes
        // back unchanged.
        selectedDate = dfDateWithTime.parse(dateStringWithTimeString);
        Logger.getLogger().v(TAG, String.format("SelectedDate:%s", selectedDate));

        return selectedDate;
    }

    /**
     * Adds to the minute wheel and carries into the hour. For example, 50 plus 15 gives minute 5
     * and the next hour. Past 23 o'clock the hour wraps and the date wheel moves on a day. On the
     * last day of the date wheel a carry past midnight is ignored.
     */
    private void addMinutesToPicker(int addedMinutes) {

        int currentMinutes = minutePicker.getValue();
        int newMinutes = (currentMinutes + addedMinutes);
        if (newMinutes < 60) {

            minutePicker.setValue(newMinutes);
        } else {

            // Only 5, 15 or 30 minutes are ever added, so the sum is at most 59 + 30 = 89. That
            // makes newHours always 1 and subtracting 60 enough.
            int newHours = (newMinutes / 60);
            newMinutes = newMinutes - 60;

            int currentHours = hourPicker.getValue();

            if (currentHours + newHours > 23) {
                // On the last day the method returns before touching any wheel, so minute and hour
                // stay as they were.
                if (datePicker.getValue() >= datePicker.getMaxValue()) {
                    return;
                }
                datePicker.setValue(datePicker.getValue() + 1);
            }
            // An hour of 23 plus 1 wraps to 0, and the date wheel has already moved on a day
            // above.
            hourPicker.setValue((currentHours + newHours) % 24);
            minutePicker.setValue(newMinutes);
        }
    }

    private void setToDeparture() {
    }

    private void setToArrival() {
    }

    public void setDatetimePickerListener(DatetimePickerListener datetimePickerListener) {
        mDatetimePickerListener = datetimePickerListener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}
