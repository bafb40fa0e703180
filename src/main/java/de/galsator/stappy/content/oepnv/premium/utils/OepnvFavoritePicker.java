package de.galsator.stappy.content.oepnv.premium.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Row of favourite routes shown above the premium route while its favourites box is checked. The
 * favourites are the children given in the layout; the route screen only shows and hides it.
 */
public class OepnvFavoritePicker extends LinearLayout {

    public OepnvFavoritePicker(Context context) {
        super(context);
    }

    public OepnvFavoritePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OepnvFavoritePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
