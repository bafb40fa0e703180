/*
 * Binds a search response whose content key holds StappySearchAngebot entries; only that list has
 * accessors.
 */
package de.galsator.stappy.core.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StappySearchAngebotResponse {

    /**
     * With no annotation or accessor, this field is not bound under Jackson's default visibility,
     * and the key is skipped.
     */
    private boolean success;
    @JsonProperty("pages")
    private StappyPage pages = new StappyPage();

    @JsonProperty("content")
    private ArrayList<StappySearchAngebot> angebote = new ArrayList<StappySearchAngebot>();


    public ArrayList<StappySearchAngebot> getAngebote() {
        return angebote;
    }

    public void setAngebote(ArrayList<StappySearchAngebot> angebote) {
        this.angebote = angebote;
    }

}
