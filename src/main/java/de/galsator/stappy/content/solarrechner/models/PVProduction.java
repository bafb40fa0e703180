/*
 * Jackson model with one integer per roof direction, keyed west, south_west, south, south_east and
 * east, matching the direction keys of PVFactorRoofPitch.
 */
package de.galsator.stappy.content.solarrechner.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PVProduction {

    /**
     * Each field defaults to 0, so a direction missing from the JSON reads as 0, the same as an
     * explicit 0.
     */
    @JsonProperty("west")
    private int west = 0;

    @JsonProperty("south_west")
    private int south_west = 0;

    @JsonProperty("south")
    private int south = 0;

    @JsonProperty("south_east")
    private int south_east = 0;

    @JsonProperty("east")
    private int east = 0;

    /**
     * Plain accessors; Jackson maps through the field annotations, not through these method names.
     */
    public int getWest() {
        return west;
    }

    public void setWest(int west) {
        this.west = west;
    }

    public int getSouth_west() {
        return south_west;
    }

    public void setSouth_west(int south_west) {
        this.south_west = south_west;
    }

    public int getSouth() {
        return south;
    }

    public void setSouth(int south) {
        this.south = south;
    }

    public int getSouth_east() {
        return south_east;
    }

    public void setSouth_east(int south_east) {
        this.south_east = south_east;
    }

    public int getEast() {
        return east;
    }

    public void setEast(int east) {
        this.east = east;
    }
}
