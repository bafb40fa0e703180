package de.galsator.stappy.content.oepnv.standard.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The locations found for a search term. Jackson reads it from a whole location.name answer,
 * {"stopLocationOrCoordLocation":[{"StopLocation":{…}},{"CoordLocation":{…}}]}, unwrapping every
 * entry into a Location. The list starts empty, so mappers may add to it directly.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LocationContainer implements Serializable {

    @JsonIgnore
    private List<Location> locations = new ArrayList<>();

    public List<Location> getLocations() {
        return locations;
    }

    /**
     * Each entry holds one location under its kind ("StopLocation" or "CoordLocation"); both kinds
     * are read as Location and added in answer order.
     */
    @JsonProperty("stopLocationOrCoordLocation")
    private void setStopLocationOrCoordLocation(List<Map<String, Location>> entries) {
        for (Map<String, Location> entry : entries) {
            locations.addAll(entry.values());
        }
    }

    @Override
    public String toString() {
        return "LocationContainer{" +
                "locations=" + locations +
                '}';
    }
}
