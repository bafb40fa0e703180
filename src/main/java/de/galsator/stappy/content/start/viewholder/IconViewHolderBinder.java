package de.galsator.stappy.content.start.viewholder;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import de.galsator.stappy.content.start.models.StappyIconButtonRow;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.binders.IViewHolderBinder;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyMenu;
import de.galsator.stappy.core.view.CoreTableViewHolder;

/**
 * Fills an IconViewHolder from a StappyIconButtonRow: one icon of equal width per button, in the
 * order of the row. A tap opens the button's target.
 */
public class IconViewHolderBinder implements IViewHolderBinder {

    @Override
    public void bind(Context context, CoreTableViewHolder viewHolder, IStappyContentItem item, AbstractSmartFragment fragment, int position) {
        IconViewHolder iconViewHolder = (IconViewHolder) viewHolder;
        StappyIconButtonRow iconButtonRow = (StappyIconButtonRow) item;

        // Rebuilt on every bind, so a recycled row shows only this row's buttons.
        iconViewHolder.container.removeAllViews();
        for (StappyMenu menu : iconButtonRow.getButtons()) {
            ImageView iconView = new ImageView(context);
            iconView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
            iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // The icon is a drawable name; getIdentifier gives 0, no image, when none has that name.
            iconView.setImageResource(context.getResources().getIdentifier(menu.getIcon(), "drawable", context.getPackageName()));
            iconView.setContentDescription(menu.getTitle());
            iconView.setOnClickListener(new StartMenuClickListener(context, menu));
            iconViewHolder.container.addView(iconView);
        }
    }
}
