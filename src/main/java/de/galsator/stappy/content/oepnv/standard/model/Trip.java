/*
 * Models one connection as a list of legs read from the LegList key, plus flags and summary
 * values. Most derived values walk that list: the change count, the first and last stop names, the
 * departure and arrival times, and the set of travel modes. The times come from the first leg's
 * start date and the last leg's end date, which each leg parses lazily. The connection row reads
 * these through getNumOfSwitches, getStartLocation, getDestinationLocation, the time getters and
 * getTypesOfTravel. All of these, like the change count, need a leg container to be present.
 */
package de.galsator.stappy.content.oepnv.standard.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.galsator.stappy.content.oepnv.standard.util.TransportationTypeHelper;
import de.galsator.stappy.core.objects.IStappyContentItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(
        ignoreUnknown = true
)
public class Trip implements Serializable, IStappyContentItem {

    private static final String TAG = Trip.class.getSimpleName();

    private boolean isActive;

    private long distance;
    private String publicDuration;
    private String individualDuration;
    private String routeIndex;
    private String cTime;
    private String vehicleTime;
    /**
     * -1 marks that no count was set, and getChangeNumber then derives it from the legs; any value
     * of 0 or more is returned as stored.
     */
    private int changeNumber = -1;
    private String cellType = "CellType.Fahrplan.Trip";

    private boolean isFavorite;

    @JsonProperty("LegList")
    private SubTripContainer subtripContainer;

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public long getDistance() {
        return distance;
    }

    public void setDistance(long distance) {
        this.distance = distance;
    }

    public String getPublicDuration() {
        return publicDuration;
    }

    public void setPublicDuration(String publicDuration) {
        this.publicDuration = publicDuration;
    }

    public String getIndividualDuration() {
        return individualDuration;
    }

    public void setIndividualDuration(String individualDuration) {
        this.individualDuration = individualDuration;
    }

    public String getRouteIndex() {
        return routeIndex;
    }

    public void setRouteIndex(String routeIndex) {
        this.routeIndex = routeIndex;
    }

    public String getcTime() {
        return cTime;
    }

    public void setcTime(String cTime) {
        this.cTime = cTime;
    }

    public void setVehicleTime(String vehicleTime) {
        this.vehicleTime = vehicleTime;
    }

    /**
     * The derived count is not cached and is recomputed on each call. Starting at the second leg,
     * it counts a change when the leg has a type (neither null nor the text "null") and its name
     * differs from the previous leg's name. For legs A, A, B it gives 1. For A, a leg with a null
     * type, then B, the middle leg is skipped but its name still becomes the comparison base, so B
     * counts and the result is 1.
     */
    public int getChangeNumber() {

        if (changeNumber >= 0) {
            return changeNumber;
        }

        int changes = 0;

        String lastTransportationName = "";

        for (int i = 0; i < subtripContainer.getTripStations().size(); i++) {
            SubTrip station = subtripContainer.getTripStations().get(i);

            if (i > 0 && station.getTransportationType() != null && !station.getTransportationType().equalsIgnoreCase("null") && !station.getTransportationName().equals(lastTransportationName)) {
                changes++;
            }

            lastTransportationName = station.getTransportationName();
        }

        return changes;
    }

    public void setChangeNumber(int changeNumber) {
        this.changeNumber = changeNumber;
    }

    /**
     * Returns null when there is no container or no legs; otherwise returns the first leg's parsed
     * start, which may itself be null if parsing failed.
     */
    public Date getDepartureDatetime() {
        if (subtripContainer != null) {
            List<SubTrip> tripStations = subtripContainer.getTripStations();
            if (tripStations != null && tripStations.size() > 0) {
                SubTrip subTrip = tripStations.get(0);
                return subTrip.getStartDate();
            }
        }
        return null;
    }

