/*
 * Holds the list of connections that Jackson reads from the Trip key, and can hand them out as a
 * list typed by the content-item interface so they can be shown as list rows.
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
public class TripContainer implements Serializable {

    @JsonProperty("Trip")
    private List<Trip> trips;

    public List<Trip> getTrips() {
        return trips;
    }

    public void setTrips(List<Trip> trips) {
        this.trips = trips;
    }

    /**
     * Returns null, not an empty list, when no trips were set. Otherwise it returns a new list
     * with the same trip objects in the same order.
     */
    public ArrayList<IStappyContentItem> getTripsAsStappyItems() {
        ArrayList<IStappyContentItem> items = null;

        if(trips != null) {
            items = new ArrayList<>();
            Iterator tripIterator = trips.iterator();

            while (tripIterator.hasNext()) {
                Trip trip = (Trip) tripIterator.next();
                items.add(trip);
            }
        }

        return items;
    }

}
