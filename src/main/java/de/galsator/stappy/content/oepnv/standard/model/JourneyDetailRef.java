package de.galsator.stappy.content.oepnv.standard.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Reference to the journey of a departure ("JourneyDetailRef" of a departure board entry); its
 * "ref" is sent back to get the journey's stops.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class JourneyDetailRef implements Serializable {
    @JsonProperty("ref")
    private String ref;

    public String getRef() {
        return ref;
    }
}
