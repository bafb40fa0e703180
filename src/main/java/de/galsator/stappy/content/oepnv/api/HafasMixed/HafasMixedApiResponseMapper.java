/*
 * Turns raw JSON response strings into the app's transit model objects through the shared
 * JsonObjectMapper. Most methods bind the whole body directly to one model class and let parse
 * errors propagate as IOException. Journey details are instead assembled piece by piece from three
 * nested arrays of a parsed tree, and failures there are logged rather than thrown. Several
 * interface methods return null here, and callers get the single instance through sharedInstance.
 */
package de.galsator.stappy.content.oepnv.api.HafasMixed;

import android.support.annotation.Nullable;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;

import de.galsator.stappy.Logger;
import de.galsator.stappy.content.oepnv.api.ApiResponseMapper;
import de.galsator.stappy.content.oepnv.standard.model.DepartureBoard;
import de.galsator.stappy.content.oepnv.standard.model.JourneyDetail;
import de.galsator.stappy.content.oepnv.standard.model.JourneyDetailDirection;
import de.galsator.stappy.content.oepnv.standard.model.JourneyDetailName;
import de.galsator.stappy.content.oepnv.standard.model.JourneyDetailStop;
import de.galsator.stappy.content.oepnv.standard.model.LocationContainer;
import de.galsator.stappy.content.oepnv.standard.model.NearbyStopLocation;
import de.galsator.stappy.content.oepnv.standard.model.NearbyStopLocationContainer;
import de.galsator.stappy.content.oepnv.standard.model.StopFinder;
import de.galsator.stappy.content.oepnv.standard.model.TripContainer;
import de.galsator.stappy.core.database.JsonObjectMapper;

import java.io.IOException;
import java.util.ArrayList;

/**
 * ResponseMapper using HAFAS Api
 */
public class HafasMixedApiResponseMapper implements ApiResponseMapper {

    private static final String TAG = HafasMixedApiResponseMapper.class.getSimpleName();

    private static HafasMixedApiResponseMapper instance;

    private HafasMixedApiResponseMapper() {
    }

    /**
     * Creates the instance lazily on the first call and hands back that same object afterwards;
     * the private constructor makes this the only way to obtain one.
     */
    public static HafasMixedApiResponseMapper sharedInstance() {
        if (HafasMixedApiResponseMapper.instance == null) {
            HafasMixedApiResponseMapper.instance = new HafasMixedApiResponseMapper();
        }
        return HafasMixedApiResponseMapper.instance;
    }

    @Override
    public LocationContainer nearbyLocationsOfResponse(String response) throws IOException {
        // Not supported
        return null;
    }

    @Override
    public LocationContainer foundLocationsOfResponse(String response) throws IOException {
        LocationContainer container;
        // A malformed or mismatched body surfaces as an IOException to the caller, unlike
        // journeyDetailsOfResponse, which swallows mapping errors.
        container =  JsonObjectMapper.getInstance().readValue(response, LocationContainer.class);
        return container;
    }

    @Override
    public TripContainer connectionsWithRouteOfResponse(String response) throws IOException {
        TripContainer container = JsonObjectMapper.getInstance().readValue(response, TripContainer.class);
        return container;
    }

    @Override
    public DepartureBoard departureBoardFromResponse(String response) throws IOException {
        DepartureBoard departureBoard = JsonObjectMapper.getInstance().readValue(response, DepartureBoard.class);
        return departureBoard;
    }

    @Override
    public NearbyStopLocationContainer nearbyStopsOfResponse(String response) throws IOException {
        // Writes the complete raw body to the debug log before mapping, so large responses go
        // through the large-log path.
        Logger.getLogger().largeLogDebug(TAG, "nearbyStopsOfResponse: \n" + response);
        NearbyStopLocationContainer container;
        container =  JsonObjectMapper.getInstance().readValue(response, NearbyStopLocationContainer.class);
        return container;
    }

    @Override
    public ArrayList<StopFinder> stopFinderAutoCompleteResponse(String response) throws IOException {
        // Not supported
        return null;
    }

    @Override
    public JourneyDetail journeyDetailsOfResponse(String response) throws IOException {
        // Created before any parsing so the method always returns a non-null object; sections
        // missing from the response leave their setters uncalled.
        JourneyDetail journeyDetail = new JourneyDetail();
        try {
            JsonNode jNode = JsonObjectMapper.getInstance().readTree(response);
            // Both the wrapper object and its inner key must be present, e.g.
            // {"Stops":{"Stop":[...]}} fills the stops while {"Stops":{}} skips them entirely.
            if (jNode.has("Stops") && jNode.get("Stops").has("Stop")) {
                ArrayList<JourneyDetailStop> stops;
                // traverse() exposes the subtree as a parser so it can be bound to a typed list,
                // and the anonymous TypeReference keeps the generic element type.
                stops  = JsonObjectMapper.getInstance().readValue(jNode.get("Stops").get("Stop").traverse(), new TypeReference<ArrayList<JourneyDetailStop>>() { });
                journeyDetail.setStops(stops);
            }
            if (jNode.has("Names") && jNode.get("Names").has("Name")) {
                ArrayList<JourneyDetailName> names;
                names = JsonObjectMapper.getInstance().readValue(jNode.get("Names").get("Name").traverse(), new TypeReference<ArrayList<JourneyDetailName>>() { });
                journeyDetail.setNames(names);
            }
            if (jNode.has("Directions") && jNode.get("Directions").has("Direction")) {
                ArrayList<JourneyDetailDirection> directions;
                directions = JsonObjectMapper.getInstance().readValue(jNode.get("Directions").get("Direction").traverse(), new TypeReference<ArrayList<JourneyDetailDirection>>() { });
                journeyDetail.setDirections(directions);
            }
        } catch (Exception ex) {
            // Any exception, including one from readTree, ends up here; sections set before the
            // failure stay set, so a partly filled detail can be returned.
            Logger.getLogger().e(TAG, "journeyDetailsOfResponse Mapping Failure", ex);
        }
        return journeyDetail;
    }

    @Nullable
    @Override
    public NearbyStopLocation parseDetailsOfStop(String jsonStopDetailObject, NearbyStopLocation nearbyStopLocation) {
        // Always returns null, matching the @Nullable annotation on the interface method.
        return null;
    }

}