    /**
     * Same as departure, but uses the last leg's parsed end.
     */
    public Date getArrivalDatetime() {
        if (subtripContainer != null) {
            List<SubTrip> tripStations = subtripContainer.getTripStations();
            if (tripStations != null && tripStations.size() > 0) {
                SubTrip subTrip = tripStations.get(tripStations.size() - 1);
                return subTrip.getEndDate();
            }
        }
        return null;
    }

    @Override
    public String getCellType() {
        return cellType;
    }

    @Override
    public void setCellType(String cellType) {
        this.cellType = cellType;
    }

    @Override
    public long getCategoryId() {
        return 0;
    }

    public SubTripContainer getSubtripContainer() {
        return subtripContainer;
    }

    public void setSubtripContainer(SubTripContainer subtripContainer) {
        this.subtripContainer = subtripContainer;
    }

    @Override
    public String toString() {
        return "Trip{" +
                "cellType='" + cellType + '\'' +
                ", subtripContainer=" + subtripContainer +
                '}';
    }

    /**
     * Returns true for an empty leg list, because the loop never finds a leg that is not on foot;
     * it stops at the first such leg.
     */
    public boolean isEntirelyPedestrian() {
        boolean ret = true;
        for (SubTrip tripStation : subtripContainer.getTripStations()) {
            if (!TransportationTypeHelper.isPedestrian(tripStation.getTransportationType())) {
                ret = false;
                break;
            }
        }
        return ret;
    }

    /**
     * The trip as the connection row shows it: changes, first and last stop, times in seconds and
     * the means of travel (0 train, 1 walking, 2 bus, 3 bicycle, 4 car). Like getChangeNumber,
     * these need the leg list.
     */
    public int getNumOfSwitches() {
        return getChangeNumber();
    }

    public String getStartLocation() {
        List<SubTrip> legs = subtripContainer.getTripStations();
        // Returns an empty string when there are no legs; otherwise the origin name of the first
        // leg.
        return legs.isEmpty() ? "" : legs.get(0).getOrigin().getName();
    }

    public String getDestinationLocation() {
        List<SubTrip> legs = subtripContainer.getTripStations();
        return legs.isEmpty() ? "" : legs.get(legs.size() - 1).getDestination().getName();
    }

    public long getTripStartTime() {
        Date departure = getDepartureDatetime();
        // Converts milliseconds to whole seconds; a missing departure gives 0.
        return departure == null ? 0 : departure.getTime() / 1000;
    }

    public long getTripEndTime() {
        Date arrival = getArrivalDatetime();
        return arrival == null ? 0 : arrival.getTime() / 1000;
    }

    public long getOverallTripTime() {
        // Difference in seconds; a start of 1000 and an end of 4600 give 3600. If either time is
        // missing, that side counts as 0.
        return getTripEndTime() - getTripStartTime();
    }

    /**
     * Each leg gets the first matching mode in this order: train, S-Bahn, U-Bahn or tram give 0,
     * then walking 1, bus 2, bicycle 3, car 4. Legs matching none are skipped. Each mode is added
     * only once, in order of first appearance, so legs on foot, bus, foot, train give [1, 2, 0].
     */
    public List<Integer> getTypesOfTravel() {
        List<Integer> types = new ArrayList<>();
        for (SubTrip leg : subtripContainer.getTripStations()) {
            int type = -1;
            if (TransportationTypeHelper.isTrain(leg) || TransportationTypeHelper.isSBahn(leg) || TransportationTypeHelper.isUBahn(leg) || TransportationTypeHelper.isTram(leg)) {
                type = 0;
            } else if (TransportationTypeHelper.isPedestrian(leg)) {
                type = 1;
            } else if (TransportationTypeHelper.isBus(leg)) {
                type = 2;
            } else if (TransportationTypeHelper.isBicycle(leg)) {
                type = 3;
            } else if (TransportationTypeHelper.isCar(leg)) {
                type = 4;
            }
            if (type >= 0 && !types.contains(type)) {
                types.add(type);
            }
        }
        return types;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }
}
