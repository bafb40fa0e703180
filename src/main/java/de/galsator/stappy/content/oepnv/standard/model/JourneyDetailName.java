package de.galsator.stappy.content.oepnv.standard.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One "Name" entry of a journey detail (line name, number and category per stop range). The app
 * keeps the list but reads nothing from it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class JourneyDetailName implements Serializable {
}
