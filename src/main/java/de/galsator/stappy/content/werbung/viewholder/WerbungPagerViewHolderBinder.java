/*
 * Binds a category row to a paged list of its ads. It sizes the dot indicator to the category's
 * item count, installs a new PagerAdapterWerbung over the same item list, and resets the
 * category's current item to 0. A page-change listener then keeps the dot indicator and the
 * category's current item in step with the selected page.
 */
package de.galsator.stappy.content.werbung.viewholder;

import android.content.Context;
import android.support.v4.view.ViewPager;

import de.galsator.stappy.content.werbung.PagerAdapterWerbung;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.binders.IViewHolderBinder;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyCategory;
import de.galsator.stappy.core.view.CoreTableViewHolder;

public class WerbungPagerViewHolderBinder implements IViewHolderBinder {

    /**
     * Replaced by a new adapter on every bind, so it only refers to the most recently bound
     * category.
     */
    private PagerAdapterWerbung pagerAdapter;

    @Override
    public void bind(Context context, final CoreTableViewHolder viewHolder, IStappyContentItem item, AbstractSmartFragment fragment, int position) {

        final WerbungPagerViewHolder werbungViewHolder = (WerbungPagerViewHolder) viewHolder;

        final StappyCategory currentCategory = (StappyCategory) item;

        werbungViewHolder.dotIndicator.setNumOfItems(currentCategory.getContentItems().size());
        pagerAdapter = new PagerAdapterWerbung(context, currentCategory.getContentItems());
        werbungViewHolder.pager.setAdapter(pagerAdapter);
        // Resets the category's stored position to the first page on each bind, regardless of
        // which page was selected before.
        currentCategory.setCurrentItem(0);

        werbungViewHolder.pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Indicator and category are updated together so both always name the same page.
                werbungViewHolder.dotIndicator.setCurrentItem(position);
                currentCategory.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
