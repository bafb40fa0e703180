package de.galsator.stappy.core.binders;

import android.view.View;
import android.widget.LinearLayout;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomButton;
import de.galsator.stappy.core.utils.CustomTextView;
import de.galsator.stappy.core.view.CoreTableViewHolder;

/**
 * A class which holds view elements for a category overview
 *
 */
public class CategoryOverviewViewHolder extends CoreTableViewHolder {

    /**
     * Instance of CustomTextView overviewTitle
     */
    public final CustomTextView overviewTitle;

    /**
     * Instance of container linearlayout which holds events
     */
    public final LinearLayout itemContainer;

    /**
     * Instance of custom button
     */
    public final CustomButton closeButton;

    /**
     * Default constructor to initialize view elements
     *
     * @param v The inflated view of this view holder
     * @param typeView The type of this view holder
     */
    public CategoryOverviewViewHolder(View v, int typeView) {
        // Holds a title, a container that the binder fills with one row per content item, and a
        // close button.
        super(v, typeView);

        overviewTitle = (CustomTextView) v.findViewById(R.id.overviewTitle);
        // The binder clears and refills itemContainer on each bind, so its child views belong to
        // the binder.
        itemContainer = (LinearLayout) v.findViewById(R.id.itemContainer);
        closeButton = (CustomButton) v.findViewById(R.id.closeButton);

    }
}
