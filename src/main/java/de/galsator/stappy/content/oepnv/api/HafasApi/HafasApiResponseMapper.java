/*
 * Turns Hafas API JSON responses into the app's model objects as a lazily created singleton, using
 * the shared JsonObjectMapper. Trips, departure boards and nearby stops are mapped from the whole
 * document in one readValue call, and anything that call throws reaches the caller. Found
 * locations and journey details are instead pulled out of nested nodes. There every failure is
 * caught, and the caller gets a partly or fully empty object rather than an exception. Nearby
 * locations, stop details and autocomplete return null without reading the response, so callers
 * must handle null for those three.
 */
package de.galsator.stappy.content.oepnv.api.HafasApi;

import android.support.annotation.Nullable;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;

import de.galsator.stappy.Logger;
import de.galsator.stappy.content.oepnv.api.ApiResponseMapper;
import de.galsator.stappy.content.oepnv.standard.model.DepartureBoard;
import de.galsator.stappy.content.oepnv.standard.model.JourneyDetail;
import de.galsator.stappy.content.oepnv.standard.model.JourneyDetailDirection;
import de.galsator.stappy.content.oepnv.standard.model.JourneyDetailName;
import de.galsator.stappy.content.oepnv.standard.model.JourneyDetailStop;
import de.galsator.stappy.content.oepnv.standard.model.Location;
import de.galsator.stappy.content.oepnv.standard.model.LocationContainer;
import de.galsator.stappy.content.oepnv.standard.model.NearbyStopLocation;
import de.galsator.stappy.content.oepnv.standard.model.NearbyStopLocationContainer;
import de.galsator.stappy.content.oepnv.standard.model.StopFinder;
import de.galsator.stappy.content.oepnv.standard.model.TripContainer;
import de.galsator.stappy.core.database.JsonObjectMapper;

import java.io.IOException;
import java.util.ArrayList;

public class HafasApiResponseMapper implements ApiResponseMapper {
    /**
     * Shared instance, created on the first sharedInstance call.
     */
    private static HafasApiResponseMapper instance;
    /**
     * Log tag for every message written by this class.
     */
    private static final String TAG = HafasApiResponseMapper.class.getSimpleName();

    private HafasApiResponseMapper() {
    }

    public static HafasApiResponseMapper sharedInstance() {
        if (instance == null) {
            instance = new HafasApiResponseMapper();
        }

        return instance;
    }

    /**
     * Returns null for any response, so nearby-location lookups through this mapper yield no
     * container.
     */
    @Override
    public LocationContainer nearbyLocationsOfResponse(String responseAsString) throws IOException {
        return null;
    }

    @Override
    public TripContainer connectionsWithRouteOfResponse(String responseAsString) throws IOException {
        TripContainer data;
        // Maps the whole response onto TripContainer, so the JSON layout must match that class's
        // fields; nothing is caught here, so a mapping failure propagates to the caller.
        data = JsonObjectMapper.getInstance().readValue(responseAsString,
                TripContainer.class);

        return data;
    }

    @Override
    public DepartureBoard departureBoardFromResponse(String responseAsString) throws IOException {
        // Same whole-document mapping as for trips, onto DepartureBoard, with failures propagating
        // to the caller.
        DepartureBoard departureBoard = JsonObjectMapper.getInstance().readValue(responseAsString,
                DepartureBoard.class);

        return departureBoard;
    }

    @Override
    public NearbyStopLocationContainer nearbyStopsOfResponse(String responseAsString) throws IOException {
        Logger.getLogger().d(TAG, "nearbyStopsOfResponse");
        // Writes the complete response text to the debug log before mapping it.
        Logger.getLogger().largeLogDebug(TAG, responseAsString);

        return JsonObjectMapper.getInstance().readValue(responseAsString,
                NearbyStopLocationContainer.class);
    }

    @Override
    public LocationContainer foundLocationsOfResponse(String responseAsString) throws IOException {
        Logger.getLogger().d(TAG, "foundLocationsOfResponse");
        // Created before the try so it can still be returned when parsing fails partway.
        LocationContainer locationContainer = new LocationContainer();

        try {
            final JsonNode jsonNode = JsonObjectMapper.getInstance().readTree(responseAsString);
            // The stopLocationOrCoordLocation field is read again as its own tree so it can be
            // cast to ArrayNode. If the field is missing, get returns null and traverse throws
            // NullPointerException; if it is not an array, the cast fails. Both cases end in the
            // catch with no locations added.
            final ArrayNode list = (ArrayNode)JsonObjectMapper.getInstance().readTree(jsonNode.get("stopLocationOrCoordLocation").traverse());
            Logger.getLogger().d(TAG, "list.size() -> "+list.size());

            Location loc;
            for (JsonNode n : list) {
                // path is used instead of get, so an element without a StopLocation member gives a
                // missing node rather than null.
                loc = JsonObjectMapper.getInstance().readValue(n.path("StopLocation").traverse(), Location.class);

                // Locations are added in response order. If the fourth of five elements fails to
                // map, the container keeps the first three, because the loop stops at the
                // exception.
                locationContainer.getLocations().add(loc);
            }
        } catch (Exception ex) {
            // Every failure is swallowed after printing the stack trace, so an empty container
            // does not tell the caller whether the response was empty or could not be read.
            ex.printStackTrace();
        }

        return locationContainer;
    }

    @Override
    public JourneyDetail journeyDetailsOfResponse(String responseAsString) throws IOException {
        // Created up front so that the lists already set are kept when a later step fails.
        JourneyDetail journeyDetail = new JourneyDetail();

        try {
            final JsonNode jsonNode = JsonObjectMapper.getInstance().readTree(responseAsString);

            // Each list sits one level down in a wrapper object (Stops.Stop, Names.Name,
            // Directions.Direction) and is read in that order. If "Names" is missing, its get
            // returns null and the next get throws. Stops are then set, but names and directions
            // are not.
            ArrayList<JourneyDetailStop> stops = JsonObjectMapper.getInstance().readValue(jsonNode.get("Stops").get("Stop").traverse(),  new TypeReference<ArrayList<JourneyDetailStop>>(){});
            journeyDetail.setStops(stops);

            ArrayList<JourneyDetailName> names = JsonObjectMapper.getInstance().readValue(jsonNode.get("Names").get("Name").traverse(), new TypeReference<ArrayList<JourneyDetailName>>(){});
            journeyDetail.setNames(names);

            ArrayList<JourneyDetailDirection> directions = JsonObjectMapper.getInstance().readValue(jsonNode.get("Directions").get("Direction").traverse(), new TypeReference<ArrayList<JourneyDetailDirection>>(){});
            journeyDetail.setDirections(directions);
        } catch (Exception ex) {
            // Logs the failure with its exception and falls through, returning the partly filled
            // JourneyDetail instead of throwing.
            Logger.getLogger().e(TAG, "journeyDetailsOfResponse Mapping Failure", ex);
        }

        return journeyDetail;
    }

    @Override
    @Nullable
    public NearbyStopLocation parseDetailsOfStop(String responseAsString, NearbyStopLocation nearbyStopLocation) {
        return null;
    }

    @Override
    public ArrayList<StopFinder> stopFinderAutoCompleteResponse(String responseAsString) throws IOException {
        return null;
    }
}
