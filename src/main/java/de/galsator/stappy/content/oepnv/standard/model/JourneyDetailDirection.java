package de.galsator.stappy.content.oepnv.standard.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One "Direction" entry of a journey detail (direction text per stop range). The app keeps the
 * list but reads nothing from it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class JourneyDetailDirection implements Serializable {
}
