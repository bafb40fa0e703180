package de.galsator.stappy.core.binders;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomTextView;
import de.galsator.stappy.core.utils.DotIndicator;
import de.galsator.stappy.core.view.CoreTableViewHolder;

/**
 * A class which holds view elements for a category view with icon
 *
 */
public class CategoryIconViewHolder extends CoreTableViewHolder {

    /**
     * Instance of ViewGroup container from current view
     */
    private final LinearLayout container;

    /**
     * Instance of icon layout
     */
    public final LinearLayout iconLayout;

    /**
     * Instance of dot indicator
     */
    public final DotIndicator dotIndicator;

    /**
     * Instance of CustomTextView
     */
    public final CustomTextView category;

    /**
     * Instance of category ImageView
     */
    public final ImageView categoryIcon;

    /**
     * Instance of content Pager
     */
    public final ViewPager pager;

    /**
     * Default constructor to initialize view elements
     *
     * @param v The inflated view of this view holder
     * @param typeView The type of this view holder
     */
    public CategoryIconViewHolder(View v, int typeView) {
        // Looks up the icon category cell's views once, so binding never has to search the layout
        // again.
        super(v, typeView);

        // container is kept private; the binder uses only the public fields.
        container = (LinearLayout) v.findViewById(R.id.container);
        iconLayout = (LinearLayout) v.findViewById(R.id.iconLayout);
        dotIndicator = (DotIndicator) v.findViewById(R.id.dotIndicator);
        category = (CustomTextView) v.findViewById(R.id.category);
        categoryIcon = (ImageView) v.findViewById(R.id.categoryIcon);
        pager = (ViewPager) v.findViewById(R.id.pager);
        // The page listener is registered once per holder, not on each bind, so a new adapter from
        // rebinding gets no extra listeners.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The binder sizes the indicator to the content items and starts it at 0, so page
                // positions and indicator items line up.
                dotIndicator.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
}
