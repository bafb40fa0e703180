/*
 * Top level of the weather JSON as bound by Jackson: the user string, empty if absent, and the
 * list of data entries, null if absent.
 */
package de.galsator.stappy.core.objects.weather;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StappyWeatherResponse {

    @JsonProperty("user")
    private String user = "";
    @JsonProperty("data")
    private ArrayList<StappyWeatherData> data;

    public String getUser() {
        return user;
    }

    public ArrayList<StappyWeatherData> getData() {
        return data;
    }
}
