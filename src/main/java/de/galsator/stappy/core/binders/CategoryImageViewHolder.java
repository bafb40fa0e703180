/*
 * Looks up the views of the image category cell once per inflation, so binders can reach them as
 * public fields. The views are the header icon and title, a distance pin and text, and a ViewPager
 * with its DotIndicator. This holder registers no page listener; the binder wires the pager to the
 * dots.
 */
package de.galsator.stappy.core.binders;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomTextView;
import de.galsator.stappy.core.utils.DotIndicator;
import de.galsator.stappy.core.view.CoreTableViewHolder;

/**
 * Class holding the View Elements for the ImageCategoryCell
 */
public class CategoryImageViewHolder extends CoreTableViewHolder {

  public final ImageView categoryIcon;
  public final CustomTextView category;
  public final ImageView distancePin;
  public final CustomTextView distanceText;
  public final ViewPager pager;
  public final DotIndicator dotIndicator;

  public CategoryImageViewHolder(View v, int typeView) {
    super(v, typeView);

    categoryIcon = (ImageView) v.findViewById(R.id.categoryIcon);
    category = (CustomTextView) v.findViewById(R.id.category);

    distancePin = (ImageView) v.findViewById(R.id.distancePin);
    distanceText = (CustomTextView) v.findViewById(R.id.distanceText);

    pager = (ViewPager) v.findViewById(R.id.pager);
    dotIndicator = (DotIndicator) v.findViewById(R.id.dotIndicator);
  }

}
