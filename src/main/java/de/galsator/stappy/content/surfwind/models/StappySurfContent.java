package de.galsator.stappy.content.surfwind.models;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * Diese Klasse wird verwendet um die Surfdaten vorzubereiten
 */
public class StappySurfContent {

	/**
	 * Jackson binds these package-private fields through the annotations; the coordinates stay
	 * strings.
	 */
	@JsonProperty("lat") //$NON-NLS-1$
    String lat;

	@JsonProperty("lon") //$NON-NLS-1$
    String lon;

	@JsonProperty("dates") //$NON-NLS-1$
	ArrayList<StappySurfContentDates> dates;

}
