/*
 * Jackson data holder for four text values keyed "yes", "different", "just_on_weekend" and "no";
 * unknown JSON keys are ignored instead of failing deserialization.
 */
package de.galsator.stappy.content.solarrechner.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class PVElectricity {
	

	@JsonProperty("yes")
	private String yes;

	@JsonProperty("different")
	private String different;

	@JsonProperty("just_on_weekend")
	private String just_on_weekend;
	
	@JsonProperty("no")
	private String no;
	
	public String getYes() {
		return yes;
	}
	public void setYes(String yes) {
		this.yes = yes;
	}
	public String getDifferent() {
		return different;
	}
	public void setDifferent(String different) {
		this.different = different;
	}
	public String getJust_on_weekend() {
		return just_on_weekend;
	}
	public void setJust_on_weekend(String just_on_weekend) {
		this.just_on_weekend = just_on_weekend;
	}
	public String getNo() {
		return no;
	}
	public void setNo(String no) {
		this.no = no;
	}
}
