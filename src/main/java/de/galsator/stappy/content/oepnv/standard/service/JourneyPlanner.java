/*
 * Plans public transport trips through one shared planner object that holds the current origin,
 * destination, times, loaded connections and nearby stops, and tells registered listeners about
 * changes. Each query asks an ApiUrlBuilder for its parameter string and sends it over one OkHttp
 * client. It goes either as a GET to the API or, when the VPN resource flag is set, as a form POST
 * to a proxy. The response text is handed to an ApiResponseMapper; both helpers are loaded by
 * reflection from class names in string resources. Results arrive on OkHttp callback threads,
 * through listener events (nearby stops, connections) or per-call callbacks (locations, departure
 * boards, journey details). The Location and date setters mark the search dirty so the next
 * updateConnections re-queries, and removing the last listener clears the search.
 */
package de.galsator.stappy.content.oepnv.standard.service;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.Stappy2Application;
import de.galsator.stappy.content.oepnv.api.ApiResponseMapper;
import de.galsator.stappy.content.oepnv.api.ApiResponseMapperNotAvailableException;
import de.galsator.stappy.content.oepnv.api.ApiUrlBuilder;
import de.galsator.stappy.content.oepnv.api.ApiUrlBuilderNotAvailableException;
import de.galsator.stappy.content.oepnv.standard.model.Departure;
import de.galsator.stappy.content.oepnv.standard.model.DepartureBoard;
import de.galsator.stappy.content.oepnv.standard.model.GoogleReverseGeocodedLocations;
import de.galsator.stappy.content.oepnv.standard.model.JourneyDetail;
import de.galsator.stappy.content.oepnv.standard.model.Location;
import de.galsator.stappy.content.oepnv.standard.model.LocationContainer;
import de.galsator.stappy.content.oepnv.standard.model.NearbyStopLocation;
import de.galsator.stappy.content.oepnv.standard.model.NearbyStopLocationContainer;
import de.galsator.stappy.content.oepnv.standard.model.PlaceElem;
import de.galsator.stappy.content.oepnv.standard.model.SubTrip;
import de.galsator.stappy.content.oepnv.standard.model.Trip;
import de.galsator.stappy.content.oepnv.standard.model.TripContainer;
import de.galsator.stappy.content.oepnv.standard.timetable.JourneyDetailResponseCallback;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.utils.ConfigHelper;
import de.galsator.stappylibrary.utils.DebugHelper;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * API Integration code.
 * Manages planning of the user and provide a common interface for users to plan journeys.
 */
public class JourneyPlanner {

    private static final String TAG = JourneyPlanner.class.getSimpleName();
    /**
     * Five minutes (60000 ms times 5 = 300000 ms). Trips that departed up to this long before the
     * origin time are still kept when connections are filtered.
     */
    private static final long REMOVE_EXPIRED_CONNECTIONS_GRACE_PERIOD = 60000 * 5; // in milliseconds
    /**
     * Created lazily by sharedInstance and then reused, so every screen sees the same search state
     * and listener list.
     */
    private static JourneyPlanner instance;
    /**
     * Static caches filled by reflection on first successful lookup. While they stay null, each
     * access retries the lookup.
     */
    private static ApiResponseMapper apiResponseMapper = null;
    private static ApiUrlBuilder apiUrlBuilder = null;
    /**
     * One client for every request in this class. getClient hands the same instance out.
     */
    private final OkHttpClient mClient = new OkHttpClient();
    private NearbyStopLocation mSelectedNearbyStop;
    private Location originAddress;
    private Date originDate;
    private Location destinationAddress;
    private Date destinationDate;
    /**
     * Replaced by a new list on each successful connections response and may be null. The listener
     * event passes this reference itself, not a copy.
     */
    private ArrayList<IStappyContentItem> connections;
    /**
     * Starts true and is set true by the Location and date setters and by cleanup. While true,
     * updateConnections sends a new query instead of re-firing the cached list.
     */
    private boolean dirty = true;
    private Trip selectedConnection;
    private SubTrip selectedSubTrip;
    /**
     * Last loaded nearby stops. It sizes the do-not-refresh zone, decides whether a load is
     * debounced, and in unlimited mode collects stops from successive loads.
     */
    private NearbyStopLocationContainer mNearbyStopsContainer;

    /**
     * Holds the pending debounced nearby-stops load. It is replaced rather than reused once
     * cancelled, because a cancelled Timer accepts no further tasks.
     */
    private Timer timer = new Timer();

    /**
     * Read from a boolean resource when the singleton is created. When true, every camera move
     * loads stops at once and results are merged instead of replaced.
     */
    private boolean fahrplanAPICallsUnlimited = false;

    private JourneyPlanner() {
    }

    /**
     * Guarded by synchronizing on the list itself in add, remove and snapshot.
     */
    private final ArrayList<JourneyPlannerListener> listeners = new ArrayList<JourneyPlannerListener>();

    /**
     * The first call creates the planner and reads the unlimited-calls flag from resources. Later
     * calls return that same object and do not re-read the flag.
     */
    public static JourneyPlanner sharedInstance() {
        if (instance == null) {
            instance = new JourneyPlanner();
            instance.fahrplanAPICallsUnlimited = Stappy2Application.getContext().getResources().getBoolean(R.bool.fahrplan_unlimited_calls);
        }

        return instance;
    }

