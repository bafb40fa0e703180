/*
 * A coordinate point within a weather data entry, bound by Jackson from lat, lon and dates.
 * Latitude, longitude and the dates list stay null when absent, and unknown fields are skipped.
 */
package de.galsator.stappy.core.objects.weather;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StappyWeatherDataCoordinates {

    @JsonProperty("dates")
    private ArrayList<StappyWeatherDataCoordinatesDates> dates;
    @JsonProperty("lat")
    private Double latitude;
    @JsonProperty("lon")
    private Double longitude;

    public ArrayList<StappyWeatherDataCoordinatesDates> getDates() {
        return dates;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }
}
