/*
 * Turns RecyclerView touches into per-item single-tap and double-tap callbacks. Every intercepted
 * event over a child records that child and its adapter position, then feeds the event to a
 * GestureDetector. A double tap sets a flag that the same intercept call checks and clears after
 * reporting. A confirmed single tap is reported from the detector's callback with the last
 * recorded view and position. Interception always returns false, so the RecyclerView keeps
 * scrolling and dispatching to children.
 */
package de.galsator.stappylibrary.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Custom RecyclerView.OnItemTouchListener that tracks both single and double tap on items
 */
public class RecyclerItemTapListener implements RecyclerView.OnItemTouchListener {

    private static final String TAG = RecyclerItemTapListener.class.getSimpleName();

    public interface OnItemTapListener {
        void onItemTapConfirmed(View pView, int pPosition);

        void onItemDoubleTap(View pView, int pPosition);
    }

    private final GestureDetector mGestureDetector;
    private final OnItemTapListener mListener;

    /**
     * These fields are written before each event reaches the detector, so callbacks read the item
     * under the latest touch.
     */
    private View pressedView;
    private int pressedPosition;
    private boolean isDoubleTap;

    public RecyclerItemTapListener(Context pContext, OnItemTapListener pListener) {
        mListener = pListener;
        mGestureDetector = new GestureDetector(pContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Only sets a flag; the double-tap callback itself is fired in
                // onInterceptTouchEvent after the detector returns.
                isDoubleTap = true;
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Runs once the double-tap timeout has passed without a second tap, using the view
                // and position recorded by the last event.
                mListener.onItemTapConfirmed(pressedView, pressedPosition);
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        Log.v(TAG, "onInterceptTouchEvent");
        View childView = rv.findChildViewUnder(e.getX(), e.getY());
        // Touches outside any child, or with no listener, never reach the gesture detector.
        if (childView != null && mListener != null) {
            pressedView = childView;
            pressedPosition = rv.getChildAdapterPosition(childView);
            if (mGestureDetector.onTouchEvent(e)) {
                if (isDoubleTap) {
                    mListener.onItemDoubleTap(pressedView, pressedPosition);
                    // Resetting the flag keeps one double tap from being reported again on later
                    // events.
                    isDoubleTap = false;
                }
            }
        }
        // The touch is never claimed, so this listener only observes.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        Log.v(TAG, "onTouchEvent: " + e.getAction());
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
