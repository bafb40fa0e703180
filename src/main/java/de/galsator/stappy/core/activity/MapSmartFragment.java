/*
 * Base fragment for map screens: it holds a GoogleApiClient for fused location updates and keeps a
 * last known position, with default coordinates from string resources as the fallback. Subclasses
 * build the client with buildGoogleApiClient once attached to a MainActivity, and call
 * checkMapAvailability with their root view so the child map fragment loads asynchronously into
 * onMapReady. onStart configures the LocationRequest and connects. onConnected registers this
 * fragment for updates when a location permission is held, and onLocationChanged moves the camera
 * when cameraShouldFollowCurrentLocation allows it. Permission requests use code 96, which
 * onRequestPermissionsResult matches to restart updates and turn on the My Location layer.
 */
package de.galsator.stappy.core.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;

public abstract class MapSmartFragment extends AbstractSmartFragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, OnMapReadyCallback, GoogleMap.OnCameraMoveStartedListener {

    /**
     * Request code passed to the Play Services error dialog, both in isGooglePlayServicesAvailable
     * and in the helper button handler.
     */
    protected static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * This class only clears it, in onDetach; other uses check it for null, except
     * enableMyLocation, which requires it.
     */
    protected GoogleMap mMap;            // Google Map
    /**
     * Seeded with the default coordinates in onCreate, then replaced by fused fixes in
     * onLocationChanged or by setLastLocation, and read by the My Location button handler.
     */
    protected Location mLastLocation;    // Location when requesting the last location
    /**
     * Created only by buildGoogleApiClient; onStart, onStop and onDetach check it for null, so the
     * fragment runs without location updates until a subclass builds it.
     */
    protected GoogleApiClient mGoogleApiClient;
    /**
     * Set in onAttach only when the host is a MainActivity; used as the context for permission
     * checks and for the API client.
     */
    protected MainActivity mMainActivity;
    /**
     * Parsed from string resources in onCreate and used wherever no fix is available.
     */
    protected Double defaultLat;
    protected Double defaultLong;
    private final String TAG = "MapSmartFragment";
    //LocationRequest - configured in onStart()
    private LocationRequest mLocationRequest;
    /**
     * 15 minutes in milliseconds: 1000 * 60 * 15 = 900000.
     */
    private static final long UPDATE_INTERVAL = 1000 * 60 * 15; // Update location every 15 minutes
    public static final int UPDATE_INTERVAL_IN_SECONDS = 15 * 60;
    private static final int MILLISECONDS_PER_SECOND = 1000;
    private static final int FASTEST_INTERVAL_IN_SECONDS =  60;
    /**
     * 1000 * 60 = 60000 ms, passed to setFastestInterval.
     */
    private static final long FASTEST_INTERVAL = MILLISECONDS_PER_SECOND * FASTEST_INTERVAL_IN_SECONDS ;

    /**
     * Checked on every location update; when true, the camera jumps to the new position at zoom
     * 10.
     */
    protected abstract boolean cameraShouldFollowCurrentLocation();

