/*
 * Adds sticky section headers to the core table adapter. Item rows are still created and bound by
 * the superclass unchanged. Each entry's category id is its header id. Headers are inflated from
 * the date-celltype layout and filled by a category header binder with the entry at that position.
 * A header decoration calls getHeaderId, then creates and binds header holders through the
 * StickyRecyclerHeadersAdapter methods.
 */
package de.galsator.stappy.core.utils.stickyheaders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.galsator.stappy.R;
import de.galsator.stappy.core.adapters.StappyCoreTableAdapter;
import de.galsator.stappy.core.binders.IViewHolderBinder;
import de.galsator.stappy.core.binders.StickyCategoryHeaderViewHolder;
import de.galsator.stappy.core.binders.StickyCategoryHeaderViewHolderBinder;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.view.CoreTableViewHolder;

import java.util.List;

public class StappyCategoryHeaderAdapter extends StappyCoreTableAdapter implements StickyRecyclerHeadersAdapter {

    private static final String TAG = StappyCategoryHeaderAdapter.class.getCanonicalName();

    /**
     * Kept for the header binder, which takes a context on every bind.
     */
    private final Context context;


    public StappyCategoryHeaderAdapter(Context context, List<IStappyContentItem> entries) {
        super(context, entries);
        this.context = context;
    }

    @Override
    public CoreTableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(CoreTableViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    /**
     * Returns the header id for the item at the given position.
     *
     * @param position the item position
     * @return the header ID
     */
    @Override
    public long getHeaderId(int position) {
        // Entries with equal category ids get equal header ids, so ids 3, 3, 5 yield two distinct
        // header ids.
        return mEntries.get(position).getCategoryId();
    }

    @Override
    public CoreTableViewHolder onCreateHeaderViewHolder(ViewGroup parent, int position) {

        /** new holder */
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.core_header_celltype_date, parent, false);
        return new StickyCategoryHeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(CoreTableViewHolder holder, int position) {

        /** get the entry */
        IStappyContentItem entry = mEntries.get(position);

        // A new binder is made on each header bind; the entry at the given position is passed as
        // the content.
        IViewHolderBinder binder = new StickyCategoryHeaderViewHolderBinder();
        binder.bind(this.context, holder, entry, null, position);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }
}
