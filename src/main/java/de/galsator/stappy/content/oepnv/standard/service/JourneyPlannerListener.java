/*
 * Observer interface for journey planning state: origin and destination address and date, the
 * connection list with a completion flag, the selected trip and sub-trip, and updated nearby
 * stops. Each method receives the new value after a change.
 */
package de.galsator.stappy.content.oepnv.standard.service;

import de.galsator.stappy.content.oepnv.standard.model.Location;
import de.galsator.stappy.content.oepnv.standard.model.NearbyStopLocationContainer;
import de.galsator.stappy.content.oepnv.standard.model.SubTrip;
import de.galsator.stappy.content.oepnv.standard.model.Trip;
import de.galsator.stappy.core.objects.IStappyContentItem;

import java.util.ArrayList;
import java.util.Date;

public interface JourneyPlannerListener {
    void onOriginAddressChangedTo(Location address);
    void onOriginDateChangedTo(Date date);
    void onDestinationAddressChangedTo(Location address);
    void onDestinationDateChangedTo(Date date);
    /**
     * Connections arrive as generic content items rather than trips, together with a flag saying
     * whether loading has finished.
     */
    void onConnectionsChangedTo(ArrayList<IStappyContentItem> connections, boolean isLoadingComplete);
    void onSelectedConnectionChangedTo(Trip trip);
    void onSelectedSubConnectionChangedTo(SubTrip subTrip);
    void onNearbyStopsUpdatedTo(NearbyStopLocationContainer locationContainer);
}
