package de.galsator.stappy.core.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Lays the detail buttons out in one row (or column) in which a fixed number of buttons fills the
 * width (or height) of the list; further buttons are reached by scrolling. Next and Previous step
 * a whole page of buttons.
 */
public class DetailButtonLayoutManager extends LinearLayoutManager {

    private final int itemsPerPage;

    /**
     * @param context       the context
     * @param itemsPerPage  how many buttons share the visible length of the list
     * @param orientation   HORIZONTAL or VERTICAL
     * @param reverseLayout whether the buttons are laid out from the end
     */
    public DetailButtonLayoutManager(Context context, int itemsPerPage, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.itemsPerPage = itemsPerPage;
    }

    @Override
    public void measureChildWithMargins(View child, int widthUsed, int heightUsed) {
        // Each button gets an equal share of the list's inner length, once that length is known.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        if (getOrientation() == HORIZONTAL && getWidth() > 0) {
            params.width = (getWidth() - getPaddingLeft() - getPaddingRight()) / itemsPerPage
                    - params.leftMargin - params.rightMargin;
        } else if (getOrientation() == VERTICAL && getHeight() > 0) {
            params.height = (getHeight() - getPaddingTop() - getPaddingBottom()) / itemsPerPage
                    - params.topMargin - params.bottomMargin;
        }
        super.measureChildWithMargins(child, widthUsed, heightUsed);
    }

    /**
     * The position to scroll to so that the page after the visible buttons comes into view.
     */
    public int getNextPosition() {
        return Math.min(findLastVisibleItemPosition() + itemsPerPage, getItemCount() - 1);
    }

    /**
     * The position to scroll to so that the page before the visible buttons comes into view.
     */
    public int getPreviousPosition() {
        return Math.max(findFirstVisibleItemPosition() - itemsPerPage, 0);
    }
}
