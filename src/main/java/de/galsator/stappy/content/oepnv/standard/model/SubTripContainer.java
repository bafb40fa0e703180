/*
 * Wraps the ordered list of legs that make up one trip; Jackson fills it from the Leg key. The
 * list can be read as-is, or copied into a list typed by the content-item interface so the legs
 * can be shown directly as list rows.
 */
package de.galsator.stappy.content.oepnv.standard.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.galsator.stappy.core.objects.IStappyContentItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@JsonIgnoreProperties(
        ignoreUnknown = true
)
public class SubTripContainer implements Serializable {

    /**
     * Starts as an empty list, so addTripStation works after the no-argument constructor; the
     * other constructor and the setter store whatever list they receive.
     */
    @JsonProperty("Leg")
    private List<SubTrip> tripStations = new ArrayList<>();

    public SubTripContainer() {
    }

    public SubTripContainer(List<SubTrip> tripStations) {
        this.tripStations = tripStations;
    }

    public List<SubTrip> getTripStations() {
        return tripStations;
    }

    public void setTripStations(List<SubTrip> tripStations) {
        this.tripStations = tripStations;
    }

    public void addTripStation(SubTrip tripStation) {
        this.tripStations.add(tripStation);
    }


    /**
     * Builds a new list holding the same leg objects in the same order, so adding to or removing
     * from the result leaves the container's list unchanged; an empty leg list gives an empty
     * result.
     */
    public ArrayList<IStappyContentItem> getTripStationsAsStappyItems() {

        ArrayList<IStappyContentItem> items = new ArrayList<>();

        Iterator tripIterator = tripStations.iterator();

        while (tripIterator.hasNext()) {
            SubTrip trip = (SubTrip) tripIterator.next();
            items.add(trip);
        }

        return items;
    }

    @Override
    public String toString() {
        return "SubTripContainer{" +
                "tripStations=" + tripStations +
                '}';
    }
}
