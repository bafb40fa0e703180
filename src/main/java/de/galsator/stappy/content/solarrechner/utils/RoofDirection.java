/*
 * Draws a round roof-direction dial. A circle is split through its center by a line, with a
 * translucent "sun" half-disc on one side and a "shadow" half-disc on the other, all turned by
 * mRotation degrees. Constructor attributes give the starting radius and rotation, and onDraw
 * derives the line's two end points from them on every pass. onTouchEvent hit-tests those end
 * points, so it uses the positions from the last draw. Dragging handle one sets radius and
 * rotation from the finger's position, clamps both, recolors the sun half and redraws, and
 * getDirection hands the resulting rotation to callers.
 */
package de.galsator.stappy.content.solarrechner.utils;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;

public class RoofDirection extends View {

    private static final String TAG = RoofDirection.class.getSimpleName();
    /**
     * Set when ACTION_DOWN lands inside handle one's hit box; while it is true, ACTION_MOVE events
     * drive radius and rotation, and ACTION_UP or ACTION_CANCEL clears it.
     */
    private boolean handleOnePressed = false;
    private boolean handleTwoPressed = false;
    /**
     * Circle radius in pixels, taken from the radius attribute and then replaced by the finger's
     * distance from the center while dragging, clamped by checkRadiusBounds.
     */
    private int mRadius;
    private int handleRadius;
    /**
     * End points of the separator line, rewritten in every onDraw and read by onTouchEvent for hit
     * testing.
     */
    private Point handleOne;
    private Point handleTwo;
    private int fillColor;
    private int strokeColor;
    private int sunColor;
    private int shadowColor;
    private Paint mCirclePaint;
    private Paint mHandlePaint;
    private Paint mSunPaint;
    private Paint mShadowPaint;
    private RectF shadowArcBounds;
    private RectF sunArcBounds;
    private Path separator;
    /**
     * Dial rotation in degrees, applied clockwise on screen around the view center; 0 puts handle
     * one directly left of center.
     */
    private int mRotation;

    public RoofDirection(Context context) {
        super(context);
        init(context);
    }

    public RoofDirection(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttributes(context, attrs);
        init(context);
    }

    public RoofDirection(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAttributes(context, attrs);
        init(context);

    }

