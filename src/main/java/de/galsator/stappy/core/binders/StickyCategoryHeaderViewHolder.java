/*
 * Caches the views of the sticky day header above a category: date and weekday, weather icon and
 * text, a map button, a calendar area and an event date selection row. The views are found once by
 * id so the binder can show, hide and fill them on each bind.
 */
package de.galsator.stappy.core.binders;

import android.view.View;
import android.widget.CalendarView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomTextView;
import de.galsator.stappy.core.view.CoreTableViewHolder;

public class StickyCategoryHeaderViewHolder extends CoreTableViewHolder {

    public final CustomTextView dateView;
    public final CustomTextView dayOfWeekView;
    public final ImageView wetterIcon;
    public final CustomTextView wetterText;
    public final ImageView mapButton;

    public final RelativeLayout container;

    private final LinearLayout infoLayout;

    public final LinearLayout calendarLayout;
    private final CalendarView calendarView;

    public final CustomTextView eventDateSelected;
    public final LinearLayout linEventSelection;
    public final ImageView eventIcon;

    public StickyCategoryHeaderViewHolder(View v) {
        // The header always reports view type 0.
        super(v, 0);
        dateView = (CustomTextView)v.findViewById(R.id.dateView);
        dayOfWeekView = (CustomTextView)v.findViewById(R.id.dayOfWeekView);
        wetterIcon = (ImageView)v.findViewById(R.id.wetterIcon);
        wetterText = (CustomTextView)v.findViewById(R.id.wetterText);
        mapButton = (ImageView)v.findViewById(R.id.mapButton);

        container = (RelativeLayout)v.findViewById(R.id.container);

        //calendar extra stuff
        infoLayout = (LinearLayout)v.findViewById(R.id.infoLayout);
        calendarLayout = (LinearLayout)v.findViewById(R.id.calendarLayout);
        calendarView = (CalendarView)v.findViewById(R.id.calendarView);

        eventDateSelected = (CustomTextView) v.findViewById(R.id.txtEventDateSelect);
        linEventSelection = (LinearLayout) v.findViewById(R.id.linEventSelection);

        eventIcon = (ImageView) v.findViewById(R.id.eventIcon);
    }
}
