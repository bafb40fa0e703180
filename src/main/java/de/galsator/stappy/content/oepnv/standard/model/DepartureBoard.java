/*
 * Holds the departures that Jackson reads from the JSON "Departure" array, and can hand them out
 * as generic content items for a list.
 */
package de.galsator.stappy.content.oepnv.standard.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.galsator.stappy.core.objects.IStappyContentItem;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DepartureBoard implements Serializable {

    @JsonProperty("Departure")
    private ArrayList<Departure> departures;

    /**
     * Starts with an empty list, so a board built here or by Jackson without a "Departure" key has
     * a non-null list.
     */
    public DepartureBoard() {
        departures = new ArrayList<Departure>();
    }

    public DepartureBoard(ArrayList<Departure> departures) {
        this.departures = departures;
    }

    public ArrayList<Departure> getDepartures() {
        return departures;
    }

    public void setDepartures(ArrayList<Departure> departures) {
        this.departures = departures;
    }

    /**
     * Builds a new list that holds the same departure objects in the same order, typed as
     * IStappyContentItem. It returns null, not an empty list, when departures has been set to
     * null.
     */
    public ArrayList<IStappyContentItem> getDeparturesAsStappyContentItems() {
        ArrayList<IStappyContentItem> items = null;
        if (departures != null) {
            items = new ArrayList<IStappyContentItem>();
            for (int i = 0; i < departures.size(); i++) {
                items.add(departures.get(i));
            }
        }
        return items;
    }

}
