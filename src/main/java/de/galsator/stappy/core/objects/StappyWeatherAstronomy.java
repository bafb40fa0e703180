/*
 * Holds sunrise and sunset for one day, each both as a timestamp and as hour and minute texts that
 * are set independently.
 */
package de.galsator.stappy.core.objects;

/**
 * Sunrise and sunset of one day: the timestamps and the hour and minute as texts.
 */
public class StappyWeatherAstronomy {
    /**
     * Stays 0 until set. Setting a timestamp does not fill its hour or minute texts, so callers
     * set all three.
     */
    private long sunriseTimestamp = 0L;
    private String sunriseHour = "";
    private String sunriseMinute = "";
    private long sunsetTimestamp = 0L;
    private String sunsetHour = "";
    private String sunsetMinute = "";

    public void setSunriseTimestamp(long sunriseTimestamp) {
        this.sunriseTimestamp = sunriseTimestamp;
    }

    public void setSunriseHour(String sunriseHour) {
        this.sunriseHour = sunriseHour;
    }

    public void setSunriseMinute(String sunriseMinute) {
        this.sunriseMinute = sunriseMinute;
    }

    public void setSunsetTimestamp(long sunsetTimestamp) {
        this.sunsetTimestamp = sunsetTimestamp;
    }

    public void setSunsetHour(String sunsetHour) {
        this.sunsetHour = sunsetHour;
    }

    public void setSunsetMinute(String sunsetMinute) {
        this.sunsetMinute = sunsetMinute;
    }
}
