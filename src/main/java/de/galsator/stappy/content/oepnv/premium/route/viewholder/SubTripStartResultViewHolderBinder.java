package de.galsator.stappy.content.oepnv.premium.route.viewholder;

import android.content.Context;

import de.galsator.stappy.content.oepnv.premium.model.SubTrip;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.binders.IViewHolderBinder;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.view.CoreTableViewHolder;

public class SubTripStartResultViewHolderBinder implements IViewHolderBinder {

    private final static String TAG = SubTripStartResultViewHolderBinder.class.getSimpleName();

    /**
     * See {@link IViewHolderBinder#bind(Context, CoreTableViewHolder, IStappyContentItem, AbstractSmartFragment, int)}
     *
     * @param context       {@link Context }
     * @param viewHolder    {@link CoreTableViewHolder }
     * @param item          {@link IStappyContentItem }
     * @param smartFragment {@link AbstractSmartFragment }
     * @param position      position of viewholder in adapter
     */
    @Override
    public void bind(Context context, CoreTableViewHolder viewHolder, IStappyContentItem item, AbstractSmartFragment smartFragment, int position) {
        // The adapter must pair this binder with a SubTripStartResultViewHolder, or this cast
        // throws ClassCastException.
        SubTripStartResultViewHolder sViewHolder = (SubTripStartResultViewHolder) viewHolder;

        // The item must be a SubTrip, under the same rule as the holder cast.
        SubTrip subTrip = (SubTrip) item;
        // Setting the icon on every bind overwrites the icon left by a recycled row.
        sViewHolder.transportationTypeIcon.setImageResource(subTrip.getIconResource());
        // TODO: Take values from subtrip
    }

}