    /**
     * Returns true only when Play Services reports SUCCESS. Otherwise it shows the resolution
     * dialog for a user-resolvable error, or a short toast for any other error, and returns false.
     */
    protected static boolean isGooglePlayServicesAvailable(Activity activity) {
        boolean available = false;

        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int servicesAvailable = apiAvailability.isGooglePlayServicesAvailable(activity);
        if (servicesAvailable != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(servicesAvailable)) {
                apiAvailability.showErrorDialogFragment(activity, servicesAvailable, PLAY_SERVICES_RESOLUTION_REQUEST);
            } else {
                Toast.makeText(activity, "Karte ist leider nicht verfügbar.", Toast.LENGTH_SHORT).show();
            }
        } else {
            available = true;
        }
        return available;
    }

    public MapSmartFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host leaves mMainActivity null, which disables the permission and update paths
        // that check it.
        if (context instanceof MainActivity) {
            this.mMainActivity = (MainActivity) context;
        }
    }

    @Override
    public void onDetach() {
        // Releases the client and the map and activity references, so the detached fragment holds
        // none of them; the camera idle listener is cleared before the map reference is dropped.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        if (mMap != null) {
            mMap.setOnCameraIdleListener(null);
            mMap = null;
        }
        this.mMainActivity = null;
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new request is built on each start. It asks for updates nominally every 15 minutes,
        // accepts them at most once a minute, and only after the device moves 10 m.
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        mLocationRequest.setInterval(UPDATE_INTERVAL);
        mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
        mLocationRequest.setSmallestDisplacement(10); // 10 Meters
        // Now we have to connect GoogleAPIClient to Google
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onStop() {
        // Disconnecting stops the location updates; onStart connects again.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onStop();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Double.parseDouble throws NumberFormatException if the resource is not a plain number,
        // so these strings must hold decimal degrees.
        defaultLat = Double.parseDouble(getString(R.string.default_latitude));
        defaultLong = Double.parseDouble(getString(R.string.default_longitude));
        // Seeding a location here gives getLastLocation and the My Location button a value before
        // the first fix arrives.
        mLastLocation = new Location("");
        mLastLocation.setLatitude(defaultLat);
        mLastLocation.setLongitude(defaultLong);

        Logger.getLogger().v(TAG, "onCreate -> Latitude: " + defaultLat + ", Longitude: " + defaultLong);
    }

    /*
    * Called by Location Services when the request to connect the
    * client finishes successfully.
    */
    @Override
    public void onConnected(Bundle bundle) {
        Logger.getLogger().i(TAG, "Connected!!!");
        // Either fine or coarse permission is enough to register. Without both, no updates flow
        // until onRequestPermissionsResult registers them.
        if (mMainActivity != null && (ActivityCompat.checkSelfPermission(mMainActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(mMainActivity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Logger.getLogger().i(TAG, "Connection failed: ConnectionResult.getErrorCode() = " + connectionResult.getErrorCode());
    }

    @Override
    public void onConnectionSuspended(int i) {
        Logger.getLogger().i(TAG, "Connection suspended");
        // Reconnects straight away; the client here is the one that registered this callback in
        // buildGoogleApiClient.
        mGoogleApiClient.connect();
    }

    protected synchronized void buildGoogleApiClient() {
        // Requires mMainActivity, so it must run after onAttach with a MainActivity host, and
        // before onStart for the connect there to happen.
        mGoogleApiClient = new GoogleApiClient.Builder(mMainActivity).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
    }

    /*
    * Called by Location Services when the location changes.
    */
    @Override
    public void onLocationChanged(Location location) {
        // The incoming location argument is not read; the position comes from the fused provider's
        // last location instead.
        if (mMainActivity != null && mMap != null) {
            // Permission for location has been granted
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                if (mLastLocation != null) {
                    Logger.getLogger().v(TAG, "LLatitude: " + mLastLocation.getLatitude() + "" + "Longitude: " + mLastLocation.getLongitude());
                }

                // getLastLocation can return null, for example before any fix, so the default
                // coordinates are used instead.
                if (mLastLocation == null) {
                    Logger.getLogger().i(TAG, "mLastLocation == null - hardcode it to the center of the city");
                    mLastLocation = new Location("");
                    mLastLocation.setLatitude(defaultLat);
                    mLastLocation.setLongitude(defaultLong);
                }
                LatLng myLatLong = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
                if (cameraShouldFollowCurrentLocation()) {
                    // The My Location button also uses zoom 10, so both jumps show the same scale.
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myLatLong, 10));
                }
            } else {
                // The result comes back with request code 96, which onRequestPermissionsResult
                // handles.
                ActivityCompat.requestPermissions(mMainActivity,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION}, 96);
            }
        }
    }

    /**
     * Replaces the stored Location rather than mutating it, so a Location returned earlier by
     * getLastLocation keeps its old coordinates.
     */
    public void setLastLocation(Double lat, Double lon) {
        mLastLocation = new Location("");
        mLastLocation.setLatitude(lat);
        mLastLocation.setLongitude(lon);
    }

    /**
     * Does not return null once onCreate has set the defaults: a missing location is replaced by
     * the default coordinates and stored.
     */
    public Location getLastLocation() {
        if (null == mLastLocation) {
            Logger.getLogger().i(TAG, "mLastLocation == null - hardcode it to the center of the city");
            mLastLocation = new Location("");
            mLastLocation.setLatitude(defaultLat);
            mLastLocation.setLongitude(defaultLong);
        }
        return mLastLocation;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only code 96, the code every permission request in this class uses, is handled; other
        // codes are ignored.
        switch (requestCode) {
            case 96: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Updates are registered only on a connected client; otherwise onConnected
                    // registers them once the connection completes.
                    if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
                    }
                    // enableMyLocation dereferences mMap, so the map must be ready by the time
                    // permission is granted.
                    enableMyLocation();
                }
            }
        }
    }

    /**
     * Sets the My Location layer, requesting the location permissions if both are missing.
     */
    protected void setMyLocationEnabled(boolean enabled) {
        // The request fires only when both permissions are missing; holding either one is enough
        // to toggle the layer.
        if (ActivityCompat.checkSelfPermission(mMainActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mMainActivity, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Permission to access the location is missing.
            ActivityCompat.requestPermissions(mMainActivity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION}, 96);
        } else if (mMap != null) {
            // Access to the location has been granted to the app.
            mMap.setMyLocationEnabled(enabled);
        }
    }

    protected void enableMyLocation() {
        setMyLocationEnabled(true);
        // Each call installs a new listener and replaces any earlier one. The listener reads
        // mLastLocation at click time, so it pans to the newest stored position.
        mMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {

            @Override
            public boolean onMyLocationButtonClick() {
                if (mLastLocation != null) {
                    LatLng myLatLong = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(myLatLong, 10));
                }
                // Return false so that we don't consume the event and the default behavior still runs.
                return false;
            }
        });
    }

    /**
     * Empty here; subclasses may override it.
     */
    @Override
    public void onCameraMoveStarted(int i) {
    }

    protected void checkMapAvailability(View view) {

        // The map must be a child fragment with id map; if that fragment is not found, the method
        // does nothing.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        if (mapFragment != null) {
            // The map is delivered later, to onMapReady.
            mapFragment.getMapAsync(this);
            final View mapView = view.findViewById(R.id.map);
            final View mapErrorDescriptionView = view.findViewById(R.id.mapErrorDescriptionView);
            // With no MainActivity attached, the check is skipped and the else branch shows the
            // map. The availability check may itself show a dialog or a toast.
            if (mMainActivity != null && !MapSmartFragment.isGooglePlayServicesAvailable(mMainActivity)) {
                Logger.getLogger().v(TAG, "Google Play Services are not available!");
                if (mapView != null) {
                    mapView.setVisibility(View.GONE);
                    if (mapErrorDescriptionView != null) {
                        mapErrorDescriptionView.setVisibility(View.VISIBLE);
                    }
                    Button buttonPlayServicesHelper = (Button) view.findViewById(R.id.buttonPlayServicesHelper);
                    // The helper button checks again on each click, so it opens the resolution
                    // dialog only while the error is still user-resolvable. Any exception is
                    // logged, not rethrown.
                    buttonPlayServicesHelper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
                                int servicesAvailable = apiAvailability.isGooglePlayServicesAvailable(MapSmartFragment.this.mMainActivity);
                                if (servicesAvailable != ConnectionResult.SUCCESS) {
                                    if (apiAvailability.isUserResolvableError(servicesAvailable)) {
                                        apiAvailability.showErrorDialogFragment(MapSmartFragment.this.mMainActivity, servicesAvailable, PLAY_SERVICES_RESOLUTION_REQUEST);
                                    }
                                }
                            } catch (Exception e) {
                                Logger.getLogger().e(TAG, e.getMessage(), e);
                            }
                        }
                    });
                }
            } else {
                Logger.getLogger().v(TAG, "Google Play Services are available.");
                mapView.setVisibility(View.VISIBLE);
                if (mapErrorDescriptionView != null) {
                    mapErrorDescriptionView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Empty here; subclasses override it to receive the map requested in checkMapAvailability.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

    }
}
