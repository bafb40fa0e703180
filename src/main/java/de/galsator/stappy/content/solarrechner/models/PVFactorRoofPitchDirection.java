/*
 * Holds three integers, nominal_power, production and factor, which Jackson reads from one
 * direction entry of PVFactorRoofPitch.
 */
package de.galsator.stappy.content.solarrechner.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PVFactorRoofPitchDirection {

    /**
     * Fields start at 0, so a key missing from the JSON reads as 0 rather than causing a failure.
     */
    @JsonProperty("nominal_power")
    private int nominal_power = 0;

    @JsonProperty("production")
    private int production = 0;

    @JsonProperty("factor")
    private int factor = 0;

    public int getNominal_power() {
		return nominal_power;
	}

	public void setNominal_power(int nominal_power) {
		this.nominal_power = nominal_power;
	}

	public int getProduction() {
		return production;
	}

	public void setProduction(int production) {
		this.production = production;
	}

	public int getFactor() {
		return factor;
	}

	public void setFactor(int factor) {
		this.factor = factor;
	}
}
