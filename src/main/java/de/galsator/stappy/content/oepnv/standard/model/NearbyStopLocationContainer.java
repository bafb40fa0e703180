/*
 * Collects nearby stops from the JSON "stopLocationOrCoordLocation" array and merges further
 * batches into them while skipping duplicates. addNearbyStops keeps an incoming stop only when no
 * stored stop has the same id or the same name, compared ignoring case. It holds a lock on the
 * current list while it checks and adds each stop.
 */
package de.galsator.stappy.content.oepnv.standard.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import de.galsator.stappy.core.objects.IStappyContentItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NearbyStopLocationContainer implements Serializable, IStappyContentItem {
    private static final String TAG = "NearbyStopLocationContainer";

    @JsonProperty("stopLocationOrCoordLocation")
    private List<NearbyStopLocation> nearbyStops = new ArrayList<>();

    /**
     * Starts as an empty string until setCellType sets it.
     */
    private String cellType = "";


    public List<NearbyStopLocation> getNearbyStops() {
        return nearbyStops;
    }

    public void setNearbyStops(List<NearbyStopLocation> nearbyStops) {
        this.nearbyStops = nearbyStops;
    }

    /**
     * Each incoming stop is checked against the stored list, including stops added earlier in the
     * same call. A batch holding "Hauptbahnhof" and then "HAUPTBAHNHOF" therefore adds only the
     * first one. Since either a matching id or a matching name counts, two stops with different
     * ids but equal names are treated as one. A null or empty batch does nothing.
     */
    public void addNearbyStops(List<NearbyStopLocation> newNearbyStops) {
        if (newNearbyStops != null && newNearbyStops.size() > 0) {

            for (NearbyStopLocation nearbyStop : newNearbyStops) {
                boolean stopIsNew = true;
                // Locks the list object itself for each incoming stop, so concurrent
                // addNearbyStops calls on the same list cannot both add matching stops.
                synchronized (this.nearbyStops) {
                    for (NearbyStopLocation existingStop : this.nearbyStops) {
                        if (existingStop.getLocationID().equalsIgnoreCase(nearbyStop.getLocationID()) || existingStop.getLocationName().equalsIgnoreCase(nearbyStop.getLocationName())) {
                            stopIsNew = false;
                            break;
                        }

                    }

                    if (stopIsNew) {
                        this.nearbyStops.add(nearbyStop);
                    }

                }
            }
        }
    }


    @Override
    public void setCellType(String cellType) {
        this.cellType = cellType;
    }

    @Override
    public String getCellType() {
        return cellType;
    }

    /**
     * Every container reports category 0.
     */
    @Override
    public long getCategoryId() {
        return 0;
    }

    public ArrayList<IStappyContentItem> getNearbyStopItems() {
        ArrayList<IStappyContentItem> items = new ArrayList<>();
        for (NearbyStopLocation item : nearbyStops) {
            items.add((IStappyContentItem) item);
        }

        return items;

    }

    @Override
    public String toString() {

        String nearbyStopsString = "";

        if (nearbyStops != null && nearbyStops.size() > 0) {

            for (NearbyStopLocation nearbyStop : nearbyStops) {
                nearbyStopsString = nearbyStopsString + nearbyStop.toString() + "/n";

            }

        }

        return "NearbyStopLocationContainer{" +
                "nearbyStops=" + nearbyStopsString +
                ", cellType='" + cellType + '\'' +
                '}';
    }


}
