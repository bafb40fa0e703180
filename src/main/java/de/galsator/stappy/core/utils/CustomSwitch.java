/*
 * Draws a two-state switch as one rounded bar split down the middle, with the on label centred in
 * the left half and the off label in the right, and the chosen half filled with the active colour.
 * Labels and dark mode come from XML attributes; a missing label falls back to a built-in default.
 * onMeasure builds the three paths for the current size, and onDraw only paints them. A tap that
 * ends on the left half selects on and one that ends on the right selects off, and the listener is
 * told which side was hit. Setters change labels, state or dark mode at runtime and trigger a
 * redraw.
 */
package de.galsator.stappy.core.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.listener.CustomSwitchListener;

/**
 * This class provides a custom switch with two states, on and off.
 */
public class CustomSwitch extends View {

    private String onName, offName;
    /**
     * isOn decides which half gets activePaint in onDraw, and darkMode decides which of the two
     * idle colours the other half uses.
     */
    private boolean isOn, darkMode;
    /**
     * textHeight comes from a fixed sample string in init, so it does not depend on the labels; it
     * sets both the height cap in onMeasure and the label baseline in onDraw.
     */
    private int cornerRadius, textHeight, idleColorDark, idleColorLight;
    private Paint activePaint, inactivePaint, seperatorPaint, textPaint;
    /**
     * These paths are rebuilt on every onMeasure pass and only drawn in onDraw, so they always
     * hold the shape for the last measured size.
     */
    private Path onPath, offPath, seperatorPath;
    /**
     * These hold the measured text extents of each label. Only their widths are used, to centre
     * each label horizontally in its half.
     */
    private Rect onBounds, offBounds;
    private CustomSwitchListener listener;

    public CustomSwitch(Context context) {
        super(context);
        init(context);
    }

