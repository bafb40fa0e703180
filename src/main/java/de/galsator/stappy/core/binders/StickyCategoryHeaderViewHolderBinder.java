/*
 * Fills the sticky header of a category section. A category with id 0 hides the whole header.
 * Otherwise the header shows the date and weekday from the category's timestamp and the weather
 * when a temperature is given. For event lists it also shows a map button and an optional start
 * date, read from the "events_date" shared preference with today as the default and shown as "ab"
 * plus the date only while that date lies ahead. A category flag then decides whether the calendar
 * area is visible.
 */
package de.galsator.stappy.core.binders;

import android.content.Context;
import android.view.View;

import de.galsator.stappy.AppSettings;
import de.galsator.stappy.R;
import de.galsator.stappy.Stappy2Application;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyCategory;
import de.galsator.stappy.core.objects.StappyEvent;
import de.galsator.stappy.core.utils.NewWeatherHelper;
import de.galsator.stappy.core.view.CoreTableViewHolder;
import de.galsator.stappylibrary.utils.DateHelper;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StickyCategoryHeaderViewHolderBinder implements IViewHolderBinder {

    private static final String TAG = StickyCategoryHeaderViewHolderBinder.class.getCanonicalName();

    @Override
    public void bind(Context context, CoreTableViewHolder viewHolder, IStappyContentItem item, AbstractSmartFragment sourceFragment, int position) {
        StickyCategoryHeaderViewHolder headerViewHolder = (StickyCategoryHeaderViewHolder)viewHolder;

        StappyCategory category = (StappyCategory)item;

        // Id 0 returns early, so no other view on the holder is touched for such a category.
        if(category.getCategoryId() == 0){
            headerViewHolder.container.setVisibility(View.GONE);
            return;
        } else {
            headerViewHolder.container.setVisibility(View.VISIBLE);
            // The event selection row is hidden first and shown again below only for event
            // sections when the show_event_picker flag is true.
            headerViewHolder.linEventSelection.setVisibility(View.GONE);
            headerViewHolder.dateView.setText(DateHelper.getDateStringShort(category.getTimestamp()));
            headerViewHolder.dayOfWeekView.setText(DateHelper.getDayName(category.getTimestamp()));

            // An empty temperature hides both weather views; a null temperature would make equals
            // throw NullPointerException.
            if(!category.getTemperature().equals("")){
                headerViewHolder.wetterText.setText(category.getTemperature());
                headerViewHolder.wetterIcon.setImageResource(NewWeatherHelper.getIconResource(category.getWetterIcon()));
                headerViewHolder.wetterText.setVisibility(View.VISIBLE);
                headerViewHolder.wetterIcon.setVisibility(View.VISIBLE);
            } else {
                headerViewHolder.wetterText.setVisibility(View.GONE);
                headerViewHolder.wetterIcon.setVisibility(View.GONE);
            }

            // The first content item decides whether the section holds events. With no items, the
            // map button and the event date text keep their current state.
            if(category.getContentItems().size() > 0) {
                IStappyContentItem someContentItem = category.getContentItems().get(0);
                if (someContentItem instanceof StappyEvent) {
                    headerViewHolder.mapButton.setVisibility(View.VISIBLE);
                    if(context.getResources().getBoolean(R.bool.show_event_picker)) {
                        headerViewHolder.linEventSelection.setVisibility(View.VISIBLE);
                    }

                    Date curDate;

                    // Both the default and the stored value use the dd.MM.yyyy pattern, so the
                    // stored date parses to midnight at the start of that day.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
                    String date = sdf.format(new Date());
                    date = Stappy2Application.getContext().getSharedPreferences(AppSettings.SHARED_PREFERENCES_KEY, 0)
                            .getString("events_date", date);
                    curDate = sdf.parse(date, new ParsePosition(0));

                    // Because the parsed date is midnight, today's date is already earlier than
                    // the current time and clears the text. Only a later day yields "ab " plus the
                    // date; for example, a stored date of tomorrow shows "ab" followed by
                    // tomorrow's date. With no preference stored, the text is therefore always
                    // empty.
                    if(curDate.getTime() < System.currentTimeMillis()){
                        date = "";
                    } else {
                        date = "ab " + date;
                    }
                    headerViewHolder.eventDateSelected.setText(date);
                } else {
                    headerViewHolder.mapButton.setVisibility(View.GONE);

                }
            }

            // The category's own flag controls the calendar area and overrides whatever this
            // holder showed for an earlier category.
            if (category.isShowCalendar()) {
                headerViewHolder.calendarLayout.setVisibility(View.VISIBLE);
            } else {
                headerViewHolder.calendarLayout.setVisibility(View.GONE);
            }
        }
    }
}
