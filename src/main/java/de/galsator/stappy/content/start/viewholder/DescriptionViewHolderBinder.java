/*
 * Turns one description row item into the three buttons of its holder. bind casts both arguments
 * to the description types, then calls bindButton once per side with that side's menu entry and
 * views. Each call sets the icon, the title and a new click listener. The fragment and position
 * arguments are not used.
 */
package de.galsator.stappy.content.start.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import de.galsator.stappy.content.start.models.StappyDescriptionButtonRow;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.binders.IViewHolderBinder;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyMenu;
import de.galsator.stappy.core.utils.CustomTextView;
import de.galsator.stappy.core.view.CoreTableViewHolder;

/**
 * Fills a DescriptionViewHolder from a StappyDescriptionButtonRow. Each button shows its menu
 * entry's icon and title, and a tap opens the entry's target.
 */
public class DescriptionViewHolderBinder implements IViewHolderBinder {

    @Override
    public void bind(Context context, CoreTableViewHolder viewHolder, IStappyContentItem item, AbstractSmartFragment fragment, int position) {
        // Both casts throw ClassCastException if this binder is paired with another holder or item
        // type.
        DescriptionViewHolder descriptionViewHolder = (DescriptionViewHolder) viewHolder;
        StappyDescriptionButtonRow descriptionButtonRow = (StappyDescriptionButtonRow) item;

        bindButton(context, descriptionButtonRow.getLeftButton(), descriptionViewHolder.leftButton, descriptionViewHolder.leftIcon, descriptionViewHolder.leftTitle);
        bindButton(context, descriptionButtonRow.getCenterButton(), descriptionViewHolder.centerButton, descriptionViewHolder.centerIcon, descriptionViewHolder.centerTitle);
        bindButton(context, descriptionButtonRow.getRightButton(), descriptionViewHolder.rightButton, descriptionViewHolder.rightIcon, descriptionViewHolder.rightTitle);
    }

    /**
     * Every bind replaces the icon, the text and the listener, so a recycled holder keeps nothing
     * from the row it showed before. menu must not be null, because its icon and title are read
     * directly.
     */
    private void bindButton(Context context, StappyMenu menu, View button, ImageView icon, CustomTextView title) {
        // The icon is a drawable name; getIdentifier gives 0, no image, when none has that name.
        icon.setImageResource(context.getResources().getIdentifier(menu.getIcon(), "drawable", context.getPackageName()));
        title.setText(menu.getTitle());
        // A new listener is made on each bind and captures this row's entry, so a tap opens the
        // entry now shown, not one from an earlier use of the holder.
        button.setOnClickListener(new StartMenuClickListener(context, menu));
    }
}
