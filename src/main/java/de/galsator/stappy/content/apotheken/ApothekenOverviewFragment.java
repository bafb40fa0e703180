/*
 * Shows a map of apotheken or notdienste as markers, chosen by a CustomSwitch: off shows
 * apotheken, on shows notdienste. Item lists arrive through the event bus in
 * newApothekenAvailable, which sorts them by the type of the first element and redraws only when
 * that list is the one on screen. While notdienste are shown, each camera stop at least 35 km from
 * the last reload fetches notdienste again with a wider radius. Tapping a marker's info window
 * finds the item again by its title or name and opens DetailActivity. The fragment listens to the
 * bus only between onResume and onPause.
 */
package de.galsator.stappy.content.apotheken;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.otto.Subscribe;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.core.activity.DetailActivity;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.activity.MapSmartFragment;
import de.galsator.stappy.core.activity.PermissionResultListener;
import de.galsator.stappy.core.adapters.CustomInfoWindowAdapter;
import de.galsator.stappy.core.database.DataAccess;
import de.galsator.stappy.core.networking.EventBus;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyApotheke;
import de.galsator.stappy.core.objects.StappyNotdienst;
import de.galsator.stappy.core.utils.CustomSwitch;
import de.galsator.stappy.core.utils.listener.CustomSwitchListener;

import java.util.ArrayList;

public class ApothekenOverviewFragment extends MapSmartFragment implements OnMapReadyCallback,  PermissionResultListener, CustomSwitchListener {

    private static final String TAG = ApothekenOverviewFragment.class.getSimpleName();
    public static final String KEY_NAME = "apotheken_overview";
    /**
     * Set only in onAttach, and only when the host is a MainActivity. Used for resources, intents,
     * the info window adapter and permission listener registration.
     */
    private MainActivity mMainActivity;

    /**
     * Filled by ButterKnife.bind in onCreateView and set back to null by unbinder.unbind in
     * onDestroyView.
     */
    @BindView(R.id.customSwitch) CustomSwitch customSwitch;
    @BindView(R.id.progressMap) ProgressBar mapProgress;

    /**
     * Loaded in onMapReady just before mMap is assigned, so it is ready for any marker drawn after
     * that. Both marker types use the same pin.
     */
    private BitmapDescriptor apothekenIcon;

    private Unbinder unbinder;

    /**
     * Used as an index into radiusIntervals, so it selects the first radius.
     */
    private static final int POSITION_NOTDIENSTE = 0;
    private static final int POSITION_APOTHEKEN = 1;

    private final float[] zoomIntervals = { 8.5F, 7.0F, 6.0F };
    /**
     * Radii passed to getNotdienste, indexed by currentInterval. The first request uses 50, then
     * each reload uses the next value, and the index stays at the last entry: 50, 75, 100, 100, …
     */
    private final int[] radiusIntervals = { 50, 75, 100};

    private int currentInterval;

