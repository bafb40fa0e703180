/*
 * Binds a search response whose content key holds StappySearchStadtinfo entries, which are exposed
 * through getStadtinfos.
 */
package de.galsator.stappy.core.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StappySearchStadtinfoResponse {

    private boolean success;
    @JsonProperty("pages")
    private StappyPage pages = new StappyPage();

    /**
     * Starts empty, so a response without content yields an empty list rather than null;
     * getStadtinfos returns this list live.
     */
    @JsonProperty("content")
    private ArrayList<StappySearchStadtinfo> stadtinfos = new ArrayList<StappySearchStadtinfo>();


    public ArrayList<StappySearchStadtinfo> getStadtinfos() {
        return stadtinfos;
    }

    public void setStadtinfos(ArrayList<StappySearchStadtinfo> stadtinfos) {
        this.stadtinfos = stadtinfos;
    }


}
