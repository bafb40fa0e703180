/*
 * Holds the ViewPager and DotIndicator of an ad pager row, looked up once in the constructor so
 * the binder can use them as public final fields without further findViewById calls.
 */
package de.galsator.stappy.content.werbung.viewholder;

import android.support.v4.view.ViewPager;
import android.view.View;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.DotIndicator;
import de.galsator.stappy.core.view.CoreTableViewHolder;

public class WerbungPagerViewHolder extends CoreTableViewHolder {

    public final ViewPager pager;
    public final DotIndicator dotIndicator;

    public WerbungPagerViewHolder(View v, int typeView) {
        super(v, typeView);

        pager = (ViewPager) v.findViewById(R.id.pager);
        dotIndicator = (DotIndicator) v.findViewById(R.id.dotIndicator);
    }
}
