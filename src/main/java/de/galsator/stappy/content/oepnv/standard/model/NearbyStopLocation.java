/*
 * Models a stop near a position. Jackson reads it from a "StopLocation" JSON object, and it can
 * also be built from GK coordinates. The GK setters shift their inputs by fixed offsets and store
 * the results. calculateWGS84Coordinates then converts that pair with GKtoWGS84Transformations
 * into latitude and longitude, so both GK setters must run before it. setPlaceElem also records
 * its argument in a static field that all instances share, readable through getLastPlaceElem.
 */
package de.galsator.stappy.content.oepnv.standard.model;

import android.support.annotation.Nullable;
import android.support.v4.util.Pair;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.galsator.stappy.content.oepnv.geo.GKtoWGS84Transformations;

import java.io.Serializable;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NearbyStopLocation implements Serializable {

    /**
     * Fixed corrections used only by the GK setters; their arithmetic is traced at those setters.
     */
    public static final double POTSDAM_X_OFFSET = -77.5075;
    public static final double POTSDAM_Y_OFFSET = 112.603;
    public static final double BADENOVA_OFFSET = 6160000;
    @Nullable
    private static PlaceElem lastPlaceElem;
    private String locationID;
    private String locationName;
    private double latitude;
    private double longitude;
    private int distance;
    private int weight;
    @Nullable
    private Double xCoordinateGKPotsdam;
    @Nullable
    private Double yCoordinateGKPotsdam;
    @Nullable
    private String stopNameWithPlace;
    @Nullable
    private PlaceElem placeElem;
    @Nullable
    private NameElem nameElem;

    public NearbyStopLocation() {
    }

    public NearbyStopLocation(String locationID, String locationName, double latitude,
                              double longitude) {
        this.locationID = locationID;
        this.locationName = locationName;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Nullable
    public static PlaceElem getLastPlaceElem() {
        return lastPlaceElem;
    }

    /**
     * Jackson passes the "StopLocation" object as a map. A missing key leaves its field unchanged.
     * lat, lon, dist and weight may arrive as any Number type.
     */
    @JsonProperty("StopLocation")
    private void setStopLocation(Map<String, Object> map) {

        if (map.containsKey("id"))
            locationID = (String) map.get("id");
        if (map.containsKey("name"))
            locationName = (String) map.get("name");
        // A value that is not a Number throws ClassCastException, and a key present with a null
        // value throws NullPointerException.
        if (map.containsKey("lat"))
            latitude = ((Number) map.get("lat")).doubleValue();
        if (map.containsKey("lon"))
            longitude = ((Number) map.get("lon")).doubleValue();
        // intValue truncates toward zero, so a dist of 12.7 becomes 12.
        if (map.containsKey("dist"))
            distance = ((Number) map.get("dist")).intValue();
        if (map.containsKey("weight"))
            weight = ((Number) map.get("weight")).intValue();
    }

    @Nullable
    public Double getxCoordinateGKPotsdam() {
        return xCoordinateGKPotsdam;
    }

    @Nullable
    public Double getyCoordinateGKPotsdam() {
        return yCoordinateGKPotsdam;
    }

    public String getLocationID() {
        return locationID;
    }

    public void setLocationID(String locationID) {
        this.locationID = locationID;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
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

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setXCoordinateGKPotsdam(double xCoordinateGKPotsdam) {
        // Stores x plus POTSDAM_X_OFFSET; for example, 1000.0 is stored as 922.4925.
        this.xCoordinateGKPotsdam = xCoordinateGKPotsdam + POTSDAM_X_OFFSET;
    }

    public void setYCoordinateGKPotsdam(double yCoordinateGKPotsdam) {
        // Stores BADENOVA_OFFSET minus y minus POTSDAM_Y_OFFSET, so a larger input gives a smaller
        // stored value. For example, y = 100000 is stored as 6160000 - 100000 - 112.603 =
        // 6059887.397.
        this.yCoordinateGKPotsdam = BADENOVA_OFFSET - yCoordinateGKPotsdam - POTSDAM_Y_OFFSET;
    }

    @Override
    public String toString() {
        return "NearbyStopLocation{" +
                "locationID='" + locationID + '\'' +
                ", locationName='" + locationName + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", distance=" + distance +
                ", weight=" + weight +
                '}';
    }

    /**
     * Converts the stored GK pair and overwrites latitude and longitude. If either GK coordinate
     * was never set, it throws a plain Exception whose message ends with the stop name.
     */
    public void calculateWGS84Coordinates() throws Exception {
        if (yCoordinateGKPotsdam != null && xCoordinateGKPotsdam != null) {
            Pair<Double, Double> p = GKtoWGS84Transformations.calculateWGS84Coordinates(xCoordinateGKPotsdam, yCoordinateGKPotsdam);
            setLatitude(p.first);
            setLongitude(p.second);
        } else {
            throw new Exception("GK coordinates null!" + locationName);
        }
    }


    @Nullable
    public String getStopNameWithPlace() {
        return stopNameWithPlace;
    }

    public void setStopNameWithPlace(@Nullable String stopNameWithPlace) {
        this.stopNameWithPlace = stopNameWithPlace;
    }

    @Nullable
    public PlaceElem getPlaceElem() {
        return placeElem;
    }

    /**
     * Also overwrites the shared static lastPlaceElem, so the most recent call on any instance
     * decides what getLastPlaceElem returns.
     */
    public void setPlaceElem(PlaceElem placeElem) {
        this.placeElem = placeElem;
        NearbyStopLocation.lastPlaceElem = placeElem;
    }

    @Nullable
    public NameElem getNameElem() {
        return nameElem;
    }

    public void setNameElem(NameElem nameElem) {
        this.nameElem = nameElem;
    }

    /**
     * Runs the same conversion as calculateWGS84Coordinates but checks nothing first, so both GK
     * setters must have run before it is called.
     */
    public void calculateGKCoordinates() {
        Pair<Double, Double> res = GKtoWGS84Transformations.calculateWGS84Coordinates(xCoordinateGKPotsdam, yCoordinateGKPotsdam);
        setLatitude(res.first);
        setLongitude(res.second);
    }
}
