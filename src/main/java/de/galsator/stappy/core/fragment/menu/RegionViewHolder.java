/*
 * Holds the views of one option row: a checkbox, the name text and the indicator for sub-options.
 * They are looked up once when the row is created, and RegionViewHolderBinder then fills them.
 */
package de.galsator.stappy.core.fragment.menu;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomTextView;
import de.galsator.stappy.core.view.CoreTableViewHolder;

public class RegionViewHolder extends CoreTableViewHolder
{
    private final LinearLayout container;

    public final CheckBox checkBox;
    public final CustomTextView regionName;
    public final ImageView subIndicator;

    /**
     * The row layout has to contain these ids. Any missing id leaves its field null.
     */
    public RegionViewHolder(View v, int typeView)
    {
        super(v, typeView);

        container = (LinearLayout)v.findViewById(R.id.container);
        checkBox = (CheckBox)v.findViewById(R.id.checkBox);
        regionName = (CustomTextView)v.findViewById(R.id.regionName);
        subIndicator = (ImageView) v.findViewById(R.id.subIndicator);
    }
}