    public CustomSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read before init, because init uses onName, offName and darkMode; the
        // one-argument constructor skips this step, so it gets the default labels and light mode.
        setAttributes(context, attrs);
        init(context);
    }

    public CustomSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAttributes(context, attrs);
        init(context);
    }

    private void setAttributes(Context context, AttributeSet attrs) {
        // Index 2 is read as the on label, 1 as the off label and 0 as dark mode. getString
        // returns null when an attribute is absent, and init then substitutes a default label.
        TypedArray arr = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomSwitch, 0, 0);
        try {
            onName = arr.getString(2);
            offName = arr.getString(1);
            darkMode = arr.getBoolean(0, false);
        } finally {
            // Recycling in finally returns the TypedArray to the pool even if one of the reads
            // throws.
            arr.recycle();
        }
    }

    private void init(Context context) {
        activePaint = new Paint();
        activePaint.setColor(ContextCompat.getColor(context, R.color.background_button));
        activePaint.setAntiAlias(true);

        inactivePaint = new Paint();
        idleColorDark = ContextCompat.getColor(context, R.color.black_transparent);
        idleColorLight = ContextCompat.getColor(context, R.color.white_very_transparent);
        if (darkMode) {
            inactivePaint.setColor(idleColorDark);
        } else {
            inactivePaint.setColor(idleColorLight);
        }
        inactivePaint.setAntiAlias(true);

        seperatorPaint = new Paint();
        seperatorPaint.setColor(ContextCompat.getColor(context, R.color.white));
        seperatorPaint.setAntiAlias(true);
        seperatorPaint.setStyle(Paint.Style.STROKE);
        seperatorPaint.setStrokeWidth(getResources().getDimension(R.dimen.seperator_size));

        textPaint = new Paint();
        textPaint.setColor(ContextCompat.getColor(context, R.color.white));
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.font_medium));
        // The asset font is skipped in the layout editor preview, where the default typeface is
        // drawn instead.
        if (!isInEditMode()) {
            Typeface tf = Typeface.createFromAsset(context.getAssets(), getResources().getString(R.string.font_book));
            textPaint.setTypeface(tf);
        }

        onPath = new Path();
        offPath = new Path();
        seperatorPath = new Path();
        cornerRadius = getResources().getDimensionPixelSize(R.dimen.corner_radius_small);

        onBounds = new Rect();
        offBounds = new Rect();

        Rect boundsText = new Rect();
        // Measuring a capital together with a descender gives a height that covers both ascent and
        // descent, so the two labels share one vertical position whatever their letters.
        textPaint.getTextBounds("Ag", 0, 2, boundsText);
        textHeight = boundsText.height();

        // Defaults are applied here rather than in setAttributes, so they also cover the
        // one-argument constructor.
        if (onName == null) {
            onName = "Ja";
        }
        textPaint.getTextBounds(onName, 0, onName.length(), onBounds);
        if (offName == null) {
            offName = "Nein";
        }
        textPaint.getTextBounds(offName, 0, offName.length(), offBounds);

        // Every switch starts in the on state; no attribute sets the initial state.
        turnOn();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        switch (event.getAction()) {
            // Returning true for the down event claims the gesture so that the matching up event
            // arrives; other actions, such as moves, return false.
            case MotionEvent.ACTION_DOWN: {
                result = true;
                break;
            }
            case MotionEvent.ACTION_UP: {
                result = true;
                // A release on the left half means on, anything from the middle rightwards means
                // off. The listener, if set, is called before the state changes, so
                // isOn() still returns the previous state inside the callback. It fires even if
                // the state does not change.
                if (event.getX() < getWidth() / 2) {
                    if (listener != null) {
                        listener.onClick(true);
                    }
                    turnOn();
                } else {
                    if (listener != null) {
                        listener.onClick(false);
                    }
                    turnOff();
                }
                invalidate();
                break;
            }
        }
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view takes the full size offered by both specs, whatever their mode, and then caps
        // the height at 2.5 text heights; for example, textHeight 20 and an offered height of 120
        // give a height of 50.
        int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int desiredHeight = MeasureSpec.getSize(heightMeasureSpec);

        int middle = desiredWidth / 2;
        int maxHeight = (int) (textHeight * 2.5F);
        if (desiredHeight > maxHeight) {
            desiredHeight = maxHeight;
        }

        seperatorPath.reset();
        seperatorPath.moveTo(middle, 0);
        seperatorPath.lineTo(middle, desiredHeight);

        // The left half starts just below the top-left corner and curves to cornerRadius along the
        // top, using the corner itself as the control point. It runs square along the middle line
        // and curves again at the bottom-left.
        onPath.reset();
        onPath.moveTo(0, cornerRadius);
        onPath.quadTo(0, 0, cornerRadius, 0);
        onPath.lineTo(middle, 0);
        onPath.lineTo(middle, desiredHeight);
        onPath.lineTo(cornerRadius, desiredHeight);
        onPath.quadTo(0, desiredHeight, 0, desiredHeight - cornerRadius);
        onPath.lineTo(0, cornerRadius);
        onPath.close();

        // The right half mirrors the left: it is square at the middle line and has rounded corners
        // at both right-hand ends.
        offPath.reset();
        offPath.moveTo(middle, 0);
        offPath.lineTo(desiredWidth - cornerRadius, 0);
        offPath.quadTo(desiredWidth, 0, desiredWidth, cornerRadius);
        offPath.lineTo(desiredWidth, desiredHeight - cornerRadius);
        offPath.quadTo(desiredWidth, desiredHeight, desiredWidth - cornerRadius, desiredHeight);
        offPath.lineTo(middle, desiredHeight);
        offPath.lineTo(middle, 0);
        offPath.close();

        setMeasuredDimension(desiredWidth, desiredHeight);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Labels are placed from the laid-out size; for example, with a width of 400, centerX is
        // 100 for the on label and 300 for the off label.
        int centerY = getHeight() / 2;
        int centerX = getWidth() / 4;

        if (isOn) {
            canvas.drawPath(onPath, activePaint);
            canvas.drawPath(offPath, inactivePaint);
        } else {
            canvas.drawPath(onPath, inactivePaint);
            canvas.drawPath(offPath, activePaint);
        }
        // The separator is drawn after both halves so that it stays visible on top of either fill.
        canvas.drawPath(seperatorPath, seperatorPaint);

        // drawText takes a baseline, so adding half the text height to centerY lowers the glyphs
        // until they sit about centred on the middle of the bar.
        canvas.drawText(onName, centerX - (onBounds.width() / 2), centerY + (textHeight / 2), textPaint);
        canvas.drawText(offName, centerX * 3 - (offBounds.width() / 2), centerY + (textHeight / 2), textPaint);
    }

    /**
     * This method sets the state to on-state.
     */
    public void turnOn() {
        isOn = true;
        invalidate();
    }

    /**
     * This method sets the state to off-state.
     */
    public void turnOff() {
        isOn = false;
        invalidate();
    }

    /**
     * @return Whether the state is set to on.
     */
    public boolean isOn() {
        return isOn;
    }

    /**
     * This method sets the OnSwitchListener, which reacts on switch-clicks.
     *
     * @param listener The OnSwitchListener to react on switch-clicks.
     */
    public void setOnSwitchListener(CustomSwitchListener listener) {
        this.listener = listener;
    }

    /**
     * @return The name of the on-state.
     */
    public String getOnName() {
        return onName;
    }

    /**
     * @param onName Sets the name of the on-state.
     */
    public void setOnName(String onName) {
        this.onName = onName;
        // A null name keeps the previous bounds instead of measuring.
        if (onName != null) {
            textPaint.getTextBounds(onName, 0, onName.length(), onBounds);
        }
        invalidate();
    }

    /**
     * @return The name of the off-state.
     */
    public String getOffName() {
        return offName;
    }

    /**
     * @param offName Sets the name of the off-state.
     */
    public void setOffName(String offName) {
        this.offName = offName;
        if (offName != null) {
            textPaint.getTextBounds(offName, 0, offName.length(), offBounds);
        }
        invalidate();
    }

    /**
     * @return Whether the switch is in dark- or lightmode.
     */
    public boolean isDarkMode() {
        return darkMode;
    }

    /**
     * @param darkMode Sets the switch in dark- or lightmode.
     */
    public void setDarkMode(boolean darkMode) {
        // Only the inactive paint changes here, and it switches between the two idle colours
        // cached in init.
        this.darkMode = darkMode;
        if (darkMode) {
            inactivePaint.setColor(idleColorDark);
        } else {
            inactivePaint.setColor(idleColorLight);
        }
        invalidate();
    }
}
