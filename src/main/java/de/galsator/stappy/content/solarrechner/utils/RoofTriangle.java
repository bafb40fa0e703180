/*
 * Draws a roof cross-section as an isosceles triangle, filled with a background color and outlined
 * with a stroke color, with its base spanning the full width just above a bottom padding. The
 * peak's height comes from the pitch angle: setAngle turns half the base width and the tangent of
 * the angle into oppositeLength, and setDots places the three corners from it. Because the view
 * has no size during construction, onSizeChanged repeats that calculation once width and height
 * are known, and onDraw reapplies the corners before each draw.
 */
package de.galsator.stappy.content.solarrechner.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import de.galsator.stappy.R;

public class RoofTriangle extends View {
    private Context mContext;
    private int backgroundColor;
    private int strokeColor;
    private Paint mTrianglePaint;
    /**
     * Roof pitch in degrees; 10 unless the angle attribute supplies another value.
     */
    private int mAngle = 10;
    private Point dotLeft;
    private Point dotRight;
    private Point dotTop;
    private Path path = new Path();
    /**
     * Peak height above the base line in pixels, produced by setAngle and read by setDots.
     */
    private int oppositeLength;
    /**
     * Pixels kept free below the base line, taken from the dotted_line_height dimension.
     */
    private int bottomPadding;

    private static final String TAG = RoofTriangle.class.getSimpleName();

    public RoofTriangle(Context context) {
        super(context);
        // mContext must be set before setAttributes, which reads the default background color
        // through it.
        mContext = context;
        init();
    }

    public RoofTriangle(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setAttributes(context, attrs);
        init();
    }

    public RoofTriangle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        setAttributes(context, attrs);
        init();
    }

    /**
     * Index 0 is the pitch angle and index 1 the fill color; without a color attribute the fill
     * falls back to colorPrimary.
     */
    private void setAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.RoofTriangle, 0, 0);

        try {
            mAngle = a.getInteger(0, 10);
            backgroundColor = a.getInt(1, ContextCompat.getColor(mContext, R.color.colorPrimary));
        } finally {
            a.recycle();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;

        if (!handled) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    handled = true;
                    break;
            }
        }
        return handled;
    }

    private void init() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        strokeColor = ContextCompat.getColor(mContext, R.color.white);
        bottomPadding = getResources().getDimensionPixelSize(R.dimen.dotted_line_height);
        mTrianglePaint = new Paint();
        mTrianglePaint.setStrokeWidth(4);
        mTrianglePaint.setAntiAlias(true);

        // getWidth and getHeight are still 0 while the constructor runs, so these corners are
        // placeholders until onSizeChanged or onDraw sets them.
        dotLeft = new Point(0, getHeight() - bottomPadding);
        dotRight = new Point(getWidth(), getHeight() - bottomPadding);
        dotTop = new Point(getWidth() / 2, bottomPadding);
        path = new Path();
        if (isInEditMode()) {

        }
        // With a zero width the half base is 0, so this first call stores a peak height of 0;
        // onSizeChanged recomputes it.
        setAngle(mAngle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setDots(getWidth(), getHeight());

        // Draw the triangle background.
        path.reset();
        // The path runs left, right, peak and back to left, and the same path is filled first and
        // stroked second so the outline lies over the fill.
        path.moveTo(dotLeft.x, dotLeft.y);
        path.lineTo(dotLeft.x, dotLeft.y);
        path.lineTo(dotRight.x, dotRight.y);
        path.lineTo(dotTop.x, dotTop.y);
        path.lineTo(dotLeft.x, dotLeft.y);

        // One paint serves both passes, so color and style must be set before each draw call.
        mTrianglePaint.setColor(backgroundColor);
        mTrianglePaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, mTrianglePaint);
        mTrianglePaint.setColor(strokeColor);

        mTrianglePaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, mTrianglePaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh); // Always do this.
        // setDots runs first so setAngle measures the half base from the new width; setAngle then
        // calls setDots again because the peak needs the new height.
        setDots(getWidth(), getHeight());
        setAngle(mAngle);
    }

    public void setAngle(int angle){
        this.mAngle = angle;

        // Height of the roof peak from half the base width and the pitch angle
        int adjacent = dotTop.x - dotLeft.x;
        // For a 400-px-wide view at 30 degrees the half base is 200, and 200 times tan 30 is about
        // 115.5, stored as 115 after truncation.
        int opposite = (int) (adjacent * Math.tan(angle * Math.PI / 180.0d));
        oppositeLength = opposite;

        setDots(getWidth(), getHeight());
        invalidate();
    }

    private void setDots(int width, int height) {
        dotLeft.set(0, height - bottomPadding);
        dotRight.set(width, height - bottomPadding);
        // The peak is centered horizontally, oppositeLength above the base line; e.g. height 300,
        // padding 20 and peak 115 put it at y = 165.
        dotTop.set(width / 2, getHeight() - oppositeLength - bottomPadding);
    }
}
