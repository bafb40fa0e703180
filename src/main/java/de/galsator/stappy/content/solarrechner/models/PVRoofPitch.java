/*
 * Jackson model with ten text values for roof pitches from 0 to 45 degrees in 5-degree steps, each
 * under a key such as zero_degree or twenty_five_degree. Unknown keys are ignored, and a pitch
 * missing from the JSON leaves its field null.
 */
package de.galsator.stappy.content.solarrechner.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class PVRoofPitch {

    /**
     * Keys spell out the angle in words. A pitch between steps, for example 12 degrees, has no
     * field of its own, so callers must first pick one of these ten.
     */
    @JsonProperty("zero_degree")
    private String zero_degree;

	@JsonProperty("five_degree")
    private String five_degree;

    @JsonProperty("ten_degree")
    private String ten_degree;

    @JsonProperty("fifteen_degree")
    private String fifteen_degree;

    @JsonProperty("twenty_degree")
    private String twenty_degree;

    @JsonProperty("twenty_five_degree")
    private String twenty_five_degree;

    @JsonProperty("thirty_degree")
    private String thirty_degree;

    @JsonProperty("thirty_five_degree")
    private String thirty_five_degree;

    @JsonProperty("forty_degree")
    private String forty_degree;

    /**
     * 45 degrees is the largest pitch with a field; nothing here holds a steeper roof.
     */
    @JsonProperty("forty_five_degree")
    private String forty_five_degree;

    /**
     * Each getter returns the stored string unchanged, or null if the key was absent; none of them
     * converts it to a number.
     */
    public String getZero_degree() {
        return zero_degree;
    }

    /**
     * Setters overwrite without checks and accept null or any text.
     */
    public void setZero_degree(String zero_degree) {
        this.zero_degree = zero_degree;
    }

    public String getFive_degree() {
        return five_degree;
    }

    public void setFive_degree(String five_degree) {
        this.five_degree = five_degree;
    }

    public String getTen_degree() {
        return ten_degree;
    }

    public void setTen_degree(String ten_degree) {
        this.ten_degree = ten_degree;
    }

    public String getFifteen_degree() {
        return fifteen_degree;
    }

    public void setFifteen_degree(String fifteen_degree) {
        this.fifteen_degree = fifteen_degree;
    }

    public String getTwenty_degree() {
        return twenty_degree;
    }

    public void setTwenty_degree(String twenty_degree) {
        this.twenty_degree = twenty_degree;
    }

    public String getTwenty_five_degree() {
        return twenty_five_degree;
    }

    public void setTwenty_five_degree(String twenty_five_degree) {
        this.twenty_five_degree = twenty_five_degree;
    }

    public String getThirty_degree() {
        return thirty_degree;
    }

    public void setThirty_degree(String thirty_degree) {
        this.thirty_degree = thirty_degree;
    }

    public String getThirty_five_degree() {
        return thirty_five_degree;
    }

    public void setThirty_five_degree(String thirty_five_degree) {
        this.thirty_five_degree = thirty_five_degree;
    }

    public String getForty_degree() {
        return forty_degree;
    }

    public void setForty_degree(String forty_degree) {
        this.forty_degree = forty_degree;
    }

    public String getForty_five_degree() {
        return forty_five_degree;
    }

    public void setForty_five_degree(String forty_five_degree) {
        this.forty_five_degree = forty_five_degree;
    }
}
