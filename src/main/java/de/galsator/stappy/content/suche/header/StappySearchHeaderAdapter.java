/*
 * Shows search results in a list with sticky category headers. StappyCoreTableAdapter creates and
 * binds the rows, while header rows use the search header layout and
 * StickySearchHeaderViewHolderBinder, which writes the category name of the row's item.
 */
package de.galsator.stappy.content.suche.header;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.galsator.stappy.R;
import de.galsator.stappy.core.adapters.StappyCoreTableAdapter;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.utils.stickyheaders.StickyRecyclerHeadersAdapter;
import de.galsator.stappy.core.view.CoreTableViewHolder;

import java.util.List;

public class StappySearchHeaderAdapter extends StappyCoreTableAdapter implements StickyRecyclerHeadersAdapter {

	private final static String TAG = StappySearchHeaderAdapter.class
			.getCanonicalName();
	private final Context context;
	
	public StappySearchHeaderAdapter(Context context,
			List<IStappyContentItem> mEntries) {
		super(context, mEntries);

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

	@Override
	public long getHeaderId(int position) {
		// A row's header key is its item's category id, so rows that share a category id map to
		// the same header id.
		return mEntries.get(position).getCategoryId();
	}

	@Override
	public CoreTableViewHolder onCreateHeaderViewHolder(ViewGroup parent,
			int position) {
		// Inflated with the parent for layout params but not attached; attaching is left to the
		// caller.
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.core_header_celltype_search, parent, false);
		return new StickySearchHeaderViewHolder(view);
	}

	@Override
	public void onBindHeaderViewHolder(CoreTableViewHolder holder, int position) {
		IStappyContentItem item = mEntries.get(position);
		
		StickySearchHeaderViewHolderBinder binder = new StickySearchHeaderViewHolderBinder();
		// A fresh binder is made per call. No fragment is passed, so the binder must not rely on
		// one.
		binder.bind(context, holder, item,null,position);
	}
	
	@Override
	public int getItemCount() {
		return super.getItemCount();
	}

}
