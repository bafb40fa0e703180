/*
 * Intercepts touches on a RecyclerView whose adapter implements StickyRecyclerHeadersAdapter and
 * turns them into header and item callbacks. Events pass through a GestureDetector driven by the
 * inner SingleTapDetector. A confirmed single tap on a header is split by its x position into map,
 * picker or plain header clicks. A confirmed tap elsewhere is reported as an item tap. onDoubleTap
 * only sets isDoubleTap; onInterceptTouchEvent then reports a double tap on the child it recorded.
 * Nothing happens until setOnHeaderClickListener has supplied a listener.
 */
package de.galsator.stappy.core.utils.stickyheaders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CommonHelper;

public class StickyRecyclerHeadersTouchListener implements RecyclerView.OnItemTouchListener {

    private static final String TAG = StickyRecyclerHeadersTouchListener.class.getCanonicalName();

    /**
     * Fed each event seen by onInterceptTouchEvent while a listener is set; its callbacks are the
     * inner SingleTapDetector.
     */
    private final GestureDetector mTapDetector;
    private final RecyclerView mRecyclerView;
    private final StickyRecyclerHeadersDecoration mDecor;
    /**
     * Null until set; while it is null, onInterceptTouchEvent intercepts nothing and the detector
     * gets no events.
     */
    private OnHeaderClickListener mOnHeaderClickListener;

    /* last touched list item */
    private View pressedView;
    private int pressedPosition;
    /**
     * Set by onDoubleTap during mTapDetector.onTouchEvent, and cleared right after
     * onInterceptTouchEvent has handled it.
     */
    private boolean isDoubleTap;

    public StickyRecyclerHeadersTouchListener(RecyclerView recyclerView, StickyRecyclerHeadersDecoration decor) {
        mTapDetector = new GestureDetector(recyclerView.getContext(), new SingleTapDetector(recyclerView.getContext()));
        mRecyclerView = recyclerView;
        mDecor = decor;
    }

    private StickyRecyclerHeadersAdapter getAdapter() {
        // Checked on every call, so an adapter without the interface fails with
        // IllegalStateException only when a header is tapped.
        if (!(mRecyclerView.getAdapter() instanceof StickyRecyclerHeadersAdapter)) {
            throw new IllegalStateException("A RecyclerView with " + StickyRecyclerHeadersTouchListener.class.getSimpleName()
                    + " requires a " + StickyRecyclerHeadersAdapter.class.getSimpleName());
        }
        return (StickyRecyclerHeadersAdapter) mRecyclerView.getAdapter();
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        mOnHeaderClickListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent motionEvent) {
        if (mOnHeaderClickListener != null) {

            boolean hasTouchedHeader;

            // Despite its name, this holds the child view under the touch point, or null over
            // empty space.
            View recyclerView = view.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
            // Remembers the child under the finger. A down over empty space clears it.
            if (recyclerView != null) {
                pressedView = recyclerView;
                pressedPosition = view.getChildAdapterPosition(pressedView);
            } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                pressedView = null;
                pressedPosition = -1;
            }

            // The child is recorded before the detector runs, so a double tap acts on the child
            // under the second press. The detector returns true when onDoubleTap does, and that
            // event is then intercepted.
            if (mTapDetector.onTouchEvent(motionEvent)) {

                if (isDoubleTap) {
                    // Skipped when the second press resolved to no adapter position, such as a
                    // press over empty space.
                    if (pressedPosition != -1) {
                        mOnHeaderClickListener.onItemDoubleTap(pressedView, pressedPosition);
                    }
                    isDoubleTap = false;
                }
                hasTouchedHeader = true;
                return hasTouchedHeader;

            } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                // A press on a drawn header is intercepted, so the rows beneath it don't receive
                // the press; presses elsewhere pass through to the rows.
                hasTouchedHeader = mDecor.findHeaderPositionUnder((int) motionEvent.getX(), (int) motionEvent.getY()) != -1;
                return hasTouchedHeader;
            }
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
        // Intercepted events are only logged here and are not forwarded to the detector.
        Logger.getLogger().v(TAG, "onTouchEvent e: " + e.getAction());
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    /**
     * Internal tap detection
     */
    private class SingleTapDetector extends GestureDetector.SimpleOnGestureListener {
        private final Context mContext;

        public SingleTapDetector(Context context) {
            mContext = context;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            float x = e.getX();
            int position = mDecor.findHeaderPositionUnder((int) x, (int) e.getY());
            if (position != -1) {
                View headerView = mDecor.getHeaderView(mRecyclerView, position);

                // The header id comes from the adapter, so the adapter must implement
                // StickyRecyclerHeadersAdapter.
                long headerId = getAdapter().getHeaderId(position);
                // the map button sits at the right edge, the picker button left of it
                float headersizeOP = mContext.getResources().getDimension(R.dimen.header_map_button_bounds);
                float paddingOP = mContext.getResources().getDimension(R.dimen.padding_huge);

                // The zones are measured from the screen's right edge, not the list's. With width
                // 1080, button bounds 150 and padding 40, an x above 930 is a map click, an x
                // above 740 (1080 minus 340) is a picker click, and anything further left is a
                // header click.
                if (x > CommonHelper.getScreenWidth() - (headersizeOP)) {
                    mOnHeaderClickListener.onMapClick(headerView, position, headerId);
                } else if (x > CommonHelper.getScreenWidth() - (headersizeOP + headersizeOP + paddingOP)) {
                    mOnHeaderClickListener.onPickerClick(headerView, position, headerId);
                } else {
                    mOnHeaderClickListener.onHeaderClick(headerView, position, headerId);
                }

                mRecyclerView.playSoundEffect(SoundEffectConstants.CLICK);
                // The confirming event is also handed to the header view itself, so its own touch
                // handling sees the tap.
                headerView.onTouchEvent(e);
                return true;
            }
            // A tap outside every header is reported as an item tap, using the item under the
            // tap, if there is one.
            View tappedView = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
            // -1 covers both empty space and a child whose adapter position cannot be resolved.
            int tappedPosition = tappedView == null ? -1 : mRecyclerView.getChildAdapterPosition(tappedView);
            if (tappedPosition != -1) {
                mOnHeaderClickListener.onItemTapConfirmed(tappedView, tappedPosition);
            }
            // Non-header taps return false, even when an item callback has run.
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Only flags the double tap; onInterceptTouchEvent reports it once the detector
            // returns.
            isDoubleTap = true;
            return true;
        }

    }

    /**
     * Receives header taps split into three zones, plus confirmed single taps and double taps on
     * ordinary items.
     */
    public interface OnHeaderClickListener {
        void onHeaderClick(View header, int position, long headerId);

        void onMapClick(View header, int position, long headerId);

        void onPickerClick(View header, int position, long headerId);

        void onItemTapConfirmed(View item, int position);

        void onItemDoubleTap(View item, int position);
    }

}
