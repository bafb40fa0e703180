/*
 * Holds one parking garage record that Jackson fills from JSON, and exposes it both as a content
 * item and as a map cluster item. Jackson writes each annotated private field from the JSON key
 * named in its annotation, and no setters are needed for that. Coordinates come from the "lat" and
 * "lon" keys. getPosition turns them into a LatLng only when hasLocation accepts them, so cluster
 * code has to handle a null position.
 */
package de.galsator.stappy.content.parkhaus.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import de.galsator.stappy.core.objects.IStappyContentItem;

/**
 * Implements a "Parkhaus" content item
 */
public class HeidelbergParkhaus implements IStappyContentItem, ClusterItem {
    @JsonProperty("operatorId")
    private long operatorId;

    @JsonProperty("facilityId")
    private String facilityId;

    @JsonProperty("facilityName")
    private String facilityName;

    @JsonProperty("publicSpacesMax")
    private long publicSpacesMax;

    @JsonProperty("publicSpacesAvailable")
    private long publicSpacesAvailable;

    @JsonProperty("lon")
    private double longitude = 0.0;

    /**
     * Stays 0.0 when the JSON lacks "lat". If "lon" is also missing, hasLocation reports false.
     */
    @JsonProperty("lat")
    private double latitude = 0.0;

    // variables NOT coming from JSON file
    @JsonIgnore
    private String cellType = "parken";


    public long getOperatorId() {
        return this.operatorId;
    }

    public String getFacilityId() {
        return this.facilityId;
    }

    public String getFacilityName() {
        return this.facilityName;
    }

    public long getPublicSpacesMax() {
        return this.publicSpacesMax;
    }

    public long getPublicSpacesAvailable() {
        return this.publicSpacesAvailable;
    }


    @Override
    public String toString() {
        // Prints the JSON-bound ids and counts only; coordinates and cell type are left out.
        return "HeidelbergParkhaus {" +
                "operatorId=" + operatorId +
                ", facilityId='" + facilityId + '\'' +
                ", facilityName='" + facilityName + '\'' +
                ", publicSpacesMax=" + publicSpacesMax +
                ", publicSpacesAvailable=" + publicSpacesAvailable +
                '}';
    }

    // IStappyContentItem PART


    /**
     * For CONTENT page listview
     */
    @Override
    public String getCellType() {
        // Returns "parken" until setCellType is called, because JSON binding skips this field and
        // never overwrites its default.
        return cellType;
    }

    @Override
    public void setCellType(String cellType) {
        this.cellType = cellType;
    }

    /**
     * Can be used by CONTENTPAGE listing
     */
    @Override
    public long getCategoryId() {
        // Fixed at 0 for every instance, whatever the JSON held.
        return 0;
    }


    /**
     * Does this content item has defined geo coordinates?
     */
    public boolean hasLocation() {
        // Only the exact pair 0.0/0.0 counts as missing; lat 0.0 with lon 8.7 is still a location.
        return (latitude != 0.0 || longitude != 0.0);
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }


    @Override
    public LatLng getPosition() {
        // Returns null for a record without coordinates, so it is not placed at 0.0/0.0.
        if (hasLocation()) {
            return new LatLng(getLatitude(), getLongitude());
        } else {
            return null;
        }
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getSnippet() {
        return "";
    }
}