    /**
     * Filled in place by newApothekenAvailable. The click listeners read both lists at click time,
     * so they always match against the latest contents.
     */
    private final ArrayList<StappyNotdienst> notdienste = new ArrayList<>();
    private ArrayList<StappyApotheke> apotheken = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.content_apotheken_fragment_overview, container, false);

        // The map is a nested fragment, so the layout must contain R.id.map.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        buildGoogleApiClient();
        // onMapReady runs later, so mMap may still be null when this method returns.
        mapFragment.getMapAsync(this);
        // Must run before customSwitch and mapProgress are used on the next lines.
        unbinder = ButterKnife.bind(this, rootView);
        customSwitch.setOnSwitchListener(this);

        // The switch starts off, so apotheken are the first mode shown.
        customSwitch.turnOff();

        // Hidden again only by the onMapLoaded callbacks in the marker methods.
        mapProgress.setVisibility(View.VISIBLE);

        // Request needed webservice Data
        apotheken = DataAccess.getInstance().getApotheken();
        // The first request uses radiusIntervals[0] (50), because currentInterval is still 0.
        // Nothing here stores the result; the notdienste list is filled only in
        // newApothekenAvailable.
        DataAccess.getInstance().getNotdienste(String.valueOf(mLastLocation.getLatitude()), String.valueOf(mLastLocation.getLongitude()), radiusIntervals[currentInterval]);

        // Initializes the Maps API so that the factory classes, such as BitmapDescriptorFactory,
        // can be used.
        MapsInitializer.initialize(mMainActivity);

        return rootView;
    }

    /**
     * Receives bus events only while registered. An empty list is ignored and leaves the old data
     * in place. Every element is cast to the type of the first, so a list must hold only one kind.
     */
    @Subscribe
    public void newApothekenAvailable(final ArrayList<IStappyContentItem> dataSet) {
        Logger.getLogger().v(TAG, "newApothekenAvailable size: " + dataSet.size());

        if (dataSet.size() > 0) {
            if (dataSet.get(0) instanceof StappyApotheke) {
                // The list is cleared and refilled in place rather than replaced, so code holding
                // this list sees the new items.
                apotheken.clear();

                for (final IStappyContentItem contentItem : dataSet) {
                    StappyApotheke apotheke = (StappyApotheke) contentItem;
                    apotheken.add(apotheke);
                }

                // A list for the hidden mode is only stored here. onClick draws it from the stored
                // list when the switch flips.
                if (!customSwitch.isOn()) {
                    setApothekenMarker();
                    Logger.getLogger().v(TAG, "POSITION_APO");
                }
            } else if (dataSet.get(0) instanceof StappyNotdienst) {
                notdienste.clear();

                for (final IStappyContentItem contentItem : dataSet) {
                    StappyNotdienst notdienst = (StappyNotdienst) contentItem;
                    notdienste.add(notdienst);
                }

                if (customSwitch.isOn()) {
                    setNotdiensteMarker();
                    Logger.getLogger().v(TAG, "POSITION_NOT");
                }
            }
        }
    }

    /**
     * Removes all markers and draws one per apotheke. It returns early while the map is not ready,
     * and onMapReady calls it again later.
     */
    private void setApothekenMarker() {
        if (mMap == null) {
            return;
        }
        mMap.clear();
        mapProgress.setVisibility(View.VISIBLE);
        // The click listener is swapped only once the map reports that it has loaded. Until then,
        // info window clicks still go to the previous mode's listener.
        mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                ApothekenOverviewFragment.this.mMap.setOnInfoWindowClickListener(new ApothekenClickListener(mMainActivity));
                mapProgress.setVisibility(View.GONE);
            }
        });

        for (StappyApotheke apotheke : apotheken) {
            LatLng apothekenPosition = new LatLng(Double.valueOf(apotheke.getLatitude()), Double.valueOf(apotheke.getLongitude()));
            // The marker title is the key ApothekenClickListener uses to find the item again.
            mMap.addMarker(new MarkerOptions().position(apothekenPosition).
                    title(apotheke.getTitle())
                    .icon(apothekenIcon));
        }
    }

    /**
     * Works like setApothekenMarker, but titles each marker with the notdienst name and installs
     * NotdienstClickListener.
     */
    private void setNotdiensteMarker() {
        mMap.clear();
        mapProgress.setVisibility(View.VISIBLE);
        mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                mapProgress.setVisibility(View.GONE);
                ApothekenOverviewFragment.this.mMap.setOnInfoWindowClickListener(new NotdienstClickListener(mMainActivity));
            }
        });

        for (StappyNotdienst notdienst : notdienste) {
            LatLng apothekenPosition = new LatLng(Double.valueOf(notdienst.getLatitude()), Double.valueOf(notdienst.getLongitude()));
            // NotdienstClickListener matches on this name.
            mMap.addMarker(new MarkerOptions().position(apothekenPosition).
                    title(notdienst.getName())
                    .icon(apothekenIcon));
        }
    }

    //Google Map stuff
    @Override
    public void onMapReady(final GoogleMap googleMap) {
        Logger.getLogger().v(TAG, "Map available");

        apothekenIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_content_pin_apotheke);

        this.mMap = googleMap;

        // Top padding equal to the toolbar height keeps the map controls and the camera centre out
        // from under the toolbar.
        int actionBarSize = (int)mMainActivity.getResources().getDimension(R.dimen.toolbar_height);
        this.mMap.setPadding(0, actionBarSize, 0, 0);

        enableMyLocation();
        // Does nothing when mLastLocation is null.
        centerMapOnMyLocation();

        mMap.setInfoWindowAdapter(new CustomInfoWindowAdapter(mMainActivity));

        // When the switch is on, notdienste are drawn by the first onCameraIdle instead.
        // mPreviousCameraPosition is still null then, so that first idle always reloads.
        if (!customSwitch.isOn()) {
            setApothekenMarker();
        }

        // Only user gestures act here. In notdienste mode the camera target becomes mLastLocation
        // and the camera re-centres there at zoom 10. That animation reports a non-gesture reason,
        // so it does not trigger this branch again.
        mMap.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
            @Override
            public void onCameraMoveStarted(int i) {
                switch (i) {
                    case GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE: // gestures by user like pinch/zoom
                        if (customSwitch.isOn()) {
                            mLastLocation.setLatitude(mMap.getCameraPosition().target.latitude);
                            mLastLocation.setLongitude(mMap.getCameraPosition().target.longitude);
                            centerMapOnMyLocation();
                        }
                        break;
                    case GoogleMap.OnCameraMoveStartedListener.REASON_API_ANIMATION:

                        break;
                    case GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION:

                        break;
                }
            }
        });

        // The anonymous listener keeps mPreviousCameraPosition across calls for as long as it
        // stays installed.
        mMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            CameraPosition mPreviousCameraPosition = null;

            @Override
            public void onCameraIdle() {
                Logger.getLogger().i(TAG, "onCameraIdle");

                // The callback can arrive after the fragment has been removed, so it must not
                // touch the fragment then.
                if(!isAdded() || isDetached() || isRemoving()) {
                    return;
                }

                CameraPosition cameraPosition = mMap.getCameraPosition();
                if (customSwitch.isOn()) {
                    boolean getNewData = true;

                    // The idle camera target always becomes mLastLocation, whether or not a reload
                    // follows.
                    mLastLocation.setLatitude(mMap.getCameraPosition().target.latitude);
                    mLastLocation.setLongitude(mMap.getCameraPosition().target.longitude);

                    // Only reload when the camera moved at least 35 km since the last reload.
                    if (mPreviousCameraPosition != null && distanceBetweenCameraPosition(mPreviousCameraPosition, cameraPosition) < 35000.0F) {
                        getNewData = false;
                    }
                    if (getNewData) {
                        // Stored only when reloading, so the 35 km is measured from the last
                        // reload.
                        mPreviousCameraPosition = cameraPosition;
                        Logger.getLogger().i(TAG, "onCameraIdle fragment OK | cameraPosition.zoom: " + cameraPosition.zoom);
                        Logger.getLogger().i(TAG, "onCameraIdle refresh");

                        // Each reload widens the search one step. For example, the second reload
                        // moves currentInterval from 1 to 2, giving a radius of 100.
                        currentInterval++;

                        if (currentInterval > radiusIntervals.length-1) {
                            currentInterval = radiusIntervals.length - 1;
                        }

                        // Fall back to the default position when no location is known.
                        if (mLastLocation == null) {
                            mLastLocation = new Location("");
                            mLastLocation.setLatitude(defaultLat);
                            mLastLocation.setLongitude(defaultLong);
                        }

                        DataAccess.getInstance().getNotdienste(String.valueOf(mLastLocation.getLatitude()), String.valueOf(mLastLocation.getLongitude()), radiusIntervals[currentInterval]);

                        // Redraws at once from the current notdienste list. The fetched list is
                        // drawn when newApothekenAvailable receives it.
                        setNotdiensteMarker();
                    }
                } else {
                    // In apotheken mode a fetch is requested only while the list is still empty.
                    // The return value is not used here.
                    if (apotheken.size() == 0) {
                        DataAccess.getInstance().getApotheken();
                    }
                }
            }
        });
    }
    //Overrode for mapsfragment
    @Override
    protected boolean cameraShouldFollowCurrentLocation() {
        return false;
    }

    /**
     * Returns the distance in metres between the two camera targets, as computed by
     * Location.distanceBetween. It returns 0 when either position is null. For example, targets 20
     * km apart give 20000, which is below the 35000 reload threshold.
     */
    public float distanceBetweenCameraPosition(final CameraPosition previousCameraPos, final CameraPosition actualCameraPos) {
        float distance = 0.0F;
        if (previousCameraPos != null && actualCameraPos != null) {
            float[] dist = new float[1];
            Location.distanceBetween(previousCameraPos.target.latitude, previousCameraPos.target.longitude, actualCameraPos.target.latitude, actualCameraPos.target.longitude, dist);
            distance = dist[0];
        }
        return distance;
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            case 96: { // location permission request
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Logger.getLogger().v(TAG, "Granted");

                    enableMyLocation();

                } else {

                    Logger.getLogger().v(TAG, "Permission denied!");

                    // Load data for the default position instead.
                    DataAccess.getInstance().getNotdienste(Double.toString(defaultLat), Double.toString(defaultLong), radiusIntervals[POSITION_NOTDIENSTE]);
                    DataAccess.getInstance().getApotheken();

                    // Moves nothing when mLastLocation is null.
                    centerMapOnMyLocation();
                }
                break;
            }
        }
    }

    /**
     * Zoom level 10 is also used by onClick.
     */
    private void centerMapOnMyLocation() {
        if (mLastLocation != null) {
            Logger.getLogger().v(TAG, "currentLatLong.latitude: " + mLastLocation.getLatitude() + ", currentLatLong.longitude: " + mLastLocation.getLongitude());
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude()), 10));
        } else {
            Logger.getLogger().v(TAG, "currentLatLong is null");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Sets the activity title from the "title" argument. Without arguments the title stays as
        // it was.
        setToolbarAndBackground();

        // Register to event-bus to capture new data for the map.
        EventBus.getInstance().register(this);

        // Register a listener to super class of activity where map can be centered once permission was granted.
        mMainActivity.addPermissionListener(this);
    }

    private void setToolbarAndBackground() {
        //Get Bundle with data
        final Bundle bundle = getArguments();

        if (bundle != null) {
            String titleString = bundle.getString("title");
            mMainActivity.setTitle(titleString);
        }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        if (context instanceof MainActivity) {
            mMainActivity = (MainActivity)context;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Unregister from event-bus.
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onDestroyView() {
        // Remove a possible registered listener to super class of activity.
        mMainActivity.removePermissionListener(this);
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onClick(final boolean on) {

        // Detect if the Switch is at first (on) or second position. If positon 1 = true => show notdienste, false => show apotheken
        if (on) {
            // Show Notdienste as markers on the map
            setNotdiensteMarker();
            centerMapOnMyLocation();
        } else {
            // Show Apotheken as markers on the map

            setApothekenMarker();

            if (mLastLocation != null) {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(defaultLat, defaultLong), 10));
            } else {
                Logger.getLogger().v(TAG, "currentLatLong is null");
            }
        }
    }

    /**
     * Looks up the tapped marker by title in the current apotheken list. The first entry with an
     * equal title opens its detail screen.
     */
    public class ApothekenClickListener implements GoogleMap.OnInfoWindowClickListener {
        /**
         * Used to build and start the DetailActivity intent.
         */
        private final Context mContext;

        public ApothekenClickListener(final Context context) {
            mContext = context;
        }

        @Override
        public void onInfoWindowClick(final Marker marker) {
            // If no title matches, the click does nothing.
            for (final StappyApotheke apotheke : apotheken) {
                if (apotheke.getTitle().equals(marker.getTitle())) {
                    // Open the detail screen for the matching item.
                    Intent intent = new Intent(mContext, DetailActivity.class);
                    // This putExtra overload needs StappyApotheke to be Serializable or
                    // Parcelable.
                    intent.putExtra("contentItem", apotheke);

                    mContext.startActivity(intent);
                    break;
                }
            }
        }
    }

    /**
     * Same lookup by name in notdienste. Of duplicate names, the first opens.
     */
    public class NotdienstClickListener implements GoogleMap.OnInfoWindowClickListener {
        private final Context mContext;

        public NotdienstClickListener(final Context context) {
            mContext = context;
        }

        @Override
        public void onInfoWindowClick(final Marker marker) {
            // The notdienste list is read at click time, and an unmatched name does nothing.
            for (final StappyNotdienst notdienst : notdienste) {
                if (notdienst.getName().equals(marker.getTitle())) {
                    // Open the detail screen for the matching item.
                    Intent intent = new Intent(mContext, DetailActivity.class);
                    intent.putExtra("contentItem", notdienst);

                    mContext.startActivity(intent);
                    break;
                }
            }
        }
    }
}
