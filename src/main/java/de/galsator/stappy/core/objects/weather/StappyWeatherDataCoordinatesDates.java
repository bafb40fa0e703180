/*
 * A single dated value at a coordinate, bound by Jackson; both are strings, with date defaulting
 * to empty and value to null when missing.
 */
package de.galsator.stappy.core.objects.weather;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StappyWeatherDataCoordinatesDates {

    @JsonProperty("date")
    private String date = "";
    @JsonProperty("value")
    private String value;

    public String getDate() {
        return date;
    }

    public String getValue() {
        return value;
    }
}
