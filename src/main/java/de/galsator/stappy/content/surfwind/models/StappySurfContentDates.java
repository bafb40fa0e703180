package de.galsator.stappy.content.surfwind.models;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Diese Klasse wird verwendet um die Surfdaten vorzubereiten
 */
public class StappySurfContentDates {

	/**
	 * Both date and value stay raw strings, and nothing is parsed here.
	 */
	@JsonProperty("date") //$NON-NLS-1$
    String date;

	@JsonProperty("value") //$NON-NLS-1$
    String value;

}
