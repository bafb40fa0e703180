/*
 * Models one selectable region on a picker map. Each region has a centre point, a short area-code
 * label and some descriptive data: name, coordinates as strings, image names, weather station and
 * index. The label is drawn with one of two anti-aliased paints, picked by the active flag. The
 * text size is kept as an unscaled base value and copied into both paints only by setTextScale, so
 * getTextSize, getWidth, getHeight and the hit box in overlaps all follow the last scale applied.
 */
package de.galsator.stappy.content.regionpicker;

import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;

import de.galsator.stappy.Logger;

public class Region {
    private static final String TAG = Region.class.getSimpleName();

    private String name;

    private float x;
    private float y;

    private long id;

    private String areaCode;
    private Paint activeTextColor;
    private Paint inactiveTextColor;
    private boolean active;
    /**
     * Base size before scaling; it has no effect on drawing until setTextScale multiplies it into
     * the paints.
     */
    private int textSize;

    private String longitude;
    private String latitude;

    private int index;

    private String imageResource;

    private String blurredImageResource;
    private String weatherStation;

    /**
     * This constructor leaves areaCode null, and getWidth, getTextWidth and overlaps all measure
     * it, so setAreaCode must be called before any of them.
     */
    public Region(int activeColor, int inactiveColor) {
        setTextColors(activeColor, inactiveColor);
    }

    public Region(float x, float y, String areaCode, int activeColor, int inactiveColor) {
        this.x = x;
        this.y = y;
        this.areaCode = areaCode;
        setTextColors(activeColor, inactiveColor);
    }

    /**
     * Creates two new paints, which drops any typeface or text size set earlier, so setTypeface
     * and setTextScale must be called again after this.
     */
    public void setTextColors(int activeColor, int inactiveColor) {
        activeTextColor = new Paint();
        activeTextColor.setColor(activeColor);
        activeTextColor.setAntiAlias(true);

        inactiveTextColor = new Paint();
        inactiveTextColor.setColor(inactiveColor);
        inactiveTextColor.setAntiAlias(true);
    }

    public void setTypeface(Typeface typeface) {
        activeTextColor.setTypeface(typeface);
        inactiveTextColor.setTypeface(typeface);
    }

    /**
     * Example: a textSize of 20 with a scaleRatio of 1.5 gives both paints a size of 30.
     */
    public void setTextScale(float scaleRatio) {
        activeTextColor.setTextSize(textSize * scaleRatio);
        inactiveTextColor.setTextSize(textSize * scaleRatio);
    }

    /**
     * Both paints always get the same size, so reading it from the active paint gives the same
     * value whichever paint is in use.
     */
    public float getTextSize() {
        return activeTextColor.getTextSize();
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public Paint getTextPaint() {
        if (active) {
            return activeTextColor;
        } else {
            return inactiveTextColor;
        }
    }

    /**
     * Tests an open rectangle centred on (x, y), so a point exactly on an edge misses. Example:
     * with x 100 and width 40, a clicked x must lie strictly between 80 and 120. The point must be
     * in the same coordinate space as x and y.
     */
    public boolean overlaps(PointF clickedPoint) {
        if (clickedPoint.x > x - getWidth() / 2 &&
                clickedPoint.x < x + getWidth() / 2 &&
                clickedPoint.y > y - getHeight() / 2 &&
                clickedPoint.y < y + getHeight() / 2) {
            Logger.getLogger().v(TAG, "overlap");
            return true;
        } else {
            return false;
        }
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    /**
     * For a code containing spaces, the width is that of the widest word, as if the words were
     * stacked. The measured width of "AA" is then added as a fixed margin. Example: words
     * measuring 30 and 10 give 30 plus the width of "AA".
     */
    public float getWidth() {
        float width = 0;

        if (areaCode.contains(" ")) {
            // Two spaces in a row produce an empty part, which measures 0 and so never raises the
            // maximum.
            String[] parts = areaCode.split(" ");
            for (String part : parts) {
                width = Math.max(width, getTextPaint().measureText(part));
            }
        } else {
            width = getTextPaint().measureText(areaCode);
        }

        float circleWidth = getTextPaint().measureText("AA");
        return width + circleWidth;
    }

    /**
     * Unlike getWidth, this measures the whole code including spaces and adds no margin.
     */
    public float getTextWidth() {
        return getTextPaint().measureText(areaCode);
    }

    /**
     * The height is three times the current scaled text size, so a size of 30 gives a hit box 90
     * tall.
     */
    public float getHeight() {
        return getTextSize() * 3;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public boolean getActive() {

        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getImageResource() {
        return imageResource;
    }

    public void setImageResource(String imageResource) {
        this.imageResource = imageResource;
    }

    public String getBlurredImageResource() {
        return blurredImageResource;
    }

    public void setBlurredImageResource(String blurredImageResource) {
        this.blurredImageResource = blurredImageResource;
    }

    public String getWeatherStation() {
        return weatherStation;
    }

    public void setWeatherStation(String weatherStation) {
        this.weatherStation = weatherStation;
    }
}
