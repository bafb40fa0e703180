package de.galsator.stappy.core.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One entry of a "regions" list. Only the id is kept; it stays -1 when the key is absent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StappyRegion implements Serializable {
    @JsonProperty("id")
    private long regionid = -1L;

    public long getRegionid() {
        return regionid;
    }
}
