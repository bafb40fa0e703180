package de.galsator.stappy.content.oepnv.standard.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Entry of a stop-finder autocomplete answer. No backend in the tree fills it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StopFinder implements Serializable {
}
