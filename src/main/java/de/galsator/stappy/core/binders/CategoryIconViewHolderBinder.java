/*
 * Binds a category to the icon cell. It sets the cell's name and icon, and attaches a click
 * handler on the icon area that navigates through ContentSwitcher. It also fills a short pager
 * with the category's content items and sizes the dot indicator to match. On a click, the item's
 * key and the couponing resource flag choose between redirecting to the couponing menu and opening
 * the item's own target area. The drawer calls cast the context to MainActivity.
 */
package de.galsator.stappy.core.binders;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.content.couponing.CustomerNumberChecker;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.adapters.PagerAdapterShort;
import de.galsator.stappy.core.database.DataAccess;
import de.galsator.stappy.core.navigation.content.ContentSwitcher;
import de.galsator.stappy.core.navigation.exceptions.AreaNotAvailableException;
import de.galsator.stappy.core.navigation.exceptions.FragmentNotAvailableException;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyCategory;
import de.galsator.stappy.core.objects.StappyUserdata;
import de.galsator.stappy.core.view.CoreTableViewHolder;

/**
 * Class which represents a viewHolderBinder for the CategoryIconViewHolder
 * 
 * 
 */
public class CategoryIconViewHolderBinder implements IViewHolderBinder {

    /**
     * Log tag used only when navigation fails inside the couponing redirect branch.
     */
    private static final String TAG = CategoryIconViewHolderBinder.class.getSimpleName();

    /*
     *
     * @see de.galsator.stappy.core.binders.IViewHolderBinder#bind(android.content.Context,
     * de.galsator.stappy.core.view.CoreTableViewHolder,
     * de.galsator.stappy.core.objects.IStappyContentItem,
     * de.galsator.stappy.core.activity.AbstractSmartFragment)
     */
    @Override
    public void bind(final Context context, CoreTableViewHolder viewHolder, final IStappyContentItem item,
            AbstractSmartFragment fragment, int position) {

        // The view holder must be a CategoryIconViewHolder and the item a StappyCategory,
        // otherwise these casts throw ClassCastException.
        CategoryIconViewHolder categoryIconViewHolder = (CategoryIconViewHolder) viewHolder;
        final StappyCategory stappyItem = (StappyCategory) item;
        categoryIconViewHolder.category.setText(stappyItem.getName());
        categoryIconViewHolder.categoryIcon.setImageResource(stappyItem.getIconResource());

        // The listener captures this bind's stappyItem, so each rebind of a recycled holder
        // replaces the listener with one that targets the new category.
        categoryIconViewHolder.iconLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The title bundle reaches the target fragment only through the six-argument
                // replaceFragment calls below; the couponing redirect does not use it.
                Bundle bundle = new Bundle();
                bundle.putString("title", stappyItem.getName());

                try {
                    // A category without a key has no target, so a tap on it does nothing.
                    if (stappyItem.getKey() != null) {

                        if (stappyItem.getKey().equals("angebote_overview")) {
                            // customerNumber stays empty when no userdata is stored, and is passed
                            // to the checker as it is.
                            String customerNumber = "";
                            StappyUserdata userdata = DataAccess.getInstance().getUserdata();
                            if (userdata != null) {
                                customerNumber = userdata.getKundennummer();
                            }
                            // The redirect only happens when the has_couponing resource is true
                            // and the checker rejects the number. In every other case the key is
                            // opened like any other category.
                            if (context.getResources().getBoolean(R.bool.has_couponing)
                                    && !CustomerNumberChecker.isValid(customerNumber)) {
                                try {
                                    // The redirect first switches the menu area to settings, then
                                    // loads couponing_menu into left2, sets the list title, opens
                                    // the left drawer and finally shows the toast.
                                    ContentSwitcher.sharedInstance().setMenuArea("settings");
                                    ContentSwitcher.sharedInstance().replaceFragment("left2",
                                            "couponing_menu");
                                    ((MainActivity) context).setListTitle(8, 0,
                                            context.getString(R.string.list_title));
                                    ((MainActivity) context).onOpenDrawerMenuLeft();
                                    // The toast tells the user why the drawer opened instead of
                                    // the requested content.
                                    Toast.makeText(context,
                                            context.getString(R.string.no_customer_number),
                                            Toast.LENGTH_SHORT)
                                    .show();

                                } catch (AreaNotAvailableException | FragmentNotAvailableException e) {
                                    // Navigation failures in the redirect are logged and
                                    // swallowed, so the tap simply has no visible effect.
                                    Logger.getLogger().e(TAG, e.getMessage(), e);
                                }
                            } else {
                                // The category's own target area and key are used, with its name
                                // as the title.
                                ContentSwitcher.sharedInstance().replaceFragment(
                                        stappyItem.getTargetArea(), stappyItem.getKey(), stappyItem.getName(),
                                        null, bundle, false);
                                // Content loaded into left2 sits in the left drawer, so the drawer
                                // is opened to show it.
                                if (stappyItem.getTargetArea().equals("left2")) {
                                    ((MainActivity) context).onOpenDrawerMenuLeft();
                                }
                            }
                        } else {
                            // Any key other than the offers overview key navigates directly, with
                            // no customer number check.
                            ContentSwitcher.sharedInstance().replaceFragment(stappyItem.getTargetArea(),
                                    stappyItem.getKey(), stappyItem.getName(), null, bundle, false);
                            if (stappyItem.getTargetArea().equals("left2")) {
                                ((MainActivity) context).onOpenDrawerMenuLeft();
                            }
                        }
                    }
                } catch (AreaNotAvailableException e) {
                    // Failures of the direct navigation are printed and swallowed, leaving the
                    // current screen unchanged.
                    e.printStackTrace();
                } catch (FragmentNotAvailableException e) {
                    e.printStackTrace();
                }
            }
        });

        // The dot count equals the number of content items. The current dot is reset to 0 because
        // a recycled holder may still show a previous category's position. The holder's own page
        // listener keeps the dots in step afterwards.
        categoryIconViewHolder.dotIndicator.setNumOfItems(stappyItem.getContentItems().size());
        categoryIconViewHolder.dotIndicator.setCurrentItem(0);

        // A fresh adapter is built on every bind from the category's content items, so the pager
        // never shows the previous row's pages.
        PagerAdapterShort newsPagerAdapter = new PagerAdapterShort(context, stappyItem.getContentItems());
        categoryIconViewHolder.pager.setAdapter(newsPagerAdapter);

    }
}
