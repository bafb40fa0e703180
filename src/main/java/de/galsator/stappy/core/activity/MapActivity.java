/*
 * Shows the content items passed in the launching intent as pins on a Google map, and opens a
 * detail screen when a pin's info window is tapped. onCreate reads the items, starts the
 * asynchronous map load and connects a location services client. onMapReady then places the
 * markers and the camera, but only once location permission is held. Both onMapReady and
 * onConnected request permission under their own request codes, and onRequestPermissionsResult
 * sends each grant back to the step that asked for it. The callbacks share mMap and contentItems;
 * mMap is null until the map is ready and becomes null again in onDestroy.
 */
package de.galsator.stappy.core.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.content.kino.CinemaDetailActivity;
import de.galsator.stappy.content.kino.model.KinoItem;
import de.galsator.stappy.content.parkhaus.models.StappyHeidelbergParkhaus;
import de.galsator.stappy.content.parkhaus.models.StappyTrierParkhaus;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyAngebot;
import de.galsator.stappy.core.objects.StappyEvent;
import de.galsator.stappy.core.objects.StappyStadtinfo;
import de.galsator.stappy.core.objects.StappyVerein;

import java.util.ArrayList;

/**
 * Map
 */

public class MapActivity extends AppCompatActivity implements OnMapReadyCallback,
        LocationListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {


    /**
     * Log tag for every Logger call in this class, taken from the simple class name.
     */
    private static final String TAG = MapActivity.class.getSimpleName();

    /**
     * Holds this activity itself, set in onCreate, so the anonymous info window listener can build
     * and start intents with it.
     */
    private Context mContext;

    /**
     * Built and connected in onCreate, reconnected on suspension and disconnected in onDestroy.
     */
    protected GoogleApiClient mGoogleApiClient;

    /**
     * Null until onMapReady supplies it and reset to null in onDestroy; the permission callbacks
     * check it before touching the map.
     */
    private GoogleMap mMap;

    /**
     * Handle returned by ButterKnife.bind, released in onDestroy so the bound toolbar view is let
     * go.
     */
    private Unbinder unbinder;

    /**
     * Must differ from 96, the code used in onConnected, because onRequestPermissionsResult tells
     * the two requests apart only by this value.
     */
    private static final int REQUEST_LOCATION_CODE = 9000;

    @Nullable
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Arraylist from StappyContentItems
     */
    private ArrayList<IStappyContentItem> contentItems = new ArrayList<>();

    /**
     * Conversion factor for the interval constants below.
     */
    private static final int MILLISECONDS_PER_SECOND = 1000;

    private LocationRequest mLocationRequest;

    /**
     * 15 * 60 = 900 seconds, so UPDATE_INTERVAL is 1000 * 900 = 900000 ms, fifteen minutes between
     * requested location updates.
     */
    public static final int UPDATE_INTERVAL_IN_SECONDS = 15 * 60;
    private static final long UPDATE_INTERVAL =
            MILLISECONDS_PER_SECOND * UPDATE_INTERVAL_IN_SECONDS;

    /**
     * 1 * 60 = 60 seconds, so FASTEST_INTERVAL is 1000 * 60 = 60000 ms, the shortest gap allowed
     * between updates.
     */
    private static final int FASTEST_INTERVAL_IN_SECONDS = 1 * 60;
    private static final long FASTEST_INTERVAL =
            MILLISECONDS_PER_SECOND * FASTEST_INTERVAL_IN_SECONDS;

    /**
     * Intent extra key under which the caller must put a serializable ArrayList of
     * IStappyContentItem; onCreate reads it back with an unchecked cast.
     */
    public static final String KEY_ITEMS = "key.items";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.mContext = this;
        setContentView(R.layout.core_map_activity);
        // getMapAsync returns at once, and onMapReady runs later on the main thread, after this
        // method has filled contentItems.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        // Binding must follow setContentView so the toolbar view exists, and must precede
        // setupActionBar, which reads mToolbar.
        unbinder = ButterKnife.bind(this);
        setupActionBar();
        // getExtras() must not be null here. If KEY_ITEMS is absent, contentItems becomes null,
        // and the marker loop in onMapReady then throws; its outer catch logs that.
        contentItems = (ArrayList<IStappyContentItem>) getIntent().getExtras().getSerializable(KEY_ITEMS);

        //Init Location Request
        mLocationRequest = LocationRequest.create();
        // Balanced accuracy, and together with the 10-metre smallest displacement set below, a
        // move shorter than 10 m produces no update.
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        mLocationRequest.setInterval(UPDATE_INTERVAL);
        mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
        mLocationRequest.setSmallestDisplacement(10f);

        // buildGoogleApiClient always assigns the client, so the check only guards. connect() is
        // asynchronous and reports back through onConnected or onConnectionFailed.
        buildGoogleApiClient();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the map first means any permission result that still arrives finds mMap null
        // and leaves the map alone.
        mMap = null;
        unbinder.unbind();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        // super is called last, after this activity's own cleanup.
        super.onDestroy();
    }

    /**
     * setup actionbar with icons
     */
    private void setupActionBar() {
        // Installs the toolbar as the action bar, then hides the title and shows an up arrow with
        // a custom icon; the null check covers a missing action bar.
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.back_icon_article);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up arrow arrives as android.R.id.home and is handled like back; every item still
        // falls through to super, whose result is returned.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode
            , @NonNull String[] permissions
            , @NonNull int[] grantResults) {

        // Code 96 comes from onConnected and turns on the my-location layer if the map already
        // exists. REQUEST_LOCATION_CODE comes from onMapReady, which left the map empty: a grant
        // fills it now.
        switch (requestCode) {
            case REQUEST_LOCATION_CODE:
                // Only grantResults[0] is checked, which is fine location, since it comes first in
                // the requested array. An empty array, as from a cancelled request, is ignored.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && mMap != null) {
                    onMapReady(mMap);
                }
                break;
            case 96:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (mMap != null) {
                        try {
                            // Checked again because setMyLocationEnabled throws SecurityException
                            // without either permission; any exception here is swallowed.
                            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                                    || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                                mMap.setMyLocationEnabled(true);
                            }
                        } catch (Exception e) {
                            // ignored, my-location layer stays disabled
                        }

                    }
                }
        }
    }

    /**
     * Manipulates the map once available.
     * This callback is triggered when the map is ready to be used.
     */

    @Override
    public void onMapReady(final GoogleMap googleMap) {

        // Keeps the map reference for the permission callbacks and for the re-entry after a grant.
        Logger.getLogger().v(TAG, "Map available");
        mMap = googleMap;

        // getDimension returns float pixels, truncated to int. Top padding of the toolbar's height
        // moves the map's controls and camera centre below that strip.
        int actionBarSize = (int) getResources().getDimension(R.dimen.toolbar_height);
        mMap.setPadding(0, actionBarSize, 0, 0);

        // The map is only populated when fine or coarse location is granted. Otherwise a request
        // is made with REQUEST_LOCATION_CODE, whose grant calls this method again.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // The answer arrives in onRequestPermissionsResult under REQUEST_LOCATION_CODE.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_CODE);
        } else {
            // Reached only while fine or coarse location is held, which setMyLocationEnabled
            // requires.
            mMap.setMyLocationEnabled(true);
            try {
                // Markers, camera and the click listener are set up only when location permission
                // is held, already or once granted. A coordinate string that does not
                // parse is caught per item, so only that item's marker is skipped.
                for (IStappyContentItem contentItem : contentItems) {
                    try {
                    // Each item gets fresh options and the default pin icon; the branches below
                    // may replace the icon.
                    MarkerOptions markerOptions = new MarkerOptions();
                    BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.icon_content_pin);
                    if (contentItem instanceof StappyStadtinfo) {
                        StappyStadtinfo item = (StappyStadtinfo) contentItem;
                        // Double.valueOf throws NumberFormatException, a subclass of
                        // IllegalArgumentException, so the inner catch below receives it.
                        LatLng pos = new LatLng(Double.valueOf(item.getLatitude()),
                                Double.valueOf(item.getLongitude()));
                        markerOptions.position(pos);
                        markerOptions.title(item.getName());
                        markerOptions.snippet(item.getAddress());

                    } else if (contentItem instanceof StappyVerein) {
                        StappyVerein item = (StappyVerein) contentItem;
                        LatLng pos = new LatLng(Double.valueOf(item.getLatitude()),
                                Double.valueOf(item.getLongitude()));
                        markerOptions.position(pos);
                        markerOptions.title(item.getName());
                        markerOptions.snippet(item.getLocationAddress());
                    } else if (contentItem instanceof StappyEvent) {
                        StappyEvent item = (StappyEvent) contentItem;
                        LatLng pos = new LatLng(Double.valueOf(item.getLatitude()),
                                Double.valueOf(item.getLongitude()));
                        markerOptions.position(pos);
                        markerOptions.title(item.getTitle());
                        markerOptions.snippet(item.getLocationAddress());
                    } else if (contentItem instanceof StappyAngebot) {
                        StappyAngebot item = (StappyAngebot) contentItem;
                        LatLng pos = new LatLng(Double.valueOf(item.getLatitude()),
                                Double.valueOf(item.getLongitude()));
                        markerOptions.position(pos);
                        markerOptions.title(item.getTitle());
                        markerOptions.snippet(item.getLocationAddress());
                    } else if (contentItem instanceof StappyTrierParkhaus) {
                        StappyTrierParkhaus item = (StappyTrierParkhaus) contentItem;
                        // Parking garages supply numeric coordinates, so nothing is parsed and
                        // this branch cannot fail on format.
                        LatLng pos = new LatLng(item.getLatitude(), item.getLongitude());
                        markerOptions.position(pos);
                        markerOptions.title(item.getName());
                        markerOptions.snippet(item.getStrasse());

                        // Pin colour comes from the share of free places, computed in float so no
                        // integer division truncates it. Example: 15 free of 100 gives 15.0,
                        // yellow; 30 of 100 gives 30.0, green; 0 free gives 0.0, red. With 0 total
                        // places, 0/0 is NaN, which fails both comparisons and so gives red.
                        float freeplaces = item.getFreiplatzanzahl();
                        float maxplaces = item.getGesamtplatzanzahl();

                        float max = maxplaces;
                        float min = freeplaces;

                        float result = (min / max) * 100;
                        if (result > 0 && result <= 20) {
                            icon = BitmapDescriptorFactory.fromResource(R.drawable.icon_content_pin_card_yellow);
                        } else if (result > 20) {
                            icon = BitmapDescriptorFactory.fromResource(R.drawable.icon_content_pin_card_green);
                        } else {
                            icon = BitmapDescriptorFactory.fromResource(R.drawable.icon_content_pin_card_red);
                        }
                    } else if (contentItem instanceof StappyHeidelbergParkhaus) {
                        StappyHeidelbergParkhaus item = (StappyHeidelbergParkhaus) contentItem;
                        LatLng pos = new LatLng(item.getLatitude(), item.getLongitude());
                        markerOptions.position(pos);
                        markerOptions.title(item.getName());
                        // The name also serves as the snippet for this garage type.
                        markerOptions.snippet(item.getName());

                        float freeplaces = item.getFreiplatzanzahl();
                        float maxplaces = item.getGesamtplatzanzahl();

                        float max = maxplaces;
                        float min = freeplaces;

                        // Same thresholds as the Trier branch: above 0 and up to 20 percent is
                        // yellow, above 20 is green, and anything else is red.
                        float result = (min / max) * 100;
                        if (result > 0 && result <= 20) {
                            icon = BitmapDescriptorFactory.fromResource(R.drawable.icon_content_pin_card_yellow);
                        } else if (result > 20) {
                            icon = BitmapDescriptorFactory.fromResource(R.drawable.icon_content_pin_card_green);
                        } else {
                            icon = BitmapDescriptorFactory.fromResource(R.drawable.icon_content_pin_card_red);
                        }
                    } else if(contentItem instanceof KinoItem) {
                        Logger.getLogger().d(TAG,"setting the markers for KinoItem!!!");
                        KinoItem item = (KinoItem) contentItem;
                        // Cinema coordinates come from getLat and getLng strings; no snippet is
                        // set for these markers.
                        LatLng pos = new LatLng(Double.valueOf(item.getLat()),
                                Double.valueOf(item.getLng()));
                        Logger.getLogger().d(TAG,"position is= "+pos);
                        markerOptions.position(pos);
                        markerOptions.title(item.getName());
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.icon_content_pin);
                    }
                    markerOptions.icon(icon);
                    // A rejected marker or unparsable coordinate is logged and skipped here, so one
                    // bad item does not stop the rest.
                        Marker marker = mMap.addMarker(markerOptions);
                        // Only cinema markers carry their item as a tag. The info window listener
                        // finds them by that tag, while it finds the other types by title.
                        if(contentItem instanceof KinoItem) {
                            Logger.getLogger().d(TAG,"We are here the item is kino item");
                            marker.setTag(contentItem);
                        }

                    } catch (IllegalArgumentException e) {
                        Logger.getLogger().e(TAG,e.getMessage(),e);
                    }
                }
                // Determine Camera Position
                IStappyContentItem firstItem = contentItems.get(0);
                // Fallback centre, parsed from string resources before the first item is examined.
                LatLng pos = new LatLng(Double.valueOf(getResources().getString(R.string.default_latitude)),
                        Double.valueOf(getResources().getString(R.string.default_longitude)));
                // Only the first item decides the camera. For a KinoItem or any unlisted type, the
                // default coordinates from the string resources are used, as they are when the
                // first item's coordinates do not parse.
                try {
                if (firstItem instanceof StappyStadtinfo) {
                    pos = new LatLng(Double.valueOf(((StappyStadtinfo) firstItem).getLatitude()),
                            Double.valueOf(((StappyStadtinfo) firstItem).getLongitude()));
                } else if (firstItem instanceof StappyVerein) {
                    pos = new LatLng(Double.valueOf(((StappyVerein) firstItem).getLatitude()),
                            Double.valueOf(((StappyVerein) firstItem).getLongitude()));
                } else if (firstItem instanceof StappyEvent) {
                    pos = new LatLng(Double.valueOf(((StappyEvent) firstItem).getLatitude()),
                            Double.valueOf(((StappyEvent) firstItem).getLongitude()));
                } else if (firstItem instanceof StappyAngebot) {
                    pos = new LatLng(Double.valueOf(((StappyAngebot) firstItem).getLatitude()),
                            Double.valueOf(((StappyAngebot) firstItem).getLongitude()));
                } else if (firstItem instanceof StappyTrierParkhaus) {
                    pos = new LatLng(((StappyTrierParkhaus) firstItem).getLatitude(),
                            ((StappyTrierParkhaus) firstItem).getLongitude());
                } else if (firstItem instanceof StappyHeidelbergParkhaus) {
                    pos = new LatLng(((StappyHeidelbergParkhaus) firstItem).getLatitude(),
                            ((StappyHeidelbergParkhaus) firstItem).getLongitude());
                }
                } catch (NumberFormatException e) {
                    Logger.getLogger().e(TAG, e.getMessage(), e);
                }
                // Zoom 10 is a city-scale view centred on the chosen position.
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(pos, 10.0f));
            } catch (Exception e) {
                Logger.getLogger().e(TAG, e.getMessage(), e);
            }
            // Applied after the outer try, so it holds even if marker or camera setup failed.
            mMap.getUiSettings().setRotateGesturesEnabled(false);


            mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {

                    // A single intent is built first and reused for each item that matches by
                    // title.
                    Intent intent = new Intent(mContext, DetailActivity.class);

                    // A cinema marker opens CinemaDetailActivity with the item id under
                    // "cinema_item". The loop below still runs, but it has no KinoItem branch.
                    if (marker.getTag() instanceof KinoItem) {
                        final Bundle bundle = new Bundle();
                        bundle.putString("cinema_item",((KinoItem) marker.getTag()).getId());
                        Intent intent1 = new Intent(MapActivity.this, CinemaDetailActivity.class);
                        intent1.putExtras(bundle);
                        startActivity(intent1);
                    }
                    // Markers are matched by their displayed title, so every listed item whose
                    // name or title equals it starts DetailActivity with that item under
                    // "contentItem". Parking garages have no branch here, so tapping their info
                    // window opens nothing.
                    for (IStappyContentItem contentItem : contentItems) {
                        if (contentItem instanceof StappyStadtinfo) {
                            StappyStadtinfo item = (StappyStadtinfo) contentItem;
                            if (item.getName().equals(marker.getTitle())) {
                                intent.putExtra("contentItem", item);
                                mContext.startActivity(intent);
                            }
                        } else if (contentItem instanceof StappyVerein) {
                            StappyVerein item = (StappyVerein) contentItem;
                            if (item.getName().equals(marker.getTitle())) {
                                intent.putExtra("contentItem", contentItem);
                                mContext.startActivity(intent);
                            }
                        } else if (contentItem instanceof StappyEvent) {
                            StappyEvent item = (StappyEvent) contentItem;
                            if (item.getTitle().equals(marker.getTitle())) {
                                intent.putExtra("contentItem", item);
                                mContext.startActivity(intent);
                            }
                        } else if (contentItem instanceof StappyAngebot) {
                            StappyAngebot item = (StappyAngebot) contentItem;
                            if (item.getTitle().equals(marker.getTitle())) {
                                intent.putExtra("contentItem", item);
                                mContext.startActivity(intent);
                            }
                        }
                    }

                }
            });
        }
    }


    /**
     * Builds the client with the LocationServices API and registers this activity for both
     * connection callbacks; it does not connect, which onCreate does next.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        //Check Permission
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // The answer arrives in onRequestPermissionsResult under code 96.
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION}, 96);
            Logger.getLogger().i(TAG, "onConnected no permission");
        } else {

            Logger.getLogger().i(TAG, "onConnected has permission. Request location");

            // the client may connect before the map is ready
            if (mMap != null) {
                // With permission held and the map ready, this only clears any my-location change
                // listener on the map.
                mMap.setOnMyLocationChangeListener(null);
            }

        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        // The cause code i is not used; the client simply reconnects, and onConnected runs again
        // on success.
        Logger.getLogger().i(TAG, "Connection suspended");
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // A failure is only logged with its error code; no resolution or retry is attempted.
        Logger.getLogger().i(TAG, "Connection failed: ConnectionResult.getErrorCode() = " + connectionResult.getErrorCode());
    }


    @Override
    public void onLocationChanged(final Location location) {

        // Updates are only logged; the location itself is not used.
        Logger.getLogger().i(TAG, "onLocationChanged");

    }
}
