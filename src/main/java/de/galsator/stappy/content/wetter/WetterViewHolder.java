/*
 * Holds the views of one forecast row, looked up once by id when the holder is created, so
 * WetterViewHolderBinder can fill them for each hourly or daily item.
 */
package de.galsator.stappy.content.wetter;

import android.view.View;
import android.widget.ImageView;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomTextView;
import de.galsator.stappy.core.view.CoreTableViewHolder;

public class WetterViewHolder extends CoreTableViewHolder {

    /**
     * Public and final so the binder writes to them directly without accessors.
     */
    public final ImageView conditionIcon;
    public final ImageView windIcon;
    public final CustomTextView date;
    public final CustomTextView temperatureLow;
    public final CustomTextView temperatureHigh;
    public final CustomTextView description;
    public final CustomTextView humidityText;
    public final CustomTextView windSpeedText;

    /**
     * typeView is passed to CoreTableViewHolder unchanged, and every lookup expects the row layout
     * to contain these ids.
     */
    public WetterViewHolder(View itemView, int typeView) {
        super(itemView, typeView);
        date = (CustomTextView) itemView.findViewById(R.id.date);
        conditionIcon = (ImageView) itemView.findViewById(R.id.conditionIcon);
        windIcon = (ImageView) itemView.findViewById(R.id.windIcon);
        temperatureLow = (CustomTextView) itemView.findViewById(R.id.temperatureLow);
        temperatureHigh = (CustomTextView) itemView.findViewById(R.id.temperatureHigh);
        description = (CustomTextView) itemView.findViewById(R.id.description);
        humidityText = (CustomTextView) itemView.findViewById(R.id.humidityText);
        windSpeedText = (CustomTextView) itemView.findViewById(R.id.windSpeedText);
    }
}
