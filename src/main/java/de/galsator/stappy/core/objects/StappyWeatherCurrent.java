/*
 * Holds the current weather values for display. It has no @JsonProperty names, so when Jackson
 * reads it, each key binds to the setter of the same name and unknown keys are dropped.
 */
package de.galsator.stappy.core.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The current weather: texts as shown (temperature, humidity and precipitation with their
 * units where the helper adds them), the icon code, the wind direction in degrees and the time of
 * the observation in milliseconds.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StappyWeatherCurrent {
    private String temperature = "";
    private String humidity = "";
    private String precipitation = "";
    /**
     * Text like the other values, "" until set; unlike windDirection it is not a number.
     */
    private String windSpeed = "";
    private String description = "";
    /**
     * Numeric icon code; it stays 0 until set.
     */
    private int icon = 0;
    private int windDirection = 0;
    /**
     * Stays 0 until set, so a reader cannot tell an unset time from a real value of 0.
     */
    private long timestamp = 0L;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getWindDirection() {
        return windDirection;
    }

    public void setWindDirection(int windDirection) {
        this.windDirection = windDirection;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
