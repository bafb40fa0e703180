/*
 * Draws a compact page indicator of at most three dots, with optional left and right chevrons, for
 * a list of numOfItems entries. onMeasure fixes the view's size from dimension resources and calls
 * createIndicators, which builds the dot and arrow paths around the horizontal center. onDraw then
 * picks the filled dot from currentItem and decides which arrows to show. setNumOfItems rebuilds
 * the paths from the last measured size and resets the selection, while setCurrentItem only
 * repaints.
 */
package de.galsator.stappy.core.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import de.galsator.stappy.R;

import java.util.ArrayList;

public class DotIndicator extends View {
	private static final String TAG = DotIndicator.class.getSimpleName();

	private Paint dotPaintActive;
	private Paint dotPaintIdle;
	private Paint arrowPaint;
	private int indicatorSize;
	private int parentWidth;
	private int parentHeight;
	private int numOfItems;
	private int currentItem;
	private int arrowWidth;
	private int arrowHeight;
	private int arrowStrokeWidth;
	private Path leftArrowPath;
	private Path rightArrowPath;
	/**
	 * Circle paths for the visible dots, cleared and rebuilt by each createIndicators call; onDraw
	 * loops over this list's size, not numOfItems, to know how many dots to paint.
	 */
	private ArrayList<Path> indicatorPaths = new ArrayList<>();

	public DotIndicator(Context context) {
		super(context);
		init(context);
	}

