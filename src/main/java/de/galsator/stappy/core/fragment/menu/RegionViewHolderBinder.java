/*
 * Fills a RegionViewHolder row from a StappyOption: the checkbox's enabled, checked and selected
 * state, the name, and whether the sub-option indicator shows.
 */
package de.galsator.stappy.core.fragment.menu;

import android.content.Context;
import android.view.View;

import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.binders.IViewHolderBinder;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyOption;
import de.galsator.stappy.core.view.CoreTableViewHolder;

public class RegionViewHolderBinder implements IViewHolderBinder
{
    private final static String TAG = RegionViewHolderBinder.class.getSimpleName();

    @Override
    public void bind(Context context, CoreTableViewHolder viewHolder, IStappyContentItem item, AbstractSmartFragment fragment, int position)
    {

        // Both casts assume a RegionViewHolder and a StappyOption. Any other type throws
        // ClassCastException.
        RegionViewHolder defaultViewHolder = (RegionViewHolder) viewHolder;

        StappyOption stappyOption = (StappyOption) item;

        // Checked and selected state are set for every option. A default option also gets a
        // disabled checkbox.
        if (stappyOption.getDefault()) {
            defaultViewHolder.checkBox.setEnabled(false);
            defaultViewHolder.checkBox.setChecked(stappyOption.getActive());
            // Selected is the partial mark that the fragment sets when at least one sub-option is
            // active.
            defaultViewHolder.checkBox.setSelected(stappyOption.getSelected());
        }
        else {
            defaultViewHolder.checkBox.setEnabled(true);
            defaultViewHolder.checkBox.setChecked(stappyOption.getActive());
            defaultViewHolder.checkBox.setSelected(stappyOption.getSelected());
        }

        // Every field is set on each bind, so a recycled row never keeps values from the option it
        // showed before.
        defaultViewHolder.regionName.setText(stappyOption.getName());

        if (stappyOption.getContentItems().size() > 0) {
            // The indicator appears exactly for the rows that the fragment drills into on a name
            // click. GONE also frees its space on leaf rows.
            defaultViewHolder.subIndicator.setVisibility(View.VISIBLE);
        }
        else {
            defaultViewHolder.subIndicator.setVisibility(View.GONE);
        }
    }
}
