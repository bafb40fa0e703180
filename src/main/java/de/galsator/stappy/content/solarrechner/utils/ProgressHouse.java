/*
 * Draws a house icon filled from the bottom, in the progress colour, up to an independence
 * percentage, along with the number, a German caption and a dashed line at the fill level.
 * setIndependence cuts the icon into an unfilled top slice and a filled bottom slice, then
 * invalidates; onDraw puts the text and line at the left and both slices against the right edge.
 * The getter and setter pair lets an animator drive the value.
 */
package de.galsator.stappy.content.solarrechner.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import de.galsator.stappy.R;

public class ProgressHouse extends View {
    /**
     * The value is a percent from 0 to 100, and any value of 100 or above fills the whole icon.
     */
    private int independence = 0;
    private int progressColor;

    private Bitmap originalBmp, backgroundBitmap, progressBitmap;

    private Paint backgroundPaint;
    private Paint progressPaint;
    private Paint linePaint;
    private Paint bigTextPaint;
    private Paint smallTextPaint;

    private Rect bigTextBounds;

    private float padding;
    private float progressHeight;

    public ProgressHouse(Context context) {
        super(context);

        init(context);
    }

    public ProgressHouse(Context context, AttributeSet attrs) {
        super(context, attrs);

        setAttributes(context,attrs);
        init(context);
    }

    public ProgressHouse(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setAttributes(context, attrs);
        init(context);
    }

    private void setAttributes(Context context, AttributeSet attributeSet){
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attributeSet,
                R.styleable.PVProgressHouse,
                0, 0);

        try {
            independence = a.getInt(0, 0);
            progressColor = a.getColor(1, ContextCompat.getColor(context, R.color.colorPrimary));
        } finally {
            a.recycle();
        }
    }

    private void init(Context context) {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        backgroundPaint = new Paint();
        progressPaint = new Paint();
        // SRC_ATOP keeps each pixel's alpha but replaces its colour, so the filled slice draws as
        // a solid silhouette in the progress colour.
        ColorFilter filter = new PorterDuffColorFilter(progressColor, PorterDuff.Mode.SRC_ATOP);
        progressPaint.setColorFilter(filter);

        linePaint = new Paint();
        linePaint.setColor(progressColor);
        linePaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 5));
        linePaint.setStrokeWidth(3);

        bigTextPaint = new Paint();
        bigTextPaint.setColor(progressColor);
        int bigFontSize = getResources().getDimensionPixelSize(R.dimen.font_huge);
        bigTextPaint.setTextSize(bigFontSize);
        bigTextPaint.setAntiAlias(true);
        bigTextBounds = new Rect();

        smallTextPaint = new Paint();
        smallTextPaint.setColor(ContextCompat.getColor(context,R.color.white));
        int smallTextSize = getResources().getDimensionPixelSize(R.dimen.font_medium);
        smallTextPaint.setTextSize(smallTextSize);
        smallTextPaint.setAntiAlias(true);

        padding = getResources().getDimension(R.dimen.padding_big);

        if(!isInEditMode()){
            Typeface customTypeface = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_bold));
            bigTextPaint.setTypeface(customTypeface);
            smallTextPaint.setTypeface(customTypeface);
        }

        // Decoded once here, and all vertical geometry uses this bitmap's pixel height, not the
        // view's height.
        originalBmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_solar_house);

        // This call must follow the decode above, since setIndependence reads originalBmp.
        setIndependence(independence);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        String text = String.valueOf(independence);
        bigTextPaint.getTextBounds(text, 0, text.length(), bigTextBounds);

        // move the label below the progress line if it would not fit above it
        float textHeight = originalBmp.getHeight() - progressHeight - padding;
        // Example: an icon 200 px high, a value of 80 and padding of 16 give progressHeight 160
        // and a baseline at 24. With text 40 px high, 24 is less than 36, so the baseline moves
        // down by 60 + 16 to 100, below the line at 40.
        if(textHeight < bigTextBounds.height() * 0.9f){
            textHeight += bigTextBounds.height() * 1.5f + padding;
        }
        canvas.drawText(text, 0, textHeight, bigTextPaint);

        canvas.drawText("% - Autarkiegrad", bigTextBounds.width() + padding, textHeight, smallTextPaint);

        // The line runs from the left edge to the horizontal middle of the icon, at the top of the
        // filled slice.
        canvas.drawLine(0, originalBmp.getHeight() - progressHeight, getWidth() - (originalBmp.getWidth() / 2), originalBmp.getHeight() - progressHeight, linePaint);

        // This is null only until a value below 100 has been set. At 100 an earlier top slice is
        // kept, but the full-height filled bitmap covers it.
        if(backgroundBitmap != null){
            canvas.drawBitmap(backgroundBitmap, getWidth() - originalBmp.getWidth(), 0, backgroundPaint);
        }

        if(progressBitmap != null){
            canvas.drawBitmap(progressBitmap, getWidth() - originalBmp.getWidth(), originalBmp.getHeight() - progressHeight, progressPaint);
        }
    }

    /**
     * ObjectAnimator reads the start value of an "independence" animation through this getter.
     */
    public int getIndependence() {
        return independence;
    }

    public void setIndependence(int independence) {
        this.independence = independence;

        // Example: an icon 200 px high and a value of 25 give progressHeight 50 and heightLeft
        // 150, so the top slice is rows 0 to 149 and the filled slice is rows 150 to 199.
        progressHeight = originalBmp.getHeight() * (independence / 100f);
        int heightLeft = (int)(originalBmp.getHeight() - progressHeight);

        // Bitmap.createBitmap rejects a zero height, which is why values of 100 and above take
        // their own branch and 0 leaves progressBitmap null. A negative value would make
        // heightLeft exceed the icon height, which createBitmap also rejects.
        if(independence < 100){
            backgroundBitmap = Bitmap.createBitmap(originalBmp,0, 0, originalBmp.getWidth(), heightLeft);

            if(independence > 0){
                progressBitmap = Bitmap.createBitmap(originalBmp, 0,heightLeft, originalBmp.getWidth(), (int)progressHeight);
            } else {
                progressBitmap = null;
            }
        } else {
            progressBitmap = Bitmap.createBitmap(originalBmp, 0,0, originalBmp.getWidth(), originalBmp.getHeight());
        }
        invalidate();
    }
}
