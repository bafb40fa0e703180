/*
 * Base class for list row holders that stores the view type each one was built for, passed in
 * through the subclass constructor.
 */
package de.galsator.stappy.core.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class CoreTableViewHolder extends RecyclerView.ViewHolder {

    public final int typeView;

    private final View mLayout;

    protected CoreTableViewHolder(View v, int typeView) {
        super(v);
        mLayout = v;
        this.typeView = typeView;
    }

}
