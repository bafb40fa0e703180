/*
 * Draws one filled triangle that marks the current item among numOfItems equal slots across the
 * view's width. onMeasure stores the measured size, then setOffset and setPath turn size, item
 * index and rotation into a Path that onDraw fills. setPosition jumps to an item;
 * animateToPosition slides the triangle there over 350 ms by animating xOffset and rebuilding the
 * path on each frame. The attribute readers run before init so the paint picks up the attribute
 * color; with the one-argument constructor, backgroundColor stays 0.
 */
package de.galsator.stappy.core.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import de.galsator.stappy.R;

public class TriangleIndicator extends View {

    private Path trianglePath;
    private Paint trianglePaint;
    private int currentItem = 0;
    private int numOfItems = 1;
    private int parentWidth, parentHeight;
    /**
     * Left edge of the triangle's box in pixels, rewritten by setOffset and on every animation
     * frame.
     */
    private int xOffset = 0;
    private int yOffset = 0;
    /**
     * Width of the triangle's box: parentHeight for a square view, twice parentHeight otherwise.
     */
    private int indicatorWidth;
    private int backgroundColor;
    private int rotation;

    public TriangleIndicator(Context context) {
        super( context );
        init();
    }

    public TriangleIndicator(Context context, @Nullable AttributeSet attrs) {
        super( context, attrs );
        setAttributes(context, attrs);
        setColorAttributes(context, attrs);
        init();
    }

    public TriangleIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super( context, attrs, defStyleAttr );
        setAttributes(context, attrs);
        setColorAttributes(context, attrs);
        init();
    }

    private void setAttributes(Context context, AttributeSet attrs) {
        final TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.Indicator,
                0, 0);

        try {
            // numOfItems falls back to 0 when unset. setOffset only uses it above 1, but
            // getOffsetForPosition divides by it, so animateToPosition needs a value above zero.
            numOfItems = styledAttributes.getInteger(2, 0);
            currentItem = styledAttributes.getInteger(0, 0);
            rotation = styledAttributes.getInteger(1, 0);

        } finally {
            styledAttributes.recycle();
        }
    }

    private void setColorAttributes(Context context, AttributeSet attrs) {
        final TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.Colors,
                0, 0);

        try {
            backgroundColor = styledAttributes.getColor(0, ContextCompat.getColor(context, R.color.black));

        } finally {
            styledAttributes.recycle();
        }
    }

    private void init() {
        trianglePath = new Path();
        trianglePaint = new Paint();
        trianglePaint.setAntiAlias( true );
        trianglePaint.setColor( backgroundColor );
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Every measure pass recomputes offset and path from currentItem, so a pass during an
        // animation moves the triangle straight to that item's slot.
        setOffset();
        setPath();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw( canvas );
        canvas.drawPath( trianglePath, trianglePaint );
    }

    private void setPath() {
        int top = yOffset;
        // By default the top edge runs along yOffset and the apex sits at the bottom middle, so
        // the triangle points down. Rotation 180 swaps top and bottom so it points up.
        int bottom = parentHeight - yOffset;
        int left = xOffset;
        int right = xOffset + indicatorWidth;
        int middle = (xOffset + (indicatorWidth) / 2);
        int middleY = parentHeight / 2;

        if (rotation == 180) {
            top = parentHeight - yOffset;
            bottom =  yOffset;
        }

        Point topLeftPoint = new Point(left, top);
        Point topRightPoint = new Point(right, top);
        Point bottomMiddlePoint = new Point(middle, bottom);

        // Rotations 90 and 270 ignore yOffset, span the full height and use only the middle half
        // of indicatorWidth. For xOffset 130 and indicatorWidth 40, left is 140 and right is 160.
        // At 90 the apex sits at the right, pointing right; 270 mirrors it. Any other rotation
        // value draws as 0.
        if (rotation == 90) {
            top = 0;
            bottom = parentHeight;
            left = xOffset + (indicatorWidth) / 4;
            right = xOffset + (int)((indicatorWidth) * 0.75f);
            topLeftPoint = new Point(left, top);
            topRightPoint = new Point(right, middleY);
            bottomMiddlePoint = new Point(left , bottom);

        } else if (rotation == 270) {
            top = 0;
            bottom = parentHeight;
            left = xOffset + (indicatorWidth) / 4;
            right = xOffset + (int)((indicatorWidth) * 0.75f);
            topLeftPoint = new Point(right, top);
            topRightPoint = new Point(left, middleY);
            bottomMiddlePoint = new Point(right , bottom);
        }

        // Reset clears the previous triangle before the new one is traced, and invalidate then
        // schedules onDraw.
        trianglePath.reset();
        trianglePath.moveTo(topLeftPoint.x, topLeftPoint.y);
        trianglePath.lineTo(topRightPoint.x, topRightPoint.y);
        trianglePath.lineTo(bottomMiddlePoint.x, bottomMiddlePoint.y);
        trianglePath.lineTo(topLeftPoint.x, topLeftPoint.y);
        trianglePath.close();
        invalidate();
    }

    public void setPosition(int position) {
        this.currentItem = position;
        setOffset();
        setPath();
    }

    private void setOffset() {
        if (this.numOfItems > 1) {
            // Centers the box on the slot. Width 400, four items, item 1 and height 20 give 400/8
            // + 100*1 - 20 = 130, and a 40-wide box then spans 130 to 170 around the slot center
            // of 150. With one item or fewer, xOffset keeps its old value, 0 by default.
            this.xOffset = (parentWidth / (this.numOfItems * 2)) + (parentWidth / this.numOfItems) * this.currentItem - parentHeight;
        }
        // yOffset is set only for a square view; otherwise it keeps its old value, 0 by default.
        if (parentWidth == parentHeight) {
            this.yOffset = parentHeight / 4;
            this.indicatorWidth = parentHeight;
        } else {
            this.indicatorWidth = parentHeight * 2;
        }
    }

    private int getOffsetForPosition(int position) {
        // Same formula as setOffset for any position, but without the numOfItems guard.
        return (parentWidth / (this.numOfItems * 2)) + (parentWidth / this.numOfItems) * position - parentHeight;
    }

    public void animateToPosition(int position) {
        // Starts from the current xOffset, so a call made mid-slide continues from wherever the
        // triangle is. Nothing here cancels an earlier animator, which keeps writing xOffset until
        // it ends.
        ValueAnimator animation = ValueAnimator.ofInt(xOffset, getOffsetForPosition(position));
        animation.setDuration(350);
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                xOffset = (Integer) valueAnimator.getAnimatedValue();
                setPath();
            }
        });
        animation.start();
        // currentItem changes at once, before the slide ends.
        currentItem = position;
    }

    /**
     * Takes an int, so it overloads View's float setRotation rather than overriding it. It redraws
     * the triangle in the new direction without rotating the view itself.
     */
    public void setRotation(int rotation) {
        this.rotation = rotation;
        setPath();
        invalidate();
    }
}
