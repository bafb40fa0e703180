/*
 * Builds request URLs for a transit REST API. Each supported operation has one method returning a
 * server URL, resolved through ConfigHelper from a string resource, and a companion method
 * returning a path with query string that starts with '/'. Two resource sets are used: the plain
 * server_fahrplan entries for location search and trips, and the _hafas entries for journey
 * detail, departure board and nearby stops, each with its own access id. Arrival boards, stop
 * identification and autocomplete return null.
 */
package de.galsator.stappy.content.oepnv.api.HafasMixed;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.Stappy2Application;
import de.galsator.stappy.content.oepnv.api.ApiUrlBuilder;
import de.galsator.stappy.content.oepnv.standard.model.Departure;
import de.galsator.stappy.content.oepnv.standard.model.Location;
import de.galsator.stappy.content.oepnv.standard.model.NearbyStopLocation;
import de.galsator.stappy.core.utils.ConfigHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * URL builder for Rest API
 */
public class HafasMixedApiUrlBuilder implements ApiUrlBuilder {

    private static final String TAG = HafasMixedApiUrlBuilder.class.getSimpleName();

    private static HafasMixedApiUrlBuilder instance;

    private HafasMixedApiUrlBuilder() {
    }

    /**
     * Lazily creates the single instance on the first call; the private constructor prevents any
     * other construction.
     */
    public static HafasMixedApiUrlBuilder sharedInstance() {
        if (HafasMixedApiUrlBuilder.instance == null) {
            HafasMixedApiUrlBuilder.instance = new HafasMixedApiUrlBuilder();
        }
        return HafasMixedApiUrlBuilder.instance;
    }

    @Override
    public String getApiUrlForSearchLocation() {
        return ConfigHelper.getServerUrl(Stappy2Application.getContext().getResources().getString(R.string.server_fahrplan_api_url ));
    }

