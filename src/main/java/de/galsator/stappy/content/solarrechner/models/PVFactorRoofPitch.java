/*
 * Jackson model that nests one PVFactorRoofPitchDirection object under each of five keys: east,
 * south, south_east, south_west and west. These are the same direction keys that PVProduction
 * reads as plain integers. Unknown keys are skipped.
 */
package de.galsator.stappy.content.solarrechner.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PVFactorRoofPitch {


    /**
     * A key absent from the JSON leaves its field null, so callers must check for null before
     * reading nominal power, production or factor.
     */
    @JsonProperty("east")
    private PVFactorRoofPitchDirection east;

    @JsonProperty("south")
    private PVFactorRoofPitchDirection south;

    @JsonProperty("south_east")
    private PVFactorRoofPitchDirection south_east;

    @JsonProperty("south_west")
    private PVFactorRoofPitchDirection south_west;

    @JsonProperty("west")
    private PVFactorRoofPitchDirection west;



    /**
     * Getters and setters use the underscore field names, but Jackson still maps by the annotated
     * keys.
     */
    public PVFactorRoofPitchDirection getWest() {
		return west;
	}

	public void setWest(PVFactorRoofPitchDirection west) {
		this.west = west;
	}

	public PVFactorRoofPitchDirection getSouth_west() {
		return south_west;
	}

	public void setSouth_west(PVFactorRoofPitchDirection south_west) {
		this.south_west = south_west;
	}

	public PVFactorRoofPitchDirection getSouth() {
		return south;
	}

	public void setSouth(PVFactorRoofPitchDirection south) {
		this.south = south;
	}

	public PVFactorRoofPitchDirection getSouth_east() {
		return south_east;
	}

	public void setSouth_east(PVFactorRoofPitchDirection south_east) {
		this.south_east = south_east;
	}

	public PVFactorRoofPitchDirection getEast() {
		return east;
	}

	public void setEast(PVFactorRoofPitchDirection east) {
		this.east = east;
	}
}
