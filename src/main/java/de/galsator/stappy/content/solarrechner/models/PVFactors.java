/*
 * Jackson model for four text values keyed two_percent through five_percent; keys it does not know
 * are ignored.
 */
package de.galsator.stappy.content.solarrechner.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class PVFactors {

	/**
	 * Values stay strings as read, and a missing key leaves its field null, so any numeric use
	 * needs a null check and parsing by the caller.
	 */
	@JsonProperty("two_percent")
	private String two_percent;

	@JsonProperty("three_percent")
	private String three_percent;

	@JsonProperty("four_percent")
	private String four_percent;

	@JsonProperty("five_percent")
	private String five_percent;

	
	public String getTwo_percent() {
		return two_percent;
	}

	public void setTwo_percent(String two_percent) {
		this.two_percent = two_percent;
	}

	public String getThree_percent() {
		return three_percent;
	}

	public void setThree_percent(String three_percent) {
		this.three_percent = three_percent;
	}

	public String getFour_percent() {
		return four_percent;
	}

	public void setFour_percent(String four_percent) {
		this.four_percent = four_percent;
	}

	public String getFive_percent() {
		return five_percent;
	}

	public void setFive_percent(String five_percent) {
		this.five_percent = five_percent;
	}
}
