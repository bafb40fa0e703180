/*
 * Binds a search response whose content key holds StappySearchEvent entries, which are exposed
 * through getEvents.
 */
package de.galsator.stappy.core.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StappySearchEventResponse {

    private boolean success;
    /**
     * Filled through its annotation, but no getter exposes it, so callers see only the event list.
     */
    @JsonProperty("pages")
    private StappyPage pages = new StappyPage();

    @JsonProperty("content")
    private ArrayList<StappySearchEvent> events = new ArrayList<StappySearchEvent>();


    public ArrayList<StappySearchEvent> getEvents() {
        return events;
    }

    public void setEvents(ArrayList<StappySearchEvent> events) {
        this.events = events;
    }

}
