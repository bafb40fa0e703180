/*
 * Binds either a StappyCategory or a StappyOwner to the image category cell. Both branches set the
 * title, size the dot indicator, attach a tall pager adapter over the content items, and register
 * a page listener. That listener moves the dot and stores the selected page on the bound item.
 * Categories show their icon only when the first item is an event; owners never show it. Other
 * item types leave the holder's previous content untouched.
 */
package de.galsator.stappy.core.binders;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import de.galsator.stappy.IconHelper;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.adapters.PagerAdapterTall;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyCategory;
import de.galsator.stappy.core.objects.StappyEvent;
import de.galsator.stappy.core.objects.StappyOwner;
import de.galsator.stappy.core.view.CoreTableViewHolder;

/**
 * Class which represents a viewHolderBinder for the CategoryImageViewHolder
 */
public class CategoryImageViewHolderBinder implements IViewHolderBinder {

    private static final String TAG = CategoryImageViewHolderBinder.class.getCanonicalName();

    /**
     * Holds the adapter from the most recent bind only. Every call overwrites it, so it is not
     * tied to any particular row.
     */
    private PagerAdapterTall newsPagerAdapter;

    /*
     *
     * @see de.galsator.stappy.core.binders.IViewHolderBinder#bind(android.content.Context,
     * de.galsator.stappy.core.view.CoreTableViewHolder,
     * de.galsator.stappy.core.objects.IStappyContentItem,
     * de.galsator.stappy.core.activity.AbstractSmartFragment)
     */
    @Override
    public void bind(final Context context, CoreTableViewHolder viewHolder, IStappyContentItem item,
            final AbstractSmartFragment fragment, int position) {

        final CategoryImageViewHolder categoryImageViewHolder = (CategoryImageViewHolder) viewHolder;
        // The runtime type of the item picks the branch; an item that is neither type changes
        // nothing.
        if (item instanceof StappyCategory) {

            // get category
            final StappyCategory currentCategory = ((StappyCategory) item);

            categoryImageViewHolder.category.setText(currentCategory.getName());

            // set number of required indicators
            categoryImageViewHolder.dotIndicator.setNumOfItems(currentCategory.getContentItems().size());

            // adapter binding news data
            newsPagerAdapter = new PagerAdapterTall(context, currentCategory.getContentItems());
            // A new adapter is set on every bind, so the pager reflects this item's content list.
            categoryImageViewHolder.pager.setAdapter(newsPagerAdapter);

            // Listeners are cleared before one is added because holders are recycled. Without
            // this, listeners from earlier binds would keep writing page positions into items that
            // are no longer shown.
            categoryImageViewHolder.pager.clearOnPageChangeListeners();
            categoryImageViewHolder.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // The dot follows the pager. For example, swiping to the third page calls
                    // setCurrentItem(2) on both the dots and the category.
                    categoryImageViewHolder.dotIndicator.setCurrentItem(position);
                    // The selected page is also stored on the category object itself, not just in
                    // the view.
                    currentCategory.setCurrentItem(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            // The first content item decides the icon, so a category bound here needs at least one
            // content item; get(0) throws on an empty list.
            if (currentCategory.getContentItems().get(0) instanceof StappyEvent) {
                // show the category icon for event categories
                categoryImageViewHolder.categoryIcon.setVisibility(View.VISIBLE);
                // The icon is resolved from the category id through IconHelper, not from the
                // category's own icon resource.
                categoryImageViewHolder.categoryIcon.setImageResource(IconHelper.getIconResource(currentCategory
                        .getCatid()));

            } else {
                // GONE rather than INVISIBLE, so no space is reserved; a recycled holder may have
                // shown the icon before.
                categoryImageViewHolder.categoryIcon.setVisibility(View.GONE);
            }
            // Distance views are hidden in both branches, so they never appear from this binder.
            categoryImageViewHolder.distancePin.setVisibility(View.GONE);
            categoryImageViewHolder.distanceText.setVisibility(View.GONE);

        } else if (item instanceof StappyOwner) {

            // get owner
            final StappyOwner currentOwner = ((StappyOwner) item);

            // Owners never show the category icon or distance views. All three are hidden
            // explicitly because the holder may have been used for a category before.
            categoryImageViewHolder.categoryIcon.setVisibility(View.GONE);
            categoryImageViewHolder.distancePin.setVisibility(View.GONE);
            categoryImageViewHolder.distanceText.setVisibility(View.GONE);

            categoryImageViewHolder.category.setText(currentOwner.getName());

            // set number of required indicators
            categoryImageViewHolder.dotIndicator.setNumOfItems(currentOwner.getContentItems().size());

            // adapter binding news data
            newsPagerAdapter = new PagerAdapterTall(context, currentOwner.getContentItems());
            categoryImageViewHolder.pager.setAdapter(newsPagerAdapter);

            categoryImageViewHolder.pager.clearOnPageChangeListeners();
            categoryImageViewHolder.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // The same page tracking as for categories, here stored on the owner.
                    categoryImageViewHolder.dotIndicator.setCurrentItem(position);
                    currentOwner.setCurrentItem(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }

    }
}
