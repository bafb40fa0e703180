/*
 * Serializable container for one journey's stops, names and directions, kept as three separate
 * lists. The constructor starts each list empty, so the getters return non-null lists until a
 * setter replaces one. The setters store the given list itself, and the getters return the live
 * list rather than a copy.
 */
package de.galsator.stappy.content.oepnv.standard.model;

import java.io.Serializable;
import java.util.ArrayList;

public class JourneyDetail implements Serializable {

    private ArrayList<JourneyDetailStop> stops;
    private ArrayList<JourneyDetailName> names;
    private ArrayList<JourneyDetailDirection> directions;

    public JourneyDetail() {
        stops = new ArrayList<JourneyDetailStop>();
        names = new ArrayList<JourneyDetailName>();
        directions = new ArrayList<JourneyDetailDirection>();
    }

    public ArrayList<JourneyDetailStop> getStops() {
        return stops;
    }

    public ArrayList<JourneyDetailName> getNames() {
        return names;
    }

    public ArrayList<JourneyDetailDirection> getDirections() {
        return directions;
    }

    public void setStops(ArrayList<JourneyDetailStop> stops) {
        this.stops = stops;
    }

    public void setNames(ArrayList<JourneyDetailName> names) {
        this.names = names;
    }

    public void setDirections(ArrayList<JourneyDetailDirection> directions) {
        this.directions = directions;
    }
}
