package de.galsator.stappy.content.oepnv.standard.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One entry of "address_components" of a Google reverse geocoding answer: its long name and the
 * types it has ("locality", "political", …).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GoogleReverseGeocodedLocation implements Serializable {
    @JsonProperty("long_name")
    private String long_name = "";
    @JsonProperty("types")
    private ArrayList<String> types = new ArrayList<>();

    public String getLong_name() {
        return long_name;
    }

    public ArrayList<String> getTypes() {
        return types;
    }
}
