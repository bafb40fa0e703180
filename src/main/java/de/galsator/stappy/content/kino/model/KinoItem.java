/*
 * Holds one cinema as Jackson reads it by field name from the cinema answers, with unknown keys
 * skipped. Absent keys leave the "" and empty-list defaults, so one type serves answers with and
 * without show times.
 */
package de.galsator.stappy.content.kino.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import de.galsator.stappy.core.objects.IStappyContentItem;

import java.util.ArrayList;

/**
 * One cinema of the cinema answers: id, name, position as decimal strings ("lat", "lng"), the
 * distance text in km and, in the cinemas-for-a-film answer, the show times ("HH:mm:ss").
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class KinoItem implements IStappyContentItem {
    private String id = "";
    private String name = "";
    private String lat = "";
    private String lng = "";
    /**
     * The distance stays the server's text; nothing here converts it or checks its unit.
     */
    private String distance = "";
    /**
     * Starts empty, so a cinema without times gives no entries rather than null. setTimes keeps
     * the passed list itself, so later changes to that list show here.
     */
    private ArrayList<String> times = new ArrayList<String>();
    /**
     * This field is not read from JSON and stays "" until setCellType runs.
     */
    @JsonIgnore
    private String cellType = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public ArrayList<String> getTimes() {
        return times;
    }

    public void setTimes(ArrayList<String> times) {
        this.times = times;
    }

    @Override
    public String getCellType() {
        return cellType;
    }

    @Override
    public void setCellType(String cellType) {
        this.cellType = cellType;
    }

    @Override
    public long getCategoryId() {
        return 0;
    }
}
