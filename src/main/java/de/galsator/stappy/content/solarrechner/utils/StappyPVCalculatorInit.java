/*
 * Binds a JSON object of PV calculator start values to fields through Jackson. Nested objects are
 * mapped to the PV model classes, and plain numbers and strings are kept as given. Keys not
 * declared here are ignored instead of failing the read, and an absent key leaves its field null
 * or 0. The raw JSON can be kept alongside in jsonString, which Jackson skips and only
 * setJsonString fills.
 */
package de.galsator.stappy.content.solarrechner.utils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.galsator.stappy.content.solarrechner.models.PVElectricity;
import de.galsator.stappy.content.solarrechner.models.PVFactorRoofPitch;
import de.galsator.stappy.content.solarrechner.models.PVFactors;
import de.galsator.stappy.content.solarrechner.models.PVProduction;
import de.galsator.stappy.content.solarrechner.models.PVRoofPitch;

import java.io.Serializable;

/**
 * Used as identifier for the data needed for the pv initialization values
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StappyPVCalculatorInit implements Serializable{

    /**
     * Stored as a String; a missing key leaves it null.
     */
    @JsonProperty("rated_power_per_module")
    private String ratedPowerPerModul;

    /**
     * Nested model objects travel with Java serialization of this class, so each must itself be
     * Serializable.
     */
    @JsonProperty("roof_pitch")
    private PVRoofPitch roofPitch;

    @JsonProperty("factor_roof_pitch")
    private PVFactorRoofPitch factorRoofPitch;

    @JsonProperty("increasing_factors")
    private PVFactors factors;

    @JsonProperty("production_per_kwp")
    private PVProduction production;

    @JsonProperty("feed_in_tariff")
    private String feedInTariff;

    /**
     * Jackson matches this key character for character, so changing its spelling would leave the
     * field at 0 on every read.
     */
    @JsonProperty("electrictiy_price_increase")
    private int electricityPriceIncrease;

    @JsonProperty("green_electricity")
    private String greenElectricity;

    /**
     * An int field: when the key is absent it stays 0, not null.
     */
    @JsonProperty("average_emission")
    private int averageEmission;
    
    @JsonProperty("consume_electricity_at_noon")
    private PVElectricity electricity;

    /**
     * Not transient, so Java serialization still carries the raw JSON even though Jackson skips
     * it.
     */
    @JsonIgnore
    private String jsonString = "";

    public PVProduction getProduction() {
        return this.production;
    }

    public void setProduction(PVProduction production) {
        this.production = production;
    }

    public PVFactors getFactors() {
        return this.factors;
    }

    public void setFactors(PVFactors factors) {
        this.factors = factors;
    }

    public PVElectricity getElectricity() {
        return electricity;
    }

    public void setElectricity(PVElectricity electricity) {
        this.electricity = electricity;
    }

    public PVRoofPitch getRoofPitch() {
        return roofPitch;
    }

    public void setRoofPitch(PVRoofPitch roofPitch) {
        this.roofPitch = roofPitch;
    }

    public PVFactorRoofPitch getFactorRoofPitch() {
        return factorRoofPitch;
    }

    public void setFactorRoofPitch(PVFactorRoofPitch factorRoofPitch) {
        this.factorRoofPitch = factorRoofPitch;
    }

    /**
     * Empty string until setJsonString is called.
     */
    public String getJsonString() {
        return jsonString;
    }

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }

    public String getRatedPowerPerModul() {
        return ratedPowerPerModul;
    }

    public void setRatedPowerPerModul(String ratedPowerPerModul) {
        this.ratedPowerPerModul = ratedPowerPerModul;
    }

    /**
     * Returns 0 when the JSON had no matching key.
     */
    public int getElectricityPriceIncrease() {
        return electricityPriceIncrease;
    }

    public void setElectricityPriceIncrease(int electricityPriceIncrease) {
        this.electricityPriceIncrease = electricityPriceIncrease;
    }

    public  String getGreenElectricity() {
        return greenElectricity;
    }

    public void setGreenElectricity(String greenElectricity) {
        this.greenElectricity = greenElectricity;
    }

    public int getAverageEmission() {
        return averageEmission;
    }

    public void setAverageEmission(int averageEmission) {
        this.averageEmission = averageEmission;
    }

    /**
     * Null when the feed_in_tariff key was missing from the JSON.
     */
    public String getFeedInTariff() {
        return feedInTariff;
    }

    public void setFeedInTariff(String feedInTariff) {
        this.feedInTariff = feedInTariff;
    }


}
