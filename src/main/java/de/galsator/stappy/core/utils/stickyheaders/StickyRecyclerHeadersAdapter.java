package de.galsator.stappy.core.utils.stickyheaders;

import android.view.ViewGroup;

import de.galsator.stappy.core.view.CoreTableViewHolder;

/**
 * A RecyclerView.Adapter which implements this interface will be able to display headers for sections of items.
 *
 */
public interface StickyRecyclerHeadersAdapter {

    /**
     * Returns the header id for the item at the given position.
     *
     * @param position the item position
     * @return the header ID
     */
    long getHeaderId(int position);

    /**
     * Creates a new header ViewHolder.
     *
     * @param parent the header's parent view
     * @return a view holder for the created view
     */
    CoreTableViewHolder onCreateHeaderViewHolder(ViewGroup parent,int position);

    /**
     * Updates the header view to reflect the header data for the given position.
     *
     * @param viewholder the view holder whose contents should be updated
     * @param position   the position of the header in the entire list
     */
    void onBindHeaderViewHolder(CoreTableViewHolder viewholder, int position);

    /**
     * Returns the total number of items in the data set hold by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    int getItemCount();

}
