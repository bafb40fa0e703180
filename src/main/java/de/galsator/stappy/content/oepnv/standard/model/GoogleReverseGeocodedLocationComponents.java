/*
 * Maps one entry of a Google reverse-geocoding "results" array: its formatted address, its place
 * id and its address components. Only the component list can be read, and it stays an empty list
 * when the JSON does not contain it.
 */
package de.galsator.stappy.content.oepnv.standard.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GoogleReverseGeocodedLocationComponents implements Serializable {

    @JsonProperty("formatted_address")
    private String formatted_address;
    @JsonProperty("address_components")
    private ArrayList<GoogleReverseGeocodedLocation> address_components = new ArrayList<>();
    @JsonProperty("place_id")
    private String place_id = "";


    public ArrayList<GoogleReverseGeocodedLocation> getAddress_components() {
        return address_components;
    }
}
