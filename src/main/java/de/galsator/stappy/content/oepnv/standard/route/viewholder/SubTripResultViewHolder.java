/*
 * Keeps references to the views of one sub-trip result row. Each view is found once by id in the
 * constructor and cast to its widget type, so the binder can fill the row on every bind without
 * searching the view tree again.
 */
package de.galsator.stappy.content.oepnv.standard.route.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomTextView;
import de.galsator.stappy.core.view.CoreTableViewHolder;

public class SubTripResultViewHolder extends CoreTableViewHolder {

    public final TextView startTime;
    public final TextView startLocation;
    public final TextView startPlatform;

    /**
     * Plain views that the binder shows by default and hides when a real-time or delay label
     * appears. view and view2 belong to the departure side, view1 and view3 to the arrival side.
     */
    public final View view;
    public final View view1;
    public final View view2;
    public final View view3;

    public final TextView direction;

    public final TextView arrivalTime;
    public final TextView arrivalLocation;
    public final TextView arrivalPlatform;

    public final CustomTextView arrivalRealTime;
    public final CustomTextView departureRealTime;

    public final ImageView transportationTypeIcon;

    /**
     * An id of another widget type makes its cast throw, and a missing id leaves that field null.
     * typeView is only passed on to the superclass.
     */
    public SubTripResultViewHolder(View v, int typeView) {
        super(v, typeView);

        startTime = (TextView) v.findViewById(R.id.startTime);
        startLocation = (TextView) v.findViewById(R.id.startLocation);
        startPlatform = (TextView) v.findViewById(R.id.startPlatform);

        view = v.findViewById(R.id.view);
        view1 = v.findViewById(R.id.view1);
        view2 = v.findViewById(R.id.view2);
        view3 = v.findViewById(R.id.view3);

        direction = (TextView) v.findViewById(R.id.direction);

        arrivalTime = (TextView) v.findViewById(R.id.arrivalTime);
        arrivalLocation = (TextView) v.findViewById(R.id.arrivalLocation);
        arrivalPlatform = (TextView) v.findViewById(R.id.arrivalPlatform);

        arrivalRealTime = (CustomTextView) v.findViewById(R.id.arrivalRealTime);
        departureRealTime = (CustomTextView) v.findViewById(R.id.departureRealTime);

        transportationTypeIcon = (ImageView) v.findViewById(R.id.transportationTypeIcon);
    }
}