	public DotIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAttributes(context, attrs);
		init(context);
	}

	public DotIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setAttributes(context, attrs);
		init(context);
	}

	private void setAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.Indicator, 0, 0);

		try {
			// styleable indices of the Indicator attributes
			numOfItems = a.getInteger(2, 0);
			currentItem = a.getInteger(0, 0);
		} finally {
			a.recycle();
		}

	}

	private void init(Context context) {
		setLayerType(LAYER_TYPE_SOFTWARE, null);

		this.arrowPaint = new Paint();
		this.arrowPaint.setColor(ContextCompat.getColor(context,
				R.color.main_dot_indicator_active));
		this.arrowPaint.setStyle(Paint.Style.STROKE);
		this.arrowPaint.setAntiAlias(true);
		this.arrowStrokeWidth = getResources().getDimensionPixelSize(
				R.dimen.dot_indicator_arrow_stroke_width);

		this.arrowPaint.setStrokeWidth(arrowStrokeWidth);

		this.dotPaintActive = new Paint();
		this.dotPaintActive.setColor(ContextCompat.getColor(context,
				R.color.main_dot_indicator_active));
		this.dotPaintActive.setAntiAlias(true);

		this.dotPaintIdle = new Paint();
		this.dotPaintIdle.setColor(ContextCompat.getColor(context,
				R.color.main_dot_indicator_idle));
		this.dotPaintIdle.setAntiAlias(true);

		this.leftArrowPath = new Path();
		this.rightArrowPath = new Path();

		this.indicatorSize = getResources().getDimensionPixelSize(
				R.dimen.dot_indicator_size);

		this.arrowWidth = getResources().getDimensionPixelSize(
				R.dimen.dot_indicator_arrow_width);
		this.arrowHeight = getResources().getDimensionPixelSize(
				R.dimen.dot_indicator_arrow_height);

		// Layout previews with no configured count show five items with the third selected, so
		// three dots and both arrows appear; at runtime a count of 0 stays 0 and onDraw paints
		// nothing.
		if (isInEditMode() && numOfItems == 0) {
			numOfItems = 5;
			currentItem = 2;
		}
	}

	public int getNumOfItems() {
		return this.numOfItems;
	}

	public void setNumOfItems(int numOfItems) {
		this.numOfItems = numOfItems;
		// Paths are rebuilt from the last measured parentWidth and parentHeight, which stay 0
		// until onMeasure has run; onMeasure rebuilds them again.
		createIndicators();
		// The selection always goes back to the first item after the count changes.
		currentItem = 0;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int currentItem) {
		this.currentItem = currentItem;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's measure specs are ignored: width comes from the dot_indicator_width
		// dimension and height equals one dot's diameter.
		this.parentWidth = getResources().getDimensionPixelSize(
				R.dimen.dot_indicator_width);

		this.parentHeight = indicatorSize;
		setMeasuredDimension(parentWidth, parentHeight);

		createIndicators();
	}

	private void createIndicators() {
		int parentHeightCenter = parentHeight / 2;
		int parentWidthCenter = parentWidth / 2;
		// Center-to-center spacing is 1.75 dot diameters, truncated, so an 8px dot gives 14px.
		int indicatorTotalSize = (int) (indicatorSize * 1.75f);

		int visibleItems = Math.min(3, numOfItems);

		// Holds half the span from the first to the last dot center, (T/2)*(visibleItems-1); with
		// T=14 and three dots it is 14, so centers land at center-14, center and center+14 and the
		// row stays centered.
		int totalWidthOfIndicatorList = (indicatorTotalSize / 2) * visibleItems
				- (indicatorTotalSize / 2);
		int indicatorIndexPosition = 0;
		indicatorPaths.clear();
		for (int i = 0; i < visibleItems; i++) {
			indicatorIndexPosition = indicatorTotalSize * i + parentWidthCenter
					- totalWidthOfIndicatorList;

			Path indicator = new Path();
			indicator.addCircle(indicatorIndexPosition, parentHeightCenter,
					indicatorSize / 2, Path.Direction.CW);
			indicator.close();
			indicatorPaths.add(indicator);
		}

		// Arrows are placed for a full row of three dots, the only case where onDraw shows them.
		// With T=14 and an offset of 14, the left chevron's open side is at center-24 (10.5
		// truncated to 10) and its point lies arrowWidth further left; the right one opens at
		// center+24 (38.5 truncated to 38) and points right.
		int leftArrowXTopPosition = parentWidthCenter
				- (int) (indicatorTotalSize * 0.75f)
				- totalWidthOfIndicatorList;

		int rightArrowXTopPosition = parentWidthCenter
				+ (int) (indicatorTotalSize * 2.75f)
				- totalWidthOfIndicatorList;

		this.leftArrowPath.reset();
		this.leftArrowPath.moveTo(leftArrowXTopPosition, parentHeightCenter
				- arrowHeight / 2);
		this.leftArrowPath.lineTo(leftArrowXTopPosition - arrowWidth,
				parentHeightCenter);
		this.leftArrowPath.lineTo(leftArrowXTopPosition, parentHeightCenter
				+ arrowHeight / 2);

		this.rightArrowPath.reset();
		this.rightArrowPath.moveTo(rightArrowXTopPosition, parentHeightCenter
				- arrowHeight / 2);
		this.rightArrowPath.lineTo(rightArrowXTopPosition + arrowWidth,
				parentHeightCenter);
		this.rightArrowPath.lineTo(rightArrowXTopPosition, parentHeightCenter
				+ arrowHeight / 2);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// With zero or one item nothing is drawn, not even a single dot.
		if (this.numOfItems > 1) {
			int activePosition = 0;
			// Maps the whole list onto the dots: the first item lights dot 0, the last item lights
			// the last dot, and any item in between lights the middle one. With 5 items, items 1
			// to 3 all light dot 1; with 2 items, item 1 takes the first branch and lights dot 1.
			if (this.currentItem >= this.numOfItems - 1) {
				activePosition = this.indicatorPaths.size() - 1;
			} else if (this.currentItem > 0) {
				activePosition = 1;
			} else {
				activePosition = 0;
			}
			for (int i = 0; i < indicatorPaths.size(); i++) {
				if (i == activePosition) {
					canvas.drawPath(this.indicatorPaths.get(i),
							this.dotPaintActive);
				} else {
					canvas.drawPath(this.indicatorPaths.get(i),
							this.dotPaintIdle);
				}
			}
			// Arrows appear only for more than three items: the left one from item 2 on, the right
			// one up to item numOfItems-3. With 5 items, item 0 or 1 shows only the right arrow,
			// item 2 both, and items 3 and 4 only the left.
			if (this.currentItem >= 2 && numOfItems > 3)
				canvas.drawPath(this.leftArrowPath, this.arrowPaint);
			if (this.currentItem < this.numOfItems - 2 && numOfItems > 3)
				canvas.drawPath(this.rightArrowPath, this.arrowPaint);
		}

	}

}
