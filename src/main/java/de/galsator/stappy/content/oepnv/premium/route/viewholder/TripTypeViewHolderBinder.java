/*
 * Builds one row of equal-width toggle buttons, one per transportation type in a
 * TransportationTypeContainer, each showing that type's icon and trip time. On each bind, the
 * hosting fragment is stored as the listener if it implements ITransportationTypeListener.
 * Clicking an unchecked button reports its type to that listener before the button flips its
 * checked state.
 */
package de.galsator.stappy.content.oepnv.premium.route.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import de.galsator.stappy.content.oepnv.premium.model.TransportationType;
import de.galsator.stappy.content.oepnv.premium.model.TransportationTypeContainer;
import de.galsator.stappy.content.oepnv.premium.utils.ITransportationTypeListener;
import de.galsator.stappy.content.oepnv.premium.utils.OepnvTriptypeButton;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.binders.IViewHolderBinder;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.view.CoreTableViewHolder;

public class TripTypeViewHolderBinder implements IViewHolderBinder {

    /**
     * Tag for Logging
     */
    private final static String TAG = TripTypeViewHolderBinder.class.getSimpleName();

    /**
     * listener
     */
    private ITransportationTypeListener listener;

    /**
     * bind View
     *
     * @param context       {@link Context}
     * @param viewHolder    {@link CoreTableViewHolder }
     * @param item          {@link IStappyContentItem }
     * @param smartFragment {@link AbstractSmartFragment }
     * @param position      position of viewholder in adapter
     */
    @Override
    public void bind(final Context context, CoreTableViewHolder viewHolder, IStappyContentItem item, AbstractSmartFragment smartFragment, int position) {
        // The stored listener is replaced only when the fragment implements the interface;
        // otherwise the listener from an earlier bind stays.
        if (smartFragment != null && smartFragment instanceof ITransportationTypeListener) {
            listener = (ITransportationTypeListener) smartFragment;
        }

        TripTypeViewHolder tripTypeViewHolder = (TripTypeViewHolder) viewHolder;
        final TransportationTypeContainer transportationTypeContainer = (TransportationTypeContainer) item;
        // Width 0 with weight 1 splits the container evenly, so three types each get a third of
        // the width; every button is given this same params object.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        // Clears the buttons from an earlier bind of this holder; without it, a rebind would
        // append a second set of buttons.
        tripTypeViewHolder.typesContainer.removeAllViews();
        for (final TransportationType transportationType : transportationTypeContainer.getTransportationTypes()) {
            final OepnvTriptypeButton triptypeButton = new OepnvTriptypeButton(context);
            triptypeButton.setLayoutParams(params);
            triptypeButton.setChecked(transportationType.isActive());
            triptypeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener hears only the change from unchecked to checked; clicking a
                    // checked button just unchecks it.
                    if (!triptypeButton.isChecked()) {
                        listener.onTransportationTypeClick(transportationType);
                    }
                    triptypeButton.setChecked(!triptypeButton.isChecked());
                }
            });
            triptypeButton.setIcon(transportationType.getIconResource());
            triptypeButton.setTripLength(String.valueOf(transportationType.getTripTime()));
            tripTypeViewHolder.typesContainer.addView(triptypeButton);
        }
    }
}
