/*
 * One entry of a weather response, bound by Jackson: a parameter name and the list of coordinate
 * points it holds values for. Unknown JSON fields are ignored.
 */
package de.galsator.stappy.core.objects.weather;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StappyWeatherData {

    @JsonProperty("coordinates")
    private ArrayList<StappyWeatherDataCoordinates> coordinates;
    @JsonProperty("parameter")
    private String parameter = "";

    public String getParameter() {
        return parameter;
    }

    public ArrayList<StappyWeatherDataCoordinates> getCoordinates() {
        return coordinates;
    }
}
