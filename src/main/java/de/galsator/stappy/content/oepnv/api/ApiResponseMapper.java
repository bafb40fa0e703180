package de.galsator.stappy.content.oepnv.api;

import android.support.annotation.Nullable;

import de.galsator.stappy.content.oepnv.standard.model.DepartureBoard;
import de.galsator.stappy.content.oepnv.standard.model.JourneyDetail;
import de.galsator.stappy.content.oepnv.standard.model.LocationContainer;
import de.galsator.stappy.content.oepnv.standard.model.NearbyStopLocation;
import de.galsator.stappy.content.oepnv.standard.model.NearbyStopLocationContainer;
import de.galsator.stappy.content.oepnv.standard.model.StopFinder;
import de.galsator.stappy.content.oepnv.standard.model.TripContainer;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Turns raw server response strings into the shared oepnv model objects. Each backend, such as
 * Hafas or Google, supplies its own implementation.
 */
public interface ApiResponseMapper {
    /**
     * Erstellt ein LocationContainer Object anhand der Serverantwort bei der Anfrage nach "Standorten in der Nähe"
     *
     * @param responseAsString
     * @return in der Serverantwort gefundene Standorte in der Nähe
     * @throws IOException
     */
    LocationContainer nearbyLocationsOfResponse(String responseAsString) throws IOException;

    /**
     * Erstellt ein LocationContainer Object anhand der Serverantwort bei der Anfrage nach "Standorten für einen Suchbegriff"
     *
     * @param responseAsString
     * @return in der Serverantwort gefundene Standorte für den Suchbegriff
     * @throws IOException
     */
    LocationContainer foundLocationsOfResponse(String responseAsString) throws IOException;

    /**
     * Erstellt ein TripContainer Object anhand der Serverantwort bei der Anfrage nach "allen Verbindungen von einem Ursprung zu einem Ziel"
     *
     * @param responseAsString
     * @return in der Serverantwort gefundene Verbindungen von Ursprungsort zu Zielort
     * @throws IOException
     */
    TripContainer connectionsWithRouteOfResponse(String responseAsString) throws IOException;

    /**
     * Erstellt ein DepartureBoard Object anhand der Serverantwort bei der Anfrage nach "Abfahrten eines Standorts"
     *
     * @param responseAsString
     * @return in der Serverantwort gefundene Abfahrten des Standorts
     * @throws IOException
     */
    DepartureBoard departureBoardFromResponse(String responseAsString) throws IOException;

    /**
     * Erstellt ein NearbyStopLocationContainer Object anhand der Serverantwort bei der Anfrage nach /location.nearbystops
     *
     * @param responseAsString
     * @return in der Serverantwort enthaltene Haltestellen in der Nähe
     * @throws IOException
     */
    NearbyStopLocationContainer nearbyStopsOfResponse(String responseAsString) throws IOException;

    /**
     * Builds a JourneyDetail from the response to a journey detail request.
     */
    JourneyDetail journeyDetailsOfResponse(String responseAsString) throws IOException;

    /**
     * This declares no IOException, so an implementation must handle parse errors itself. It may
     * return null, and callers must check for that.
     */
    @Nullable
    NearbyStopLocation parseDetailsOfStop(String responseAsString, NearbyStopLocation nearbyStopLocation);

    /**
     * Maps an autocomplete response to stop suggestions. It may return null, and callers must
     * check for that.
     */
    @Nullable
    ArrayList<StopFinder> stopFinderAutoCompleteResponse(String responseAsString) throws IOException;
}
