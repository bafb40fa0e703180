package de.galsator.stappy.content.oepnv.premium.route.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.galsator.stappy.R;
import de.galsator.stappy.core.view.CoreTableViewHolder;

/**
 * View holder for one subtrip row. All views are looked up once here, so binding never repeats
 * findViewById.
 */
public class SubTripResultViewHolder extends CoreTableViewHolder {
    /**
     * startTime Start time of subtrip
     */
    private final TextView startTime;
    /**
     * startLocation Start location of subtrip
     */
    private final TextView startLocation;
    /**
     * startPlatform Start platform of subtrip
     */
    private final TextView startPlatform;
    /**
     * direction Direction of subtrip
     */
    private final TextView direction;
    /**
     * arrivalTime Arrival time of subtrip
     */
    private final TextView arrivalTime;
    /**
     * arrivalLocation Arrival location of subtrip
     */
    private final TextView arrivalLocation;
    /**
     * arrivalPlatform Arrival platform of subtrip
     */
    private final TextView arrivalPlatform;
    /**
     * transportationTypeIcon Icon of transportation type
     */
    public final ImageView transportationTypeIcon;

    /**
     * The item layout must contain all eight ids. A missing id leaves that field null, and a view
     * of another type fails its cast with ClassCastException.
     */
    public SubTripResultViewHolder(View itemView, int typeView) {
        super(itemView, typeView);
        startTime = (TextView) itemView.findViewById(R.id.startTime);
        startLocation = (TextView) itemView.findViewById(R.id.startLocation);
        startPlatform = (TextView) itemView.findViewById(R.id.startPlatform);
        direction = (TextView) itemView.findViewById(R.id.direction);
        arrivalTime = (TextView) itemView.findViewById(R.id.arrivalTime);
        arrivalLocation = (TextView) itemView.findViewById(R.id.arrivalLocation);
        arrivalPlatform = (TextView) itemView.findViewById(R.id.arrivalPlatform);
        transportationTypeIcon = (ImageView) itemView.findViewById(R.id.transportationTypeIcon);
    }

}
