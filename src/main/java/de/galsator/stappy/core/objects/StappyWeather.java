/*
 * Groups everything shown for one region's weather in one plain object with no Jackson binding:
 * the region name and coordinates, the current values and three forecast lists. Each list starts
 * empty, so a helper that leaves one unset still yields an empty list rather than null.
 */
package de.galsator.stappy.core.objects;

import java.util.ArrayList;

/**
 * The weather of one region as the app shows it: the current observation and the hourly and
 * daily forecasts, built by the weather helpers from the raw weather answer.
 */
public class StappyWeather {
    /**
     * Name and coordinates are texts and stay "" until set.
     */
    private String regionName = "";
    private String regionLatitude = "";
    private String regionLongitude = "";
    /**
     * Null when the answer had no current values.
     */
    private StappyWeatherCurrent currentObservations;
    /**
     * The setters store the list passed without copying, so later changes to that list show up
     * here.
     */
    private ArrayList<StappyWeatherDailyForecast> dailyForecasts = new ArrayList<StappyWeatherDailyForecast>();
    private ArrayList<StappyWeatherHourlyForecast> hourlyForecasts = new ArrayList<StappyWeatherHourlyForecast>();
    private ArrayList<StappyWeatherAstronomy> astronomyForecasts = new ArrayList<StappyWeatherAstronomy>();

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public void setRegionLatitude(String regionLatitude) {
        this.regionLatitude = regionLatitude;
    }

    public void setRegionLongitude(String regionLongitude) {
        this.regionLongitude = regionLongitude;
    }

    /**
     * Returns null when no current values were set, so callers check for null before reading its
     * fields.
     */
    public StappyWeatherCurrent getCurrentObservations() {
        return currentObservations;
    }

    public void setCurrentObservations(StappyWeatherCurrent currentObservations) {
        this.currentObservations = currentObservations;
    }

    public ArrayList<StappyWeatherDailyForecast> getDailyForecasts() {
        return dailyForecasts;
    }

    public void setDailyForecasts(ArrayList<StappyWeatherDailyForecast> dailyForecasts) {
        this.dailyForecasts = dailyForecasts;
    }

    public ArrayList<StappyWeatherHourlyForecast> getHourlyForecasts() {
        return hourlyForecasts;
    }

    public void setHourlyForecasts(ArrayList<StappyWeatherHourlyForecast> hourlyForecasts) {
        this.hourlyForecasts = hourlyForecasts;
    }

    public void setAstronomyForecasts(ArrayList<StappyWeatherAstronomy> astronomyForecasts) {
        this.astronomyForecasts = astronomyForecasts;
    }
}
