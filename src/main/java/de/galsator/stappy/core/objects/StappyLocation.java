package de.galsator.stappy.core.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The "location" object of an event, offer or club: a place name and its address, "" when absent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StappyLocation implements Serializable {
    @JsonProperty("name")
    private String name = "";
    @JsonProperty("address")
    private String address = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
