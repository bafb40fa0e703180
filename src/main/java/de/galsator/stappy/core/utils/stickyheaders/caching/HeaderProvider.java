/*
 * Contract for getting the header view for a RecyclerView position and for invalidating headers
 * already handed out.
 */
package de.galsator.stappy.core.utils.stickyheaders.caching;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface HeaderProvider {
    View getHeader(RecyclerView parent, int position);

    void invalidate();
}
