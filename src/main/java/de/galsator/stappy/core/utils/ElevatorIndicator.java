/*
 * Slides one indicator view, inflated from a layout into this LinearLayout, vertically to mark a
 * row among equally tall navigation rows. animateToPosition animates translationY over 500 ms from
 * the last target to position times the row height, with both values shifted up by yOffset.
 * scrollToYPosition places the indicator at the stored target without animation.
 */
package de.galsator.stappy.core.utils;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import de.galsator.stappy.R;

public class ElevatorIndicator extends LinearLayout {

	private final LayoutInflater mInflater;
	private final Context context;
	
	private int mCurrentPosition = 0;
	private Interpolator interpolator;

	private View indicator;
	private float navigationRowHeight;
	/**
	 * Subtracted from every computed y. setYOffset only stores it, so the new offset takes effect
	 * on the next animateToPosition or scrollToYPosition call.
	 */
	private int yOffset;
	/**
	 * Target y of the last animation, without yOffset.
	 */
	private float currentYPosition;

	public ElevatorIndicator(Context context) {
		super(context);

		mInflater = LayoutInflater.from(context);
		this.context = context;
		
		init();
	}

	public ElevatorIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);

		mInflater = LayoutInflater.from(context);
		this.context = context;

		init();
	}

	public ElevatorIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		mInflater = LayoutInflater.from(context);
		this.context = context;

		init();
	}

	private void init() {
		int layout = R.layout.core_utils_elevator_indicator;

		View indicatorView = mInflater.inflate(layout, this, true);
		this.indicator = indicatorView.findViewById(R.id.indicator);
		
		this.interpolator = new AccelerateDecelerateInterpolator();
		this.navigationRowHeight = context.getResources().getDimension(R.dimen.navigation_row_height);
		this.currentYPosition = 0;
	}

	public void animateToPosition(int position) {
		mCurrentPosition = position;
		float nextYPosition = navigationRowHeight * position;
		
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(
				indicator, "translationY", currentYPosition - yOffset, nextYPosition - yOffset);
		
		objectAnimator.setDuration(500);
		objectAnimator.setInterpolator(this.interpolator);

		objectAnimator.start();
		
		// Updated as soon as the animation starts, so a call made while one is running animates
		// from this target rather than from the on-screen position. Example: with a row height of
		// 48px, position 3 and an offset of 10, the animation ends at 134.
		this.currentYPosition = nextYPosition;
	}
	
	public void scrollToYPosition(){
		this.indicator.setY(this.currentYPosition - yOffset);
	}

	public void setYOffset(int newYOffset) {
		this.yOffset = newYOffset;
	}

	public int getCurrentPosition(){
		return mCurrentPosition;
	}
}
