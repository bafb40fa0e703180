package de.galsator.stappy.core.utils.stickyheaders;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import de.galsator.stappy.core.view.CoreTableViewHolder;

/**
 * Item decoration for a vertical list that puts a header above the first item of each run of
 * items with the same header id, and keeps the header of the topmost item pinned at the top of
 * the list until the next header pushes it out.
 *
 * Header views are created and bound by the StickyRecyclerHeadersAdapter, measured to the list's
 * width and cached by header id until invalidateHeaders. A header whose view is GONE after binding
 * (the binders hide the header of category id 0) takes no space and is not drawn.
 */
public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {

    private final StickyRecyclerHeadersAdapter mAdapter;

    /**
     * Header views by header id.
     */
    private final LongSparseArray<View> mHeaderViews = new LongSparseArray<>();

    /**
     * Where each header was drawn in the last pass, by adapter position of its item.
     */
    private final SparseArray<Rect> mHeaderRects = new SparseArray<>();

    public StickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || position >= mAdapter.getItemCount()) {
            return;
        }
        if (hasNewHeader(position)) {
            View header = getHeaderView(parent, position);
            if (isShown(header)) {
                outRect.top = header.getHeight();
            }
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        mHeaderRects.clear();

        int childCount = parent.getChildCount();
        if (childCount <= 0 || mAdapter.getItemCount() <= 0) {
            return;
        }

        boolean stickyDrawn = false;
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= mAdapter.getItemCount()) {
                continue;
            }

            // The first laid out item that still reaches below the top edge owns the pinned header.
            boolean sticky = !stickyDrawn && child.getBottom() > parent.getPaddingTop();
            if (!sticky && !hasNewHeader(position)) {
                continue;
            }
            if (sticky) {
                stickyDrawn = true;
            }

            View header = getHeaderView(parent, position);
            if (!isShown(header)) {
                continue;
            }

            int left = parent.getPaddingLeft();
            int top = child.getTop() - header.getHeight();
            if (sticky) {
                top = Math.max(top, parent.getPaddingTop());
                // The next different header pushes the pinned one up.
                int nextHeaderTop = findNextHeaderTop(parent, i, mAdapter.getHeaderId(position));
                if (nextHeaderTop != Integer.MIN_VALUE && top + header.getHeight() > nextHeaderTop) {
                    top = nextHeaderTop - header.getHeight();
                }
            }

            canvas.save();
            canvas.translate(left, top);
            header.draw(canvas);
            canvas.restore();

            mHeaderRects.put(position, new Rect(left, top, left + header.getWidth(), top + header.getHeight()));
        }
    }

    /**
     * Top of the first header below child index, whose header id differs from headerId; or
     * Integer.MIN_VALUE if none is laid out.
     */
    private int findNextHeaderTop(RecyclerView parent, int index, long headerId) {
        for (int i = index + 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= mAdapter.getItemCount()) {
                continue;
            }
            if (hasNewHeader(position) && mAdapter.getHeaderId(position) != headerId) {
                View nextHeader = getHeaderView(parent, position);
                if (isShown(nextHeader)) {
                    return child.getTop() - nextHeader.getHeight();
                }
                return child.getTop();
            }
        }
        return Integer.MIN_VALUE;
    }

    /**
     * Whether the item at position starts a run of its header id, so its header is placed above it.
     */
    private boolean hasNewHeader(int position) {
        return position == 0 || mAdapter.getHeaderId(position) != mAdapter.getHeaderId(position - 1);
    }

    private boolean isShown(View header) {
        return header.getVisibility() != View.GONE && header.getHeight() > 0;
    }

    /**
     * Adapter position of the item whose header was drawn at (x, y) in the last drawing pass, or -1
     * if no header lies there.
     */
    public int findHeaderPositionUnder(int x, int y) {
        for (int i = 0; i < mHeaderRects.size(); i++) {
            Rect rect = mHeaderRects.valueAt(i);
            if (rect.contains(x, y)) {
                return mHeaderRects.keyAt(i);
            }
        }
        return -1;
    }

    /**
     * The header view for the item at position: created, bound and laid out to the list's width
     * on first use of its header id, from the cache after that.
     */
    public View getHeaderView(RecyclerView parent, int position) {
        long headerId = mAdapter.getHeaderId(position);
        View header = mHeaderViews.get(headerId);
        if (header == null) {
            CoreTableViewHolder holder = mAdapter.onCreateHeaderViewHolder(parent, position);
            mAdapter.onBindHeaderViewHolder(holder, position);
            header = holder.itemView;
            if (header.getLayoutParams() == null) {
                header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            // The layout manager knows the list's width already while the list measures itself.
            int parentWidth = parent.getLayoutManager() != null ? parent.getLayoutManager().getWidth() : parent.getWidth();
            int width = Math.max(parentWidth - parent.getPaddingLeft() - parent.getPaddingRight(), 0);
            int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int childWidth = ViewGroup.getChildMeasureSpec(widthSpec, 0, header.getLayoutParams().width);
            int childHeight = ViewGroup.getChildMeasureSpec(heightSpec, 0, header.getLayoutParams().height);
            header.measure(childWidth, childHeight);
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());

            // A header measured before the list has a width is made again on next use.
            if (width > 0) {
                mHeaderViews.put(headerId, header);
            }
        }
        return header;
    }

    /**
     * Drops all cached header views, so they are created and bound again on next use, e.g. after
     * the data they show has changed.
     */
    public void invalidateHeaders() {
        mHeaderViews.clear();
        mHeaderRects.clear();
    }
}
