/*
 * Fills a journey-stop row with its name and a time taken from the stop's arrival or departure
 * string, and colours the name to show whether the stop is selected.
 */
package de.galsator.stappy.content.oepnv.standard.timetable.viewholder;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.content.oepnv.standard.model.JourneyDetailStop;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.binders.IViewHolderBinder;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.view.CoreTableViewHolder;

public class CellViewHolderBinder implements IViewHolderBinder {

    private static final String TAG = CellViewHolderBinder.class.getSimpleName();

    @Override
    public void bind(Context context, CoreTableViewHolder coreTableViewHolder, IStappyContentItem iStappyContentItem, AbstractSmartFragment smartFragment, int position) {
        // Both casts throw ClassCastException when this binder is handed any item other than a
        // JourneyDetailStop or any holder other than a CellViewHolder.
        JourneyDetailStop journeyStop = (JourneyDetailStop) iStappyContentItem;
        CellViewHolder cellViewHolder = (CellViewHolder) coreTableViewHolder;

        Logger.getLogger().v(TAG, "Binding: " + journeyStop.getName());

        // The arrival time takes priority. The departure time is used only when the arrival time
        // is null. If both are null, the time view is cleared.
        if (journeyStop.getArrTime() != null) {
            String timeString = journeyStop.getArrTime();
            // Dropping the last three characters shortens, for example, "14:35:00" to "14:35"; a
            // string of three characters or fewer is too short to trim this way, so the fixed text
            // "unbekannt" is shown instead.
            if (timeString.length() > 3) {
                cellViewHolder.timeTextView.setText(timeString.substring(0, timeString.length() - 3));
            }
            else {
                cellViewHolder.timeTextView.setText("unbekannt");
            }
        }
        else{
            if (journeyStop.getDepTime() != null) {
                String timeString = journeyStop.getDepTime();
                // The departure string is trimmed the same way as the arrival string, with the
                // same "unbekannt" fallback for strings of three characters or fewer.
                if (timeString.length() > 3) {
                    cellViewHolder.timeTextView.setText(timeString.substring(0, timeString.length() - 3));
                }
                else{
                    cellViewHolder.timeTextView.setText("unbekannt");
                }
            }
            else {
                cellViewHolder.timeTextView.setText("");
            }
        }

        // Both branches set a colour, so the title never keeps a colour set by an earlier bind:
        // primary for the selected stop, the regular transit text colour for every other stop.
        if (journeyStop.isSelected()) {
            cellViewHolder.titleTextView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        } else {
            cellViewHolder.titleTextView.setTextColor(ContextCompat.getColor(context, R.color.oepnv_text));
        }

        cellViewHolder.titleTextView.setText(journeyStop.getName());
    }
}