    /**
     * Reads index 0 of the RoofDirection styleable as the radius and index 1 as the rotation,
     * falling back to 100 and 0. Recycling in finally returns the TypedArray even if a read
     * throws.
     */
    public void setAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.RoofDirection, 0, 0);

        try {
            mRadius = a.getInteger(0, 100);
            mRotation = a.getInteger(1, 0);
        } finally {
            a.recycle();
        }
    }

    private void init(Context context) {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        Resources res = getResources();
        strokeColor = ContextCompat.getColor(context, R.color.white);
        fillColor = ContextCompat.getColor(context, R.color.colorPrimary);
        sunColor = ContextCompat.getColor(context, R.color.white_transparent);
        shadowColor = ContextCompat.getColor(context, R.color.black_transparent);
        // Handle radius in pixels; twice this value is also the smallest circle radius allowed by
        // checkRadiusBounds.
        handleRadius = (int) res.getDimension(R.dimen.handle_size);

        makePaints();
        // The requested layout is a square twice the radius on a side, e.g. 200 by 200 for the
        // default radius of 100, using whatever mRadius holds when init runs.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mRadius * 2, mRadius * 2);
        setLayoutParams(params);
        handleOne = new Point();
        handleTwo = new Point();

        separator = new Path();
        sunArcBounds = new RectF();
        shadowArcBounds = new RectF();

        if (isInEditMode()) {

        }
    }

    /**
     * Builds the paints once so onDraw allocates none; the sun paint starts as translucent yellow
     * and checkRotation later changes its color.
     */
    private void makePaints() {
        mHandlePaint = new Paint();
        mHandlePaint.setColor(fillColor);
        mHandlePaint.setStyle(Paint.Style.FILL);

        mSunPaint = new Paint();
        mSunPaint.setARGB(88,255,255,0);
        mSunPaint.setStyle(Paint.Style.FILL);

        mShadowPaint = new Paint();
        mShadowPaint.setColor(shadowColor);
        mShadowPaint.setStyle(Paint.Style.FILL);

        mCirclePaint = new Paint();
        // The circle paint also outlines the separator and the handle, so this 4-px stroke applies
        // to all three.
        mCirclePaint.setStrokeWidth(4);
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setColor(strokeColor);
        mCirclePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int offsetWidth = getWidth() / 2;
        int offsetHeight = getHeight() / 2;
        // Both handles start on a horizontal diameter, left and right of center, and setPoint then
        // turns both by mRotation, so they stay opposite each other on the circle.
        handleOne.set(offsetWidth - mRadius, offsetHeight);

        handleTwo.set(offsetWidth + mRadius, offsetHeight);

        setPoint(handleOne);

        setPoint(handleTwo);

        separator.reset();
        separator.moveTo(handleOne.x, handleOne.y);
        separator.lineTo(handleTwo.x, handleTwo.y);

        // Both half-discs begin at the angle where handle one sits and sweep 180 degrees in
        // opposite directions, so together they fill the circle and meet along the separator; at
        // rotation 0 the sun half lies below the line and the shadow half above.
        sunArcBounds.set(offsetWidth - mRadius, offsetHeight - mRadius, offsetWidth + mRadius, offsetHeight + mRadius);
        canvas.drawArc(sunArcBounds, mRotation - 180, -180, true, mSunPaint);
        shadowArcBounds.set(offsetWidth - mRadius, offsetHeight - mRadius, offsetWidth + mRadius, offsetHeight + mRadius);
        canvas.drawArc(shadowArcBounds, mRotation + 180, 180, true, mShadowPaint);
        // The outline and separator are stroked after the fills so they stay visible on top of
        // them.
        canvas.drawCircle(offsetWidth, offsetHeight, mRadius, mCirclePaint);
        canvas.drawPath(separator, mCirclePaint);
        drawHandle(canvas, handleOne);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = MotionEventCompat.getActionMasked(event);
        boolean handled = true;
        int touchX = (int) event.getX();
        int touchY = (int) event.getY();
        final Point touchPoint = new Point(touchX, touchY);
        // Hit boxes come from the handle positions of the last onDraw; before the first draw both
        // points are still (0,0).
        RectF handleOneBounds = makeRect(handleOne);
        RectF handleTwoBounds = makeRect(handleTwo);

        switch (action) {
            // Returning true for ACTION_DOWN, even when no handle is hit, keeps the rest of the
            // gesture coming to this view.
            case MotionEvent.ACTION_DOWN:
                if (overlaps(handleOneBounds, touchPoint)) {
                    handleOnePressed = true;
                } else if (overlaps(handleTwoBounds, touchPoint)) {
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Order matters: setRadius writes raw radius and rotation from the finger,
                // checkRotation clamps the rotation and recolors, checkRadiusBounds clamps the
                // radius, and invalidate lets onDraw place the handles from the clamped values.
                if (handleOnePressed) {

                    setRadius(touchX, touchY);
                    checkRotation();
                    checkRadiusBounds();
                    invalidate();
                } else if (handleTwoPressed) {
                    setRadius(touchX, touchY);
                    checkRotation();
                    checkRadiusBounds();
                    invalidate();
                }
                break;

            case MotionEvent.ACTION_UP:
                handleOnePressed = false;
                handleTwoPressed = false;
                break;

            case MotionEvent.ACTION_CANCEL:
                handleOnePressed = false;
                handleTwoPressed = false;
                break;

            default:
                // In case we missed an event.
                handled = super.onTouchEvent(event);
                break;
        }

        return handled;
    }

    /**
     * Below 180 the rotation is capped at 90, otherwise it is held within 270 to 360, so 91 to 179
     * snap to 90 and 180 to 269 snap to 270. The sun color's blue channel is twice the distance
     * from 0/360, e.g. rotation 45 or 315 gives 90 and rotation 90 gives 180. Red stays 255
     * because firstotherColorAmount is at least 540 on both branches.
     */
    private void checkRotation() {
        int otherColorAmount = 0;
        int firstotherColorAmount = 0;
        if (mRotation < 180) {
            if (mRotation > 90)
                mRotation = 90;
            otherColorAmount = mRotation * 2;
            firstotherColorAmount = (360 - mRotation) * 2;
        } else {
            if (mRotation < 270)
                mRotation = 270;
            if (mRotation > 360)
                mRotation = 360;
            otherColorAmount = (360 - mRotation) * 2;
            firstotherColorAmount = mRotation * 2;
        }
        Logger.getLogger().v(TAG, "otherColorAmount: " + otherColorAmount);
        mSunPaint.setARGB(88, Math.min(255, firstotherColorAmount), 255, otherColorAmount);

        Logger.getLogger().d(TAG, "mRotation: " + mRotation);
    }

    /**
     * Caps the radius at half the view width, then raises it to at least twice the handle radius,
     * so the lower bound wins if the two conflict. For a 400-px-wide view with handleRadius 20, a
     * drag 250 px from center yields 200 and one 10 px from center yields 40.
     */
    private void checkRadiusBounds() {
        if (mRadius > getWidth() / 2) mRadius = getWidth() / 2;
        if (mRadius < handleRadius * 2) mRadius = handleRadius * 2;
    }

    /**
     * Square hit box with sides of twice handleRadius, centered on the point; overlaps treats its
     * edges as outside.
     */
    private RectF makeRect(Point point) {
        return new RectF(point.x - handleRadius, point.y - handleRadius, point.x + handleRadius, point.y + handleRadius);
    }

    /**
     * Rotates the point about the view center by mRotation degrees with the standard rotation
     * matrix; because screen y grows downward, positive angles turn it clockwise. E.g. handle one
     * at (cx - r, cy) with rotation 90 moves to (cx, cy - r), straight above center. Results are
     * truncated to int.
     */
    private void setPoint(Point point) {
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;

        double rotationRadians = mRotation * Math.PI / 180;
        int rotatedX = (int) (cx + (point.x - cx) * Math.cos(rotationRadians) - (point.y - cy) * Math.sin(rotationRadians));
        int rotatedY = (int) (cy + (point.x - cx) * Math.sin(rotationRadians) + (point.y - cy) * Math.cos(rotationRadians));
        point.set(rotatedX, rotatedY);
    }

    /**
     * Radius is the straight-line distance from the touch to the center. Rotation is 360 minus the
     * atan2 angle normalised to 0 to 359, so a touch straight left of center gives 360, above
     * gives 90, right gives 180 and below gives 270, the same angles setPoint turns handle one to,
     * so the handle follows the finger.
     */
    private void setRadius(int x, int y) {
        double hypotenuseLength;

        double verticalCenter = getWidth() / 2;
        double horizontalCenter = getHeight() / 2;
        double adjacentLength;
        hypotenuseLength = Math.abs(x - verticalCenter);
        adjacentLength = Math.abs(y - horizontalCenter);
        mRadius = (int) Math.sqrt(hypotenuseLength * hypotenuseLength + adjacentLength * adjacentLength);
        mRotation = 360 - (int) ((Math.toDegrees(Math.atan2(y - horizontalCenter, verticalCenter - x)) + 360) % 360.0);
        if (handleOnePressed) {
        }
        if (handleTwoPressed) {
        }
    }

    private void drawHandle(Canvas canvas, Point point) {
        canvas.drawCircle(point.x, point.y, handleRadius, mHandlePaint);
        canvas.drawCircle(point.x, point.y, handleRadius, mCirclePaint);
    }

    /**
     * Sets the radius without clamping or invalidating; the value shows on the next draw.
     */
    public void setRadius(int radius) {
        this.mRadius = radius;
    }

    /**
     * Strict comparisons, so a touch exactly on the box edge does not count as inside.
     */
    public boolean overlaps(RectF rect, Point point) {
        return point.x > rect.left && point.x < rect.right &&
                point.y > rect.top && point.y < rect.bottom;
    }

    /**
     * Rotation in degrees as set by the attribute or the last drag; after any drag it lies in 1 to
     * 90 or 270 to 360.
     */
    public int getDirection() {
        return this.mRotation;
    }
}