    /**
     * Looks up the mapper class named in a string resource and calls its static no-argument
     * sharedInstance method, then caches the result. Any lookup or invocation failure is logged,
     * wrapped in ApiResponseMapperNotAvailableException and caught again below. The method then
     * returns the still-null cached field, so callers get null rather than an exception.
     */
    private static ApiResponseMapper getApiResponseMapper() {
        ApiResponseMapper mapper = null;
        try {
            if (JourneyPlanner.apiResponseMapper == null) {
                String apiResponseMapperName = Stappy2Application.getContext().getResources().getString(R.string.server_fahrplan_api_response_mapper);
                try {
                    Logger.getLogger().v(TAG, "Looking up for Class with name (" + apiResponseMapperName + ") for ApiResponseMapper.");
                    // Class.forName needs the fully qualified name; a wrong resource value ends in
                    // ClassNotFoundException.
                    Class<?> clazz = Class.forName(apiResponseMapperName);
                    Method method = clazz.getDeclaredMethod("sharedInstance");
                    // invoke(null) works only because sharedInstance is static. A non-mapper
                    // return value fails the cast and is handled like a missing class.
                    JourneyPlanner.apiResponseMapper = (ApiResponseMapper) method.invoke(null);
                    mapper = JourneyPlanner.apiResponseMapper;

                } catch (ClassNotFoundException | IllegalAccessException | NullPointerException | ClassCastException | NoSuchMethodException | InvocationTargetException e) {
                    Logger.getLogger().e(TAG, "ERROR: getApiResponseMapper for ClassName:" + apiResponseMapperName);
                    Logger.getLogger().e(TAG, e.getMessage(), e);
                    throw new ApiResponseMapperNotAvailableException();
                }
            } else {
                mapper = JourneyPlanner.apiResponseMapper;
            }
        } catch (ApiResponseMapperNotAvailableException e) {
            // Swallows the wrapped failure; the field is still null here, so null is returned.
            Logger.getLogger().e(TAG, e.getMessage(), e);
            mapper = JourneyPlanner.apiResponseMapper;
        }

        return mapper;
    }

    /**
     * Runs when the last listener is removed. It empties the connections list in place, so any
     * listener still holding that list sees it empty. It also drops origin, destination and both
     * dates, and marks the search dirty so the next updateConnections queries again.
     */
    private void cleanup() {
        if (connections != null) {
            connections.clear();
        }
        originDate = null;
        originAddress = null;
        destinationDate = null;
        destinationAddress = null;
        dirty = true;
    }

