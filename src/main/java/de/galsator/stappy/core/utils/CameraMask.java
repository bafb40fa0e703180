/*
 * A view whose only drawing is one rounded rectangle painted with the CLEAR transfer mode at fixed
 * pixel coordinates.
 */
package de.galsator.stappy.core.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import de.galsator.stappy.R;

public class CameraMask extends View {

    //region view related
    private Paint mOverlayPaint;

    private RectF mRect;
    //endregion

    //region constructors
    public CameraMask(Context context) {
        super(context);
        init(context);
    }

    public CameraMask(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CameraMask(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    //endregion

    private void init(Context context) {
        mOverlayPaint = new Paint();

        int overlayColor = ContextCompat.getColor(context, R.color.black_transparent);
        mOverlayPaint.setColor(overlayColor);
        mOverlayPaint.setAntiAlias(true);
        // CLEAR sets the covered destination pixels to zero whatever the paint color, so the
        // overlay color does not show inside the shape.
        mOverlayPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        //Find device dimensions
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        float heightCenter = size.y/2;

        // The rectangle spans x 100 to 500 and y 100 to 200 in view pixels, 400 by 100, whatever
        // the display size.
        mRect = new RectF(100, 100, 500, 200);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Corner radii are 10 px on both axes.
        canvas.drawRoundRect(mRect, 10, 10, mOverlayPaint);
    }



}
