/*
 * Represents a location of one of three kinds given by LocationType: an address (the default), a
 * stop, or a coordinate from reverse geocoding. Jackson fills the id, name, lat and lon from JSON,
 * ignoring unknown properties. The kind, the cell type and the optional PlaceElem are set in code.
 * Through IStappyContentItem it also serves as a list item, which
 * LocationFinderResultViewHolderBinder shows by its name.
 */
package de.galsator.stappy.content.oepnv.standard.model;

import android.support.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.galsator.stappy.core.objects.IStappyContentItem;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Location implements Serializable, IStappyContentItem {
    /**
     * Default cell type returned by getCellType until setCellType replaces it.
     */
    private String cellType = "CellType.Fahrplan.Location";
    private LocationType locationType = LocationType.ADDRESS;
    @JsonProperty("id")
    private String locationID;
    @JsonProperty("name")
    private String locationName;
    @JsonProperty("lat")
    private double latitude;
    @JsonProperty("lon")
    private double longitude;
    private PlaceElem placeElem;

    /**
     * Package-private, so only classes in the model package can build a location with an id and
     * coordinates in one step.
     */
    Location(String locationID, String locationName, double latitude,
                    double longitude) {
        this.locationID = locationID;
        this.locationName = locationName;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Builds a location from a name only, with no id and both coordinates set to 0.
     */
    public Location(String locationName) {
        this.locationID = null;
        this.locationName = locationName;
        this.latitude = 0;
        this.longitude = 0;
    }

    /**
     * Lets Jackson create an empty object and then fill the annotated fields.
     */
    public Location() {
    }

    @Nullable
    public PlaceElem getPlaceElem() {
        return placeElem;
    }

    public void setPlaceElem(PlaceElem placeElem) {
        this.placeElem = placeElem;
    }

    public LocationType getLocationType() {
        return locationType;
    }

    public void setLocationType(LocationType locationType) {
        this.locationType = locationType;
    }

    public String getLocationID() {
        return locationID;
    }

    public String getLocationName() {
        return locationName;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Always 0; a location keeps no distance.
     */
    public int getDistance() {
        return 0;
    }

    public void setLocationID(String locationID) {
        this.locationID = locationID;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public void setCellType(String cellType) {
        this.cellType = cellType;
    }

    @Override
    public String getCellType() {
        return cellType;
    }

    @Override
    public long getCategoryId() {
        return 0;
    }

    @Override
    public String toString() {
        return "Location{" +
                "locationID='" + locationID + '\'' +
                ", locationName='" + locationName + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", cellType='" + cellType + '\'' +
                ", locationType=" + locationType +
                ", placeElem=" + placeElem +
                '}';
    }

    /**
     * Each constant carries a short string returned by getString; for example, STOP gives "stop"
     * and ADDRESS_FROM_REVERSE_GEOCODE gives "coord".
     */
    public enum LocationType {
        ADDRESS("address"), STOP("stop"), ADDRESS_FROM_REVERSE_GEOCODE("coord");
        final String type;

        LocationType(String typeString) {
            type = typeString;
        }

        public String getString() {
            return type;
        }
    }
}
