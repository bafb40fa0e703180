/*
 * Adds sticky owner headers to the core table adapter. Rows still come from the superclass,
 * entries are grouped by category id, and headers are inflated from the angebote layout. Only
 * entries that are StappyOwner instances have their header bound, by the angebote header binder.
 * For any other entry the header holder is left unbound.
 */
package de.galsator.stappy.core.utils.stickyheaders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.galsator.stappy.R;
import de.galsator.stappy.core.adapters.StappyCoreTableAdapter;
import de.galsator.stappy.core.binders.IViewHolderBinder;
import de.galsator.stappy.core.binders.StickyAngeboteHeaderViewHolder;
import de.galsator.stappy.core.binders.StickyAngeboteHeaderViewHolderBinder;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyOwner;
import de.galsator.stappy.core.view.CoreTableViewHolder;

import java.util.List;

public class StappyOwnerHeaderAdapter extends StappyCoreTableAdapter implements StickyRecyclerHeadersAdapter {

    private static final String TAG = StappyOwnerHeaderAdapter.class.getCanonicalName();

    private final Context context;


    public StappyOwnerHeaderAdapter(Context context, List<IStappyContentItem> entries) {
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
        // Grouping uses the category id for every entry, so an owner and a non-owner with the same
        // category id share a header id.
        return mEntries.get(position).getCategoryId();
    }

    @Override
    public CoreTableViewHolder onCreateHeaderViewHolder(ViewGroup parent, int position) {

        /** new holder */
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.core_header_celltype_angebote, parent, false);
        return new StickyAngeboteHeaderViewHolder(view);
    }

    /**
     * Binds the header only for entries that are owners.
     */
    @Override
    public void onBindHeaderViewHolder(CoreTableViewHolder holder, int position) {

        /** get the entry */
        IStappyContentItem entry = mEntries.get(position);
        StappyOwner owner;
        // For non-owner entries nothing is written, so a reused holder keeps whatever its previous
        // bind put there.
        if (entry instanceof StappyOwner) {
            owner = (StappyOwner) entry;

            IViewHolderBinder binder = new StickyAngeboteHeaderViewHolderBinder();
            binder.bind(this.context, holder, owner, null, position);
        }
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }
}
