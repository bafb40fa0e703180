package de.galsator.stappy.core.utils.stickyheaders.util;

import android.support.v7.widget.RecyclerView;

/**
 * Provides orientation information for a RecyclerView.
 *
 */
public interface OrientationProvider {
    /**
     * @return the current orientation from the RecyclerView
     */
    int getOrientation(RecyclerView recyclerView);

    /**
     * @return whether the RecyclerView's layout is reversed
     */
    boolean isReverseLayout(RecyclerView recyclerView);
}