    /**
     * Decides whether a camera move should load nearby stops, and returns true when a load was
     * started or scheduled. In unlimited mode it always loads immediately. Otherwise it loads only
     * when the map center is farther from the last loaded user position than the do-not-refresh
     * radius. Example: center 1500 m away with a 1000 m radius triggers a load; 800 m returns
     * false.
     */
    public
    @SuppressWarnings({"WeakerAccess", "unused"})
    boolean nearbyStopsPerformantForCoordinate(final CameraPosition cameraPosition, LatLng lastLoadedUserLatLng) {

        Logger.getLogger().v(TAG, "nearbyStopsPerformantForCoordinate");
        boolean available = true;

        if (fahrplanAPICallsUnlimited) {
            nearbyStopsForCoordinate(cameraPosition.target.latitude, cameraPosition.target.longitude, (int) cameraPosition.zoom);
        } else {
            // Default used when there is no last position. getDoNotRefreshZoneRadius then returns
            // 1000, so 10000 > 1000 and a load always happens.
            float distance = 10000;

            if (lastLoadedUserLatLng != null) {
                android.location.Location mapCenterLocation = new android.location.Location("");
                mapCenterLocation.setLatitude(cameraPosition.target.latitude);
                mapCenterLocation.setLongitude(cameraPosition.target.longitude);

                android.location.Location lastLoadedUserLocation = new android.location.Location("");
                lastLoadedUserLocation.setLatitude(lastLoadedUserLatLng.latitude);
                lastLoadedUserLocation.setLongitude(lastLoadedUserLatLng.longitude);

                // distanceTo gives the distance in meters between the two points.
                distance = mapCenterLocation.distanceTo(lastLoadedUserLocation);
            }

            // how to avoid loading problem,
            // when user is moving around on map?
            float doNotRefreshZoneRadius = getDoNotRefreshZoneRadius(lastLoadedUserLatLng);

            // Strictly greater: a move exactly equal to the radius does not load.
            if (distance > doNotRefreshZoneRadius) {
                debugOutput("true", distance, doNotRefreshZoneRadius, cameraPosition, lastLoadedUserLatLng);

                // Once stops are loaded, loads are debounced: each new move cancels the pending
                // task and schedules a fresh one 1200 ms later. Only the last move in a quick
                // series reaches the API. The very first load, with no container yet, runs at
                // once.
                if (mNearbyStopsContainer != null) {

                    if (timer != null) {
                        Logger.getLogger().v(TAG, "timer cancel");
                        // Cancelling discards the previous pending load; a new Timer is needed
                        // because the cancelled one cannot schedule again.
                        timer.cancel();
                        timer = new Timer();
                    }

                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Logger.getLogger().v(TAG, "schedule run");
                            // Runs on the Timer's own thread with the camera position captured
                            // when the task was scheduled.
                            nearbyStopsForCoordinate(cameraPosition.target.latitude, cameraPosition.target.longitude, (int) cameraPosition.zoom);
                        }
                    }, 1200);

                } else {
                    Logger.getLogger().v(TAG, "run now");
                    nearbyStopsForCoordinate(cameraPosition.target.latitude, cameraPosition.target.longitude, (int) cameraPosition.zoom);
                }

            } else {
                debugOutput("FALSE", distance, doNotRefreshZoneRadius, cameraPosition, lastLoadedUserLatLng);
                // Inside the zone: nothing is sent and the caller is told no load happened.
                available = false;
            }
        }

        return available;
    }

    /**
     * Sends one asynchronous nearby-stops request for a point and zoom level. The VPN resource
     * flag is checked on every call. It picks a form POST to a fixed proxy endpoint carrying user
     * and password from string resources, the builder's parameter string and a request type tag,
     * or a plain GET to the builder's base URL plus parameters.
     */
    private void nearbyStopsForCoordinate(double latitude, double longitude, int googleMapZoomLevel) {

        Logger.getLogger().v(TAG, "nearbyStopsForCoordinate zoom: " + googleMapZoomLevel);

        Request request;

        if (Stappy2Application.getContext().getResources().getBoolean(R.bool.oepnv_vpn_connection)) {

            Logger.getLogger().v(TAG, "VPN: " + getApiUrlBuilder().getApiUrlParamsNearbyStopsForLatitude(latitude, longitude, googleMapZoomLevel));


            FormBody.Builder mFormBody = new FormBody.Builder().add("user", Stappy2Application.getContext().getResources().getString(R.string.oepnv_vpn_user))
                    .add("pw", Stappy2Application.getContext().getResources().getString(R.string.oepnv_vpn_pw))
                    .add("request", getApiUrlBuilder().getApiUrlParamsNearbyStopsForLatitude(latitude, longitude, googleMapZoomLevel))
                    .add("param", "XML_MAP_REQUEST");


            String url = "https://timetable-proxy.example/proxy_vpn.php";
            Log.d(TAG, "url: " + url + " request: " + getApiUrlBuilder().getApiUrlParamsNearbyStopsForLatitude(latitude, longitude, googleMapZoomLevel));

            request = new Request.Builder().url(url).post(mFormBody.build()).build();

        } else {

            final String apiUrl = getApiUrlBuilder().getApiUrlForAllLocationNearbyStops();
            String urlEndpoint = apiUrl + getApiUrlBuilder().getApiUrlParamsNearbyStopsForLatitude(latitude, longitude, googleMapZoomLevel);

            Logger.getLogger().v(TAG, "nearbystop url:" + urlEndpoint);
            // Counts each direct nearby-stops query under a debug key.
            DebugHelper.sharedInstance().incrementCounterForKey("search.NearbyStops");

            request = new Request.Builder().url(urlEndpoint).build();
        }

        // enqueue returns at once; both callbacks run later on an OkHttp worker thread, not the
        // caller's thread.
        mClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // Failures are only logged: the container stays as it was and listeners get no
                // event.
                Logger.getLogger().e(TAG, e.getMessage(), e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reads the whole body as bytes and decodes it as UTF-8, whatever charset the
                // server declares.
                byte[] stringBytes = response.body().bytes();
                String responseString = new String(stringBytes, "UTF-8");

                // The mapper may return null for an unusable response.
                NearbyStopLocationContainer nearbyStopsContainer = getApiResponseMapper().nearbyStopsOfResponse(responseString);

                // In unlimited mode with stops already held, new stops are appended to the held
                // container so the map keeps earlier results. In every other case the held
                // container is replaced, even by null.
                if (fahrplanAPICallsUnlimited && mNearbyStopsContainer != null && mNearbyStopsContainer.getNearbyStops() != null) {

                    if (nearbyStopsContainer != null) {
                        mNearbyStopsContainer.addNearbyStops(nearbyStopsContainer.getNearbyStops());
                    }

                } else {
                    mNearbyStopsContainer = nearbyStopsContainer;
                }

                // Listeners hear only about a non-empty result, and they receive the newly loaded
                // container, not the merged one. An empty or null result leaves the map as it is.
                if (nearbyStopsContainer != null && nearbyStopsContainer.getNearbyStops().size() != 0) {
                    Logger.getLogger().v(TAG, "nearbyStopsContainer != null");
                    fireNearbyStopsChangedTo(nearbyStopsContainer);
                } else {
                    Logger.getLogger().e(TAG, "nearbyStopsContainer == null || size==0");
                }

            }
        });
    }

    /**
     * Gives the radius, in meters, the map center may move from the last loaded user position
     * without reloading stops. It starts at 1000. When stops are loaded, it grows to the distance
     * from that position to the last stop in the list if that is larger. Example: last stop 1800 m
     * away gives 1800; 600 m away keeps 1000.
     */
    private float getDoNotRefreshZoneRadius(LatLng lastLoadedUserLatLng) {
        float defaultZoneRadius = 1000;
        float radius = defaultZoneRadius;

        if (lastLoadedUserLatLng != null && mNearbyStopsContainer != null && mNearbyStopsContainer.getNearbyStops() != null && mNearbyStopsContainer.getNearbyStops().size() > 0) {

            // Subtracting 0.7 and truncating gives the last index. Example: 5 stops gives 4.3,
            // which truncates to index 4; 1 stop gives 0.3, index 0.
            NearbyStopLocation nearbystop = mNearbyStopsContainer.getNearbyStops().get((int) (mNearbyStopsContainer.getNearbyStops().size() - 0.7));

            android.location.Location nearbystopLocation = new android.location.Location("");
            nearbystopLocation.setLatitude(nearbystop.getLatitude());
            nearbystopLocation.setLongitude(nearbystop.getLongitude());

            android.location.Location lastLoadedUserLocation = new android.location.Location("");
            lastLoadedUserLocation.setLatitude(lastLoadedUserLatLng.latitude);
            lastLoadedUserLocation.setLongitude(lastLoadedUserLatLng.longitude);

            float distance = nearbystopLocation.distanceTo(lastLoadedUserLocation);

            if (distance > defaultZoneRadius) {
                Logger.getLogger().v(TAG, "distance > defaultZoneRadius" + distance + " > " + defaultZoneRadius + " return:" + distance);
                radius = distance;
            }

        }

        return radius;
    }

    /**
     * When dirty, it clears the held list and fires it with the reset flag so listeners can show a
     * loading state. It then sends one trip query built from origin, destination and both dates.
     * On success it stores and fires the new list. When not dirty, it only re-fires the cached
     * list, and nothing happens if there is none.
     */
    public void updateConnections() {
        Logger.getLogger().v(TAG, "updateConnections");

        if (dirty) {
            if (connections != null) {
                connections.clear();
            }
            // Fires the same, now empty, list object, which may be null if nothing was loaded yet.
            fireConnectionsChangedTo(connections, true);

            Request request;

            if (Stappy2Application.getContext().getResources().getBoolean(R.bool.oepnv_vpn_connection)) {

                Logger.getLogger().v(TAG, "VPN");

                // The trip query through the proxy also sends useRealtime set to 1, which the
                // direct GET branch does not add.
                FormBody.Builder mFormBody = new FormBody.Builder().add("user", Stappy2Application.getContext().getResources().getString(R.string.oepnv_vpn_user))
                        .add("pw", Stappy2Application.getContext().getResources().getString(R.string.oepnv_vpn_pw))
                        .add("request", getApiUrlBuilder().getApiUrlParamsAllConnectionsForLocation(originAddress, destinationAddress, originDate, destinationDate))
                        .add("useRealtime", "1")
                        .add("param", "XML_TRIP_REQUEST2");

                String url = "https://timetable-proxy.example/proxy_vpn.php";
                Logger.getLogger().d(TAG, "request = " + getApiUrlBuilder().getApiUrlParamsAllConnectionsForLocation(originAddress, destinationAddress, originDate, destinationDate));
                request = new Request.Builder().url(url).post(mFormBody.build()).build();

                Logger.getLogger().v(TAG, "updateConnections newCall url:" + url);

            } else {
                final String apiUrl = getApiUrlBuilder().getApiUrlForAllTripsToDestination();
                String url = apiUrl + getApiUrlBuilder().getApiUrlParamsAllConnectionsForLocation(originAddress, destinationAddress, originDate, destinationDate);

                request = new Request.Builder().url(url).build();

                Logger.getLogger().v(TAG, "updateConnections newCall url:" + url);
            }

            mClient.newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    Logger.getLogger().e(TAG, e.getMessage(), e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // string() reads and closes the body, so it can be read only once.
                    String responseBodyString = response.body().string();
                    TripContainer data = getApiResponseMapper().connectionsWithRouteOfResponse(responseBodyString);

                    if (data == null) {
                        Logger.getLogger().e(TAG, "data==null");
                    } else {

                        // Assigns a new list reference; lists handed out earlier are not updated.
                        connections = data.getTripsAsStappyItems();

                        // Only departure-based searches are filtered. setOriginDate clears
                        // destinationDate, while setting an arrival date keeps every returned
                        // trip.
                        if (destinationDate == null) {
                            connections = removeConnectionsOlderThenOriginDatetime(connections);
                        }

                        if (connections == null) {
                            Logger.getLogger().e(TAG, "JourneyPlanner.this.connections==null");
                        }

                        // Fires even when filtering produced null, so listeners must accept a null
                        // list.
                        fireConnectionsChangedTo(connections);
                    }

                }
            });
        } else {
            // Re-delivers cached results without a network call, with the reset flag false.
            if (connections != null) {
                fireConnectionsChangedTo(connections);
            }
        }
    }

    /**
     * Returns a new list holding only Trip items that depart no earlier than the origin time minus
     * the grace period. Non-Trip items and trips without a departure time are dropped, and null
     * input returns null. originDate must be set, because the log lines read it first. Example:
     * origin 10:00 keeps a 09:56 trip (not before 09:55) and rejects a 09:54 one.
     */
    private ArrayList<IStappyContentItem> removeConnectionsOlderThenOriginDatetime(@Nullable ArrayList<IStappyContentItem> stappyContentItems) {

        Logger.getLogger().i(TAG, "Journey planner origin time: " + originDate.getTime());
        Logger.getLogger().i(TAG, "Journey planner origin date: " + originDate.toString());

        ArrayList<IStappyContentItem> filteredStappyContentItems = null;
        if (stappyContentItems != null) {
            filteredStappyContentItems = new ArrayList<>();

            for (IStappyContentItem stappyContentItem : stappyContentItems) {
                if (stappyContentItem instanceof Trip) {
                    Trip tripItem = (Trip) stappyContentItem;
                    if (tripItem.getDepartureDatetime() != null && originDate != null &&
                            tripItem.getDepartureDatetime().getTime() >=
                                    (originDate.getTime() - REMOVE_EXPIRED_CONNECTIONS_GRACE_PERIOD)) {
                        filteredStappyContentItems.add(stappyContentItem);
                        Logger.getLogger().i(TAG, "tripItem accepted: " + tripItem.getDepartureDatetime().getTime());
                    } else if (tripItem.getDepartureDatetime() != null) {
                        Logger.getLogger().i(TAG, "tripItem rejected: " + tripItem.getDepartureDatetime().getTime());
                        Logger.getLogger().i(TAG, "tripItem rejected: " + tripItem.getDepartureDatetime().toString());

                    }

                }
            }
        }
        return filteredStappyContentItems;
    }

    /**
     * Public search by name. The raw response is turned into a LocationContainer, which may be
     * null, before calling back. Both outcomes reach the callback on an OkHttp worker thread.
     */
    public void findLocation(String name, final JourneyPlannerLocationFoundCallback callback) {
        findLocation(name, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Parsing happens inside onResponse, so any mapper error surfaces in OkHttp's
                // callback handling, not in callback.onFailure.
                LocationContainer data = getApiResponseMapper().foundLocationsOfResponse(response.body().string());

                callback.onResponse(data);
            }
        });
    }

    /**
     * Builds the location search request and enqueues it with the given raw callback. The proxy
     * branch uses the builder's autocomplete parameters. The direct branch also passes the current
     * origin to the parameter builder, so results can differ depending on the origin already
     * chosen.
     */
    private void findLocation(String name, final Callback callback) {

        Request request = null;

        if (Stappy2Application.getContext().getResources().getBoolean(R.bool.oepnv_vpn_connection)) {


            Logger.getLogger().v(TAG, "VPN");

            String requestString = getApiUrlBuilder().getApiUrlAutoComplete(name);
            Logger.getLogger().v(TAG, "findLocation requestString:" + requestString);

            FormBody.Builder mFormBody = new FormBody.Builder().add("user", Stappy2Application.getContext().getResources().getString(R.string.oepnv_vpn_user))
                    .add("pw", Stappy2Application.getContext().getResources().getString(R.string.oepnv_vpn_pw))
                    .add("request", requestString)
                    .add("param", "XML_STOPFINDER_REQUEST");

            String url = "https://timetable-proxy.example/proxy_vpn.php";
            request = new Request.Builder().url(url).post(mFormBody.build()).build();

        } else {

            final String apiUrl = getApiUrlBuilder().getApiUrlForSearchLocation();
            String url = apiUrl + getApiUrlBuilder().getApiUrlParamsAllLocationsForSearchTerm(name, originAddress);

            Logger.getLogger().d(TAG, "findLocation -> " + url);
            request = new Request.Builder().url(url).build();
        }

        if (request != null) {
            mClient.newCall(request).enqueue(callback);
        }
    }

    /**
     * Loads departures for a stop. A missing stop or stop ID fails at once on the caller's thread.
     * When the stop_needs_id resource is true, the stop must carry a place value or place ID.
     * Otherwise the place is derived first, from the combined stop name or, failing that, by
     * reverse geocoding the stop's coordinates. The board is then requested.
     */
    public void loadDepartureBoardForSelectedNearbyStop(NearbyStopLocation selectedNearbyStop,
                                                        final DepartureBoardResponseCallback departureBoardResponseCallback) {

        Logger.getLogger().v(TAG, "loadDepartureBoardForSelectedNearbyStop | ID: "
                + (selectedNearbyStop != null ? selectedNearbyStop.getLocationID() : null) + " | Name: "
                + (selectedNearbyStop != null ? selectedNearbyStop.getLocationName() : null));

        boolean stopNeedsIdentificationForDepartureBoard = Stappy2Application.getContext().getResources().getBoolean(R.bool.stop_needs_id);

        if (selectedNearbyStop != null && selectedNearbyStop.getLocationID() != null) {
            if (!stopNeedsIdentificationForDepartureBoard ||
                    (selectedNearbyStop.getPlaceElem() != null &&
                            (selectedNearbyStop.getPlaceElem().getValue() != null || selectedNearbyStop.getPlaceElem().getPlaceId() != null))) {

                // normal behaviour
                _loadDepartureBoardForSelectedNearbyStop(selectedNearbyStop, departureBoardResponseCallback);

            } else {
                // place is missing, try to fill it in before loading
                if (selectedNearbyStop.getStopNameWithPlace() != null) {

                    // Derives the place as the text before " " plus the stop name. Example:
                    // combined name "Town Main St" (12 chars), stop name "Main St" (7 chars) gives
                    // substring(0, 12 - 1 - 7 = 4) = "Town".
                    String stopNameWithPlace = selectedNearbyStop.getStopNameWithPlace();
                    if (stopNameWithPlace.endsWith(" " + selectedNearbyStop.getLocationName())) {

                        // Creates the place element on the stop itself, so the derived place stays
                        // on that object for later calls.
                        if (selectedNearbyStop.getPlaceElem() == null) {
                            selectedNearbyStop.setPlaceElem(new PlaceElem());
                        }

                        // An existing place value is never overwritten; only a null one is filled.
                        if (selectedNearbyStop.getPlaceElem().getValue() == null) {
                            selectedNearbyStop.getPlaceElem().setValue(stopNameWithPlace.substring(0, stopNameWithPlace.length() - 1 - selectedNearbyStop.getLocationName().length()));
                        }
                        Logger.getLogger().i(TAG, "Fixed place name by stop name with location param! " + selectedNearbyStop.getPlaceElem().getValue());
                        _loadDepartureBoardForSelectedNearbyStop(selectedNearbyStop, departureBoardResponseCallback);
                    } else {
                        // The combined name does not end with the stop name, so the place cannot
                        // be cut from it and is looked up from coordinates instead.
                        fixPlaceElemViaGoogleMapsReverseGeocode(selectedNearbyStop, departureBoardResponseCallback);
                    }


                } else {
                    // geocode the place from the stop coordinates
                    fixPlaceElemViaGoogleMapsReverseGeocode(selectedNearbyStop, departureBoardResponseCallback);
                }
            }
        } else {
            // The only synchronous failure path; every other outcome is reported later from an
            // OkHttp thread.
            departureBoardResponseCallback.onFailure("No given nearby stop.");
        }
    }

    /**
     * Asks the public Google geocoding service for the stop's coordinates, with the API key from
     * resources and the URL passed through ConfigHelper.getServerUrl. It takes the locality's long
     * name from the JSON as the place. If the stop ends up with a place value, it continues to the
     * board request; otherwise it reports failure.
     */
    private void fixPlaceElemViaGoogleMapsReverseGeocode(NearbyStopLocation selectedNearbyStop, final DepartureBoardResponseCallback departureBoardResponseCallback) {

        String apiKey = Stappy2Application.getContext().getString(R.string.google_api_key);
        // String.format with %s writes each double in its default string form, e.g. "50.1,8.6".
        String latLngString = String.format("%s,%s", selectedNearbyStop.getLatitude(), selectedNearbyStop.getLongitude());
        String googleMapsUrlString = ConfigHelper.getServerUrl(String.format("https://maps.googleapis.com/maps/api/geocode/json?latlng=%s&key=%s", latLngString, apiKey));
        Request request = new Request.Builder().url(googleMapsUrlString).build();

        Logger.getLogger().i(TAG, String.format("detailedNearbyStopLocation ", googleMapsUrlString));

        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                departureBoardResponseCallback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.isSuccessful()) {
                    String response_id_Str = response.body().string();

                    // Ensures the place element exists before the geocoded name is written into
                    // it.
                    if (selectedNearbyStop.getPlaceElem() == null) {
                        selectedNearbyStop.setPlaceElem(new PlaceElem());
                    }

                    String locationName = GoogleReverseGeocodedLocations.getLocalityLongNameFromGoogleJson(response_id_Str);

                    // Keeps any place value already present; a null locality from the JSON leaves
                    // the value unset and leads to failure.
                    if (selectedNearbyStop.getPlaceElem().getValue() == null && locationName != null) {
                        selectedNearbyStop.getPlaceElem().setValue(locationName);
                    }
                    if (selectedNearbyStop != null && selectedNearbyStop.getPlaceElem() != null && selectedNearbyStop.getPlaceElem().getValue() != null) {
                        _loadDepartureBoardForSelectedNearbyStop(selectedNearbyStop, departureBoardResponseCallback);
                    } else {
                        departureBoardResponseCallback.onFailure("Keine Details verfügbar.");
                    }
                } else {
                    // Closes the unread body of an unsuccessful response before reporting failure,
                    // so the connection is released.
                    response.close();
                    departureBoardResponseCallback.onFailure("Keine Details verfügbar.");
                }

            }
        });
    }

    /**
     * Sends the departure board request for a stop whose place is settled. Through the proxy it is
     * posted with a departure request type tag; otherwise the builder's base URL and parameters
     * are joined. It reports success only when the mapper yields a board, and every other outcome
     * becomes onFailure.
     */
    private void _loadDepartureBoardForSelectedNearbyStop(NearbyStopLocation selectedNearbyStop,
                                                          final DepartureBoardResponseCallback departureBoardResponseCallback) {
        Request request = null;

        if (Stappy2Application.getContext().getResources().getBoolean(R.bool.oepnv_vpn_connection)) {

            Logger.getLogger().v(TAG, "VPN");

            String requestString = getApiUrlBuilder().getApiUrlParamsForDepartureBoardLocation(selectedNearbyStop);

            Logger.getLogger().v(TAG, "_loadDepartureBoardForSelectedNearbyStop requestString:" + requestString);


            FormBody.Builder mFormBody = new FormBody.Builder().add("user", Stappy2Application.getContext().getResources().getString(R.string.oepnv_vpn_user))
                    .add("pw", Stappy2Application.getContext().getResources().getString(R.string.oepnv_vpn_pw))
                    .add("request", requestString)
                    .add("param", "XML_DM_REQUEST");

            String url = "https://timetable-proxy.example/proxy_vpn.php";

            request = new Request.Builder().url(url).post(mFormBody.build()).build();

        } else {

            String apiUrlString = getApiUrlBuilder().getApiUrlForDepartureBoard();
            String urlParams = getApiUrlBuilder().getApiUrlParamsForDepartureBoardLocation(selectedNearbyStop);
            String url = String.format("%s%s", apiUrlString, urlParams);

            Logger.getLogger().v(TAG, "_loadDepartureBoardForSelectedNearbyStop url:" + url);

            request = new Request.Builder().url(url).build();
        }

        if (request != null) {
            // Body is read as text without checking the HTTP status; an error page goes to the
            // mapper and normally ends as a null board.
            mClient.newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    departureBoardResponseCallback.onFailure(e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String resp = response.body().string();

                    DepartureBoard departureBoard = getApiResponseMapper().departureBoardFromResponse(resp);
                    if (departureBoard != null) {
                        departureBoardResponseCallback.onSuccess(departureBoard);

                    } else {
                        departureBoardResponseCallback.onFailure("Keine Details verfügbar.");
                    }


                }
            });
        } else {
            departureBoardResponseCallback.onFailure("Keine Details verfügbar.");
        }
    }

    /**
     * Loads the stop list of one departure's trip and needs a departure with a journey detail
     * reference. Success is reported only for an HTTP success with a non-empty body that maps to a
     * detail with at least one stop. Every other case calls onFailure with a short message.
     */
    public void loadJourneyDetailForDeparture(Departure departure,
                                              final JourneyDetailResponseCallback journeyDetailResponseCallback) {

        if (departure != null && departure.getJourneyDetailRef() != null) {

            Request request = null;


            if (Stappy2Application.getContext().getResources().getBoolean(R.bool.oepnv_vpn_connection)) {

                Logger.getLogger().v(TAG, "VPN");

                String url = "https://timetable-proxy.example/proxy_vpn.php";

                Logger.getLogger().v(TAG, "loadJourneyDetailForDeparture url:" + url);

                // The proxy branch sends the same request type tag as the departure board request,
                // with journey detail parameters from the builder.
                FormBody.Builder mFormBody = new FormBody.Builder().add("user", Stappy2Application.getContext().getResources().getString(R.string.oepnv_vpn_user))
                        .add("pw", Stappy2Application.getContext().getResources().getString(R.string.oepnv_vpn_pw))
                        .add("request", getApiUrlBuilder().getApiUrlParamsForJourneyDetailOfDeparture(departure))
                        .add("param", "XML_DM_REQUEST");

                request = new Request.Builder().url(url).post(mFormBody.build()).build();

            } else {

                String apiUrlString = getApiUrlBuilder().getApiUrlForJourneyDetail();
                String urlParams = getApiUrlBuilder().getApiUrlParamsForJourneyDetailOfDeparture(departure);
                String url = apiUrlString + urlParams;

                Logger.getLogger().v(TAG, "loadJourneyDetailForDeparture url:" + url);
                request = new Request.Builder().url(url).build();
            }

            mClient.newCall(request).enqueue(

                    new Callback() {

                        @Override
                        public void onFailure(Call call, IOException e) {

                            Logger.getLogger().v(TAG, "loadJourneyDetailForDeparture onFailure");
                            journeyDetailResponseCallback.onFailure(e.getMessage());
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {

                            // Checks status and body before reading, so error responses never
                            // reach the mapper.
                            if (response != null && response.isSuccessful() && response.body() != null) {

                                String responseAsString = response.body().string();

                                if (!TextUtils.isEmpty(responseAsString)) {

                                    JourneyDetail journeyDetail = getApiResponseMapper().journeyDetailsOfResponse(responseAsString);
                                    // A detail with zero stops is treated like a parse failure.
                                    if (journeyDetail != null && journeyDetail.getStops().size() > 0) {
                                        journeyDetailResponseCallback.onSuccess(journeyDetail);
                                    } else {
                                        journeyDetailResponseCallback.onFailure("Keine Details verfügbar.");
                                    }

                                } else {
                                    journeyDetailResponseCallback.onFailure("Response empty.");
                                }

                            } else {
                                String errorMsg = "Response error.";
                                if (response != null) {
                                    // The HTTP code is appended directly to the message, e.g.
                                    // "Response error.404".
                                    errorMsg += response.code();
                                    response.close();
                                }

                                journeyDetailResponseCallback.onFailure(errorMsg);
                            }
                        }
                    }

            );

        } else {
            journeyDetailResponseCallback.onFailure("Keine Details gefunden.");
        }
    }

    //
    // Getter / Setter
    //
    public Date getOriginDate() {
        return originDate;
    }

    /**
     * Setting a departure time clears the arrival time, so the next search is departure-based and
     * gets expired trips filtered out. Listeners are notified on the caller's thread.
     */
    public void setOriginDate(Date originDate) {
        this.originDate = originDate;
        this.destinationDate = null;
        this.dirty = true;

        fireOriginDateChangedTo(originDate);
    }

    public Location getOriginAddress() {
        return originAddress;
    }

    /**
     * The address must be non-null, because its fields are logged before it is stored. It marks
     * the search dirty and notifies listeners.
     */
    public void setOriginAddress(Location originAddress) {
        this.originAddress = originAddress;
        debugOutput(originAddress);
        this.dirty = true;

        fireOriginAddressChangedTo(originAddress);
    }

    public void setOriginAddress(NearbyStopLocation nearbyStopLocation) {

        // Copies coordinates, ID, name and type STOP from the nearby stop; the place element is
        // the same object, not a copy. This overload leaves dirty and listeners untouched.
        Location userLocation = new Location();
        userLocation.setLatitude(nearbyStopLocation.getLatitude());
        userLocation.setLongitude(nearbyStopLocation.getLongitude());
        userLocation.setLocationID(nearbyStopLocation.getLocationID());
        userLocation.setLocationName(nearbyStopLocation.getLocationName());
        userLocation.setPlaceElem(nearbyStopLocation.getPlaceElem());
        userLocation.setLocationType(Location.LocationType.STOP);

        originAddress = userLocation;
    }

    public void setDestinationAddress(NearbyStopLocation nearbyStopLocation) {

        // Same conversion as the origin overload, and it also leaves dirty and listeners
        // untouched.
        Location userLocation = new Location();
        userLocation.setLatitude(nearbyStopLocation.getLatitude());
        userLocation.setLongitude(nearbyStopLocation.getLongitude());
        userLocation.setLocationID(nearbyStopLocation.getLocationID());
        userLocation.setLocationName(nearbyStopLocation.getLocationName());
        userLocation.setPlaceElem(nearbyStopLocation.getPlaceElem());
        userLocation.setLocationType(Location.LocationType.STOP);

        destinationAddress = userLocation;
    }

    public Date getDestinationDate() {
        return destinationDate;
    }

    public void setDestinationDate(Date destinationDate) {
        // Arrival-based time: the origin date is kept, and because destinationDate is now set,
        // updateConnections skips the expired-trip filter.
        this.destinationDate = destinationDate;
        this.dirty = true;

        fireDestinationDateChangedTo(destinationDate);
    }

    public Location getDestinationAddress() {
        return destinationAddress;
    }

    public void setDestinationAddress(Location destinationAddress) {
        this.destinationAddress = destinationAddress;
        debugOutput(destinationAddress);
        this.dirty = true;

        fireDestinationAddressChangedTo(destinationAddress);
    }

    /**
     * Returns the held list itself, which may be null or be cleared in place by updateConnections
     * or cleanup.
     */
    public ArrayList<IStappyContentItem> getConnections() {
        return connections;
    }

    public Trip getSelectedConnection() {
        return selectedConnection;
    }

    public void setSelectedConnection(Trip selectedConnection) {
        // When listeners are registered, the connection must be non-null because the fire loop
        // logs its toString.
        this.selectedConnection = selectedConnection;

        fireSelectedConnectionChangedTo(selectedConnection);
    }

    public SubTrip getSelectedSubTrip() {
        return selectedSubTrip;
    }

    public void setSelectedSubTrip(SubTrip selectedSubTrip) {
        // Same rule as for the selected connection: a null sub trip with listeners registered
        // fails in the logging call.
        this.selectedSubTrip = selectedSubTrip;

        fireSelectedSubConnectionChangedTo(selectedSubTrip);
    }

    public NearbyStopLocation getSelectedNearbyStop() {
        return mSelectedNearbyStop;
    }

    public void setSelectedNearbyStop(NearbyStopLocation selectedNearbyStop) {
        // Only stored; no listener is notified.
        this.mSelectedNearbyStop = selectedNearbyStop;
    }

    //
    // Observerpatter for changes
    //
    public void addListener(JourneyPlannerListener listener) {
        // Adding the same listener twice registers it twice, and it then gets every event twice.
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /**
     * Copies the list under the lock so listeners can add or remove themselves while an event is
     * being delivered.
     */
    private ArrayList<JourneyPlannerListener> snapshotListeners() {
        synchronized (listeners) {
            return new ArrayList<>(listeners);
        }
    }

    /**
     * Removes one occurrence of the listener. When none are left, the whole search is reset
     * through cleanup.
     */
    public void removeListener(JourneyPlannerListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }

        if (listeners.size() == 0) {
            cleanup();
        }
    }

    /**
     * Iterates the live list on the caller's thread, unlike the connections and nearby-stops
     * events, which use a snapshot.
     */
    private void fireOriginDateChangedTo(Date date) {
        for (JourneyPlannerListener listener :
                listeners) {
            listener.onOriginDateChangedTo(date);
        }
    }

    private void fireOriginAddressChangedTo(Location location) {
        for (JourneyPlannerListener listener :
                listeners) {
            listener.onOriginAddressChangedTo(location);
        }
    }

    private void fireDestinationDateChangedTo(Date date) {
        for (JourneyPlannerListener listener :
                listeners) {
            listener.onDestinationDateChangedTo(date);
        }
    }

    private void fireDestinationAddressChangedTo(Location location) {
        for (JourneyPlannerListener listener :
                listeners) {
            listener.onDestinationAddressChangedTo(location);
        }
    }

    private void fireConnectionsChangedTo(ArrayList<IStappyContentItem> connections) {
        // Normal delivery of loaded or cached results, never flagged as a reset.
        fireConnectionsChangedTo(connections, false);
    }

    /**
     * isResetBeforeLoad is true only for the event updateConnections fires just before sending its
     * query.
     */
    private void fireConnectionsChangedTo(ArrayList<IStappyContentItem> connections, boolean isResetBeforeLoad) {

        for (JourneyPlannerListener listener :
                snapshotListeners()) {

            listener.onConnectionsChangedTo(connections, isResetBeforeLoad);
        }
    }

    private void fireSelectedConnectionChangedTo(Trip connection) {
        for (JourneyPlannerListener listener :
                listeners) {
            Logger.getLogger().i(TAG, "fireSelectedConnectionChangedTo trip: " + connection.toString());
            listener.onSelectedConnectionChangedTo(connection);
        }
    }

    private void fireSelectedSubConnectionChangedTo(SubTrip connectionItem) {
        for (JourneyPlannerListener listener :
                listeners) {
            Logger.getLogger().i(TAG, "fireSelectedSubConnectionChangedTo trip: " + connectionItem.toString());
            listener.onSelectedSubConnectionChangedTo(connectionItem);
        }
    }

    private void fireNearbyStopsChangedTo(NearbyStopLocationContainer container) {

        // Counts listeners only for the log line.
        int i = 0;

        for (JourneyPlannerListener listener :
                snapshotListeners()) {

            Logger.getLogger().i(TAG, "Initializing planner listener nr.: " + i++);

            listener.onNearbyStopsUpdatedTo(container);
        }
    }

    //
    // Provide platform specific ApiUrlBuilder instance
    //
    public ApiUrlBuilder getApiUrlBuilder() {
        // Same reflection lookup as for the mapper, using a different string resource. On failure
        // it logs and returns null, and the cached field stays null so the next call tries again.
        ApiUrlBuilder builder = null;

        try {
            if (JourneyPlanner.apiUrlBuilder == null) {
                String apiUrlBuilder = Stappy2Application.getContext().getResources().getString(R.string.server_fahrplan_api_url_builder);
                try {
                    Logger.getLogger().v(TAG, "Looking up for Class with name (" + apiUrlBuilder + ") for ApiUrlBuilder.");
                    Class<?> clazz = Class.forName(apiUrlBuilder);
                    Method method = clazz.getDeclaredMethod("sharedInstance");
                    JourneyPlanner.apiUrlBuilder = (ApiUrlBuilder) method.invoke(null);
                    builder = JourneyPlanner.apiUrlBuilder;

                } catch (ClassNotFoundException | IllegalAccessException | NullPointerException | ClassCastException | NoSuchMethodException | InvocationTargetException e) {
                    Logger.getLogger().e(TAG, "ERROR: getApiUrlBuilder for ClassName:" + apiUrlBuilder);
                    Logger.getLogger().e(TAG, e.getMessage(), e);
                    throw new ApiUrlBuilderNotAvailableException();
                }
            } else {
                builder = JourneyPlanner.apiUrlBuilder;
            }
        } catch (ApiUrlBuilderNotAvailableException e) {
            Logger.getLogger().e(TAG, e.getMessage(), e);
        }

        return builder;
    }

    /**
     * Logs name, ID and coordinates of a location; the location must not be null.
     */
    private void debugOutput(Location loc) {

        Logger.getLogger().v(TAG, "--------------");
        Logger.getLogger().v(TAG, "LocationName:" + loc.getLocationName());
        Logger.getLogger().v(TAG, "LocationID:" + loc.getLocationID());
        Logger.getLogger().v(TAG, "Latitude:" + loc.getLatitude());
        Logger.getLogger().v(TAG, "Longitutde:" + loc.getLongitude());

    }

    /**
     * Logs the distance-versus-radius decision, adding both points only when a last user position
     * exists.
     */
    private void debugOutput(String type, float distance, float doNotRefreshZoneRadius, CameraPosition cameraPosition, LatLng lastLoadedUserLatLng) {

        if (lastLoadedUserLatLng != null) {
            Logger.getLogger().v(TAG, type + " distance > getDoNotRefreshZoneRadius() => " + distance + " > " + doNotRefreshZoneRadius + " mapCenter.lat:" +
                    cameraPosition.target.latitude + " mapCenter.lon:" + cameraPosition.target.longitude + " lastLoc.lat:" + lastLoadedUserLatLng.latitude + " lastLoc.lon:" + lastLoadedUserLatLng.longitude);
        } else {
            Logger.getLogger().v(TAG, type + " distance > getDoNotRefreshZoneRadius() => " + distance + " > " + doNotRefreshZoneRadius);
        }
    }

    /**
     * Exposes the shared client so other code can send requests on the same client.
     */
    public OkHttpClient getClient() {
        return mClient;
    }
}
