/*
 * Carries one hour of a weather forecast as a mutable bean that the list shows as an
 * IStappyContentItem. Values are set one by one after construction; texts start empty, and the
 * wind direction and icon start at zero. Unlike the daily forecast it holds no category, so its
 * category id is fixed.
 */
package de.galsator.stappy.core.objects;

/**
 * The forecast of one hour: hour and minute as texts, values as the weather answer sends them,
 * the weather symbol code and the wind direction in degrees.
 */
public class StappyWeatherHourlyForecast implements IStappyContentItem {
    /**
     * Hour and minute are kept as separate texts rather than as a time value, so any padding or
     * format comes from whoever sets them.
     */
    private String hour = "";
    private String min = "";
    private String temperature = "";
    private String humidity = "";
    private String precipitation = "";
    private String windSpeed = "";
    private int windDirection = 0;
    private int icon = 0;
    private String iconSki = "";
    private String description = "";
    /**
     * Read and written through the IStappyContentItem methods; empty until setCellType is called.
     */
    private String cellType = "";

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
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

    public int getWindDirection() {
        return windDirection;
    }

    public void setWindDirection(int windDirection) {
        this.windDirection = windDirection;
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
        // Always 0 for every hourly item, whatever else has been set.
        return 0;
    }
}
