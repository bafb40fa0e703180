package de.galsator.stappylibrary.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

/**
 * RecyclerView.OnItemTouchListener for rows that hold a check box next to a name. A tap on the
 * check box of a row is reported as onCheckboxClick, a tap anywhere else on the row as
 * onNameClick. The tap is consumed, so the check box does not toggle itself; the listener changes
 * the model and rebinds the row.
 */
public class RecyclerEinstellungenClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onCheckboxClick(View view, int position);

        void onNameClick(View view, int position);
    }

    private final OnItemClickListener mListener;
    private final GestureDetector mGestureDetector;

    public RecyclerEinstellungenClickListener(Context context, OnItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View childView = view.findChildViewUnder(e.getX(), e.getY());
        if (mGestureDetector.onTouchEvent(e) && childView != null && mListener != null) {
            int position = view.getChildAdapterPosition(childView);
            if (isOnCheckBox(view, childView, e.getX(), e.getY())) {
                mListener.onCheckboxClick(childView, position);
            } else {
                mListener.onNameClick(childView, position);
            }
            return true;
        }
        return false;
    }

    /**
     * Whether the point (in the RecyclerView's coordinates) lies on a visible check box inside the
     * given view.
     */
    private boolean isOnCheckBox(RecyclerView recyclerView, View view, float x, float y) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof CompoundButton) {
            Rect bounds = new Rect(0, 0, view.getWidth(), view.getHeight());
            recyclerView.offsetDescendantRectToMyCoords(view, bounds);
            return bounds.contains((int) x, (int) y);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (isOnCheckBox(recyclerView, group.getChildAt(i), x, y)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
