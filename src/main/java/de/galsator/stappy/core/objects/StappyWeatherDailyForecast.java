/*
 * Carries one day of a weather forecast as a mutable bean that the list shows as an
 * IStappyContentItem. All values are filled in through setters after construction. Text fields
 * start empty and numbers start at zero, so getters return null only if a setter was given null.
 * The cell type and the category id are the parts the list reads through the interface.
 */
package de.galsator.stappy.core.objects;

/**
 * The forecast of one day. timestamp is in milliseconds; getCategoryId returns the normalized
 * day it belongs to (set through setCategoryId), which the event list matches with its day
 * headers. Values are texts as the weather answer sends them; icon is the weather symbol code and
 * windDirection is in degrees.
 */
public class StappyWeatherDailyForecast implements IStappyContentItem {
    /**
     * Stays 0L, the epoch start, until setTimestamp is called.
     */
    private long timestamp = 0L;
    /**
     * Temperatures and the other text values below are stored as given, with no parsing or unit
     * change; an empty text means nothing was set.
     */
    private String tempHigh = "";
    private String tempLow = "";
    private String humidity = "";
    private String precipitation = "";
    private String windSpeed = "";
    private String visibility = "";
    private String snowAllday = "";
    private String sunrise = "";
    private String sunset = "";
    private int icon = 0;
    private String iconSki = "";
    /**
     * Kept as given with no range check, so values outside 0 to 359 are stored unchanged.
     */
    private int windDirection = 0;
    private String description = "";
    /**
     * Read and written through the IStappyContentItem methods; empty until setCellType is called.
     */
    private String cellType = "";
    /**
     * Has no initializer, so it reads 0 until setCategoryId is called.
     */
    private long categoryId;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getTempHigh() {
        return tempHigh;
    }

    public void setTempHigh(String tempHigh) {
        this.tempHigh = tempHigh;
    }

    public String getTempLow() {
        return tempLow;
    }

    public void setTempLow(String tempLow) {
        this.tempLow = tempLow;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public String getPrecipitation() {
        return precipitation;
    }

    public void setPrecipitation(String precipitation) {
        this.precipitation = precipitation;
    }

    public String getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(String windSpeed) {
        this.windSpeed = windSpeed;
    }

    public String getVisibility() {
        return visibility;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    public void setSnowAllday(String snowAllday) {
        this.snowAllday = snowAllday;
    }

    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }

    public void setSunset(String sunset) {
        this.sunset = sunset;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getIconSki() {
        return iconSki;
    }

    public void setIconSki(String iconSki) {
        this.iconSki = iconSki;
    }

    public int getWindDirection() {
        return windDirection;
    }

    public void setWindDirection(int windDirection) {
        this.windDirection = windDirection;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getCellType() {
        return cellType;
    }

    @Override
    public void setCellType(String cellType) {
        this.cellType = cellType;
    }

    @Override
    public long getCategoryId() {
        return categoryId;
    }

    /**
     * The int argument is widened to the long field, so only values within the int range can be
     * stored through this setter.
     */
    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }
}