    @Override
    public String getApiUrlParamsAllLocationsForSearchTerm(String searchString, Location selectedSearchDestination) {
        final String accessId = Stappy2Application.getContext().getResources().getString(R.string.server_fahrplan_access_id );
        String url;
        try {
            // UTF-8 is a charset every Java platform must support, so the catch is effectively
            // unreachable; if it ran, the raw, unencoded term would be used.
            searchString = URLEncoder.encode(searchString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger.getLogger().e(TAG, e.getMessage(), e);
        }

        if (selectedSearchDestination != null) {
            // "#.##" with US symbols rounds to at most two decimals with a dot separator, e.g.
            // 50.98765 becomes "50.99" and 11.0 becomes "11".
            DecimalFormat decimalFormat = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
            String latitude = decimalFormat.format(selectedSearchDestination.getLatitude());
            String longitude = decimalFormat.format(selectedSearchDestination.getLongitude());
            // With a selected destination the query also carries its rounded coordinates and
            // r=50000; both branches cap results with maxNo=25 and request JSON.
            url = String.format("/location.name?input=%s&maxNo=25&accessId=%s&coordLat=%s&coordLong=%s&r=50000&format=json",
                    searchString, accessId, latitude, longitude);
        } else {
            url = String.format("/location.name?input=%s&maxNo=25&accessId=%s&format=json",
                    searchString, accessId);
        }
        return url;
    }

    //  JourneyDetail
    @Override
    public String getApiUrlForJourneyDetail() {
        return ConfigHelper.getServerUrl(Stappy2Application.getContext().getResources().getString(R.string.server_fahrplan_api_url_hafas));
    }

    @Override
    public String getApiUrlParamsForJourneyDetailOfDeparture(Departure forDeparture) {
        final String accessId = Stappy2Application.getContext().getResources().getString(R.string.server_fahrplan_access_id_hafas );
        // Stays null if encoding throws, so callers can receive null rather than a path.
        String url = null;
        try {
            url = String.format("/journeyDetail?accessId=%s&format=json&id=%s", accessId,
                    URLEncoder.encode(forDeparture.getJourneyDetailRef().getRef(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            Logger.getLogger().e(TAG, e.getMessage(), e);
        }
        return url;
    }


    // DepartureBoard
    @Override
    public String getApiUrlForDepartureBoard() {
        return ConfigHelper.getServerUrl(Stappy2Application.getContext().getResources().getString(R.string.server_fahrplan_api_url_hafas));
    }

    @Override
    public String getApiUrlParamsForDepartureBoardLocation(NearbyStopLocation nearbyStopLocation) {
        final String accessId = Stappy2Application.getContext().getResources().getString(R.string.server_fahrplan_access_id_hafas );
        String url = null;
        try {
            // The location ID is URL-encoded because IDs may contain characters that are not
            // allowed in a query string.
            url = String.format("/departureBoard?accessId=%s&format=json&id=%s", accessId,
                    URLEncoder.encode(nearbyStopLocation.getLocationID(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            Logger.getLogger().e(TAG, e.getMessage(), e);
        }
        return url;
    }

    // ArrivalBoard
    @Override
    public String getApiUrlForArrivalBoard() {
        // Returns null, which is how this builder leaves arrival boards without a server URL.
        return null;
    }

    @Override
    public String getApiUrlParamsForArrivalBoardLocation(NearbyStopLocation location) {
        return null;
    }

    // Stops:
    @Override
    public String getApiUrlForAllLocationNearbyStops() {
        return ConfigHelper.getServerUrl(Stappy2Application.getContext().getResources().getString(R.string.server_fahrplan_api_url_hafas));
    }

    @Override
    public String getApiUrlParamsNearbyStopsForLatitude(double latitude, double longitude, int zoomLevel) {
        final String accessId = Stappy2Application.getContext().getResources().getString(R.string.server_fahrplan_access_id_hafas );
        int radius = 2000;
        int maxNo = 100;
        // latitude + "" uses Double.toString, so the decimal point is always '.', and
        // Locale.GERMANY only affects the %d values; e.g. 50.9787 stays "50.9787" at full
        // precision. The radius 2000 and maxNo 100 are fixed.
        return String.format(Locale.GERMANY, "/location.nearbystops?accessId=%s&format=json&originCoordLat=%s&originCoordLong=%s&r=%d&maxNo=%d", accessId, latitude + "", longitude + "", radius, maxNo);
    }

    @Override
    public String getApiUrlForAllTripsToDestination() {
        return ConfigHelper.getServerUrl(Stappy2Application.getContext().getResources().getString(R.string.server_fahrplan_api_url ));
    }


    @Override
    public String getApiUrlParamsAllConnectionsForLocation(Location originLocation, Location destinationLocation, Date originTime, Date destinationTime) {
        final String accessId = Stappy2Application.getContext().getResources().getString(R.string.server_fahrplan_access_id);

        // Origin Location:
        String originID = originLocation.getLocationID();
        String originName = originLocation.getLocationName();
        // Concatenation gives the Double.toString form, with a dot and full precision, unlike the
        // rounded coordinates used in location search.
        String originLatitude = originLocation.getLatitude() + "";
        String originLongitude = originLocation.getLongitude() + "";
        // This type string decides below which of the four query shapes is built; only "address"
        // and "stop" are matched.
        String originLocationType = originLocation.getLocationType().getString();
        Logger.getLogger().d(TAG, "location type : " + originLocationType);

        // Destination Location:
        String destinationID = destinationLocation.getLocationID();
        String destinationName = destinationLocation.getLocationName();
        String destinationLatitude = destinationLocation.getLatitude() + "";
        String destinationLongitude = destinationLocation.getLongitude() + "";
        String destinationLocationType = destinationLocation.getLocationType().getString();
        Logger.getLogger().d(TAG, "location type : " + destinationLocationType);

        // "0" means searching by departure time; it becomes "1" only when an arrival time is
        // given.
        String arrivalOrDeparture = "0";

        // A given arrival time takes precedence over a departure time; otherwise search from now
        Date userDate;
        if (destinationTime != null) {
            arrivalOrDeparture = "1";
            userDate = destinationTime;
        } else if (originTime != null) {
            arrivalOrDeparture = "0";
            userDate = originTime;
        } else {
            // With neither time given, the current time is used and searchForArrival stays "0".
            userDate = Calendar.getInstance().getTime();
        }

        // Date and time are formatted in the device's default time zone, e.g. an evening departure
        // at 7:05 pm yields time=19:05.
        DateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.GERMAN);

        DateFormat dfTime = new SimpleDateFormat("HH:mm", Locale.GERMANY);
        String date = dfDate.format(userDate);
        String time = dfTime.format(userDate);
        // Returned unchanged when the type pair matches none of the four branches, or when
        // encoding fails partway through.
        String url = "";
        try {
            // Addresses are sent as coordinates with originWalk=1 or destWalk=1, and stops as
            // encoded IDs; e.g. address to stop combines originCoordLat/originCoordLong with
            // destId.
            if (originLocationType.equals("address") && destinationLocationType.equals("stop")) {
                url = String.format("/trip?accessId=%s&format=json&originCoordLat=%s&originCoordLong=%s&destId=%s&date=%s&originWalk=1&time=%s&searchForArrival=%s",
                        accessId, originLatitude, originLongitude, URLEncoder.encode(destinationID, "UTF-8"), date, time, arrivalOrDeparture);
            } else if (originLocationType.equals("stop") && destinationLocationType.equals("stop")) {
                // Both ends are stops, so only IDs are sent and no walk flags are added.
                url = String.format("/trip?accessId=%s&format=json&originId=%s&destId=%s&date=%s&time=%s&searchForArrival=%s",
                        accessId, URLEncoder.encode(originID, "UTF-8"), URLEncoder.encode(destinationID, "UTF-8"), date, time, arrivalOrDeparture);
            } else if (originLocationType.equals("address") && destinationLocationType.equals("address")) {
                // Both ends are addresses, so both are sent as coordinates and both walk flags are
                // set.
                url = String.format("/trip?accessId=%s&format=json&originCoordLat=%s&originCoordLong=%s&destCoordLat=%s&destCoordLong=%s&date=%s&originWalk=1&destWalk=1&time=%s&searchForArrival=%s",
                        accessId, originLatitude, originLongitude, destinationLatitude, destinationLongitude, date, time, arrivalOrDeparture);
            } else if (originLocationType.equals("stop") && destinationLocationType.equals("address")) {
                // Stop to address is the mirror of the first case: the origin is sent as an ID and
                // the destination as coordinates with destWalk=1.
                url = String.format("/trip?accessId=%s&format=json&originId=%s&destCoordLat=%s&destCoordLong=%s&date=%s&destWalk=1&time=%s&searchForArrival=%s",
                        accessId, URLEncoder.encode(originID, "UTF-8"), destinationLatitude, destinationLongitude, date, time, arrivalOrDeparture);
            }
        } catch (UnsupportedEncodingException e) {
            Logger.getLogger().e(TAG, e.getMessage(), e);
        }
        return url;
    }

    @Override
    public String getApiUrlParamsIdentifyStopForDepartureBoard(NearbyStopLocation nearbyStopLocation) {
        // Returns null, so no stop-identification request path is produced here.
        return null;
    }

    @Override
    public String getApiUrlAutoComplete(String input) {
        // Returns null regardless of input, so no autocomplete URL is produced.
        return null;
    }

}
