/*
 * Shows service places as markers on a map. onCreateView turns the menu argument's parallel id and
 * pin-name lists into a lookup from category id to pin name, then asks for the map asynchronously.
 * When the map is ready, onMapReady centres it on the default city position, handles the location
 * permission, installs info-window handling and requests content for each id. Results arrive from
 * the event bus, which is registered only between onResume and onPause. They go to
 * newServicePlacesAvailable, which tags places with pins, collects them and redraws every marker.
 * Clicking an info window opens the detail screen for the place whose name matches the marker
 * title.
 */
package de.galsator.stappy.content.servicemap;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.otto.Subscribe;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.core.activity.DetailActivity;
import de.galsator.stappy.core.activity.MapSmartFragment;
import de.galsator.stappy.core.adapters.CustomInfoWindowAdapter;
import de.galsator.stappy.core.database.DataAccess;
import de.galsator.stappy.core.networking.EventBus;
import de.galsator.stappy.core.objects.StappyContentItemContainer;
import de.galsator.stappy.core.objects.StappyMenu;
import de.galsator.stappy.core.objects.StappyStadtinfo;

import java.util.ArrayList;

@SuppressWarnings("unchecked")
public class ServiceMapOverviewFragment extends MapSmartFragment implements OnMapReadyCallback {
    public static final String KEY_NAME = "servicemap_overview";
    private static final String TAG = ServiceMapOverviewFragment.class.getSimpleName();
    private static final float MAP_ZOOM_USER_LOCATION = 13f;
    /**
     * Static, so all instances of this fragment share it; it changes only when a StappyMenu
     * argument is present.
     */
    private static ArrayList<Integer> ids = new ArrayList<>();
    private static ArrayList<String> pins = new ArrayList<>();
    /**
     * Maps each category id to a pin drawable name; it is a raw type, which is why unchecked
     * warnings are suppressed for the class.
     */
    private SparseArray serviceItem = new SparseArray();
    private ArrayList<StappyStadtinfo> servicePlaces = new ArrayList<>();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.content_map_fragment_overview, container, false);

        final Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.getSerializable("contentItem") instanceof StappyMenu) {
                StappyMenu sMenuItem = (StappyMenu) bundle.getSerializable("contentItem");

                // pins.get(i) is paired with ids.get(i), so pins must hold at least ids.size()
                // entries.
                ids = sMenuItem.getIds();
                pins = sMenuItem.getPins();
                for (int i = 0; i < ids.size(); i++) {
                    // When an id appears twice, SparseArray.append falls back to put, so the later
                    // pin name wins.
                    serviceItem.append(ids.get(i), pins.get(i));
                }

            }
        }

        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);
        // The map is delivered later through onMapReady, which is where mMap gets assigned.
        mapFragment.getMapAsync(this);

        return rootView;
    }

    @Subscribe
    public void newServicePlacesAvailable(StappyContentItemContainer container) {
        Logger.getLogger().v(TAG, "container: " + container.toString());

        try {
            for (int i = 0; i < container.getDataset().size(); i++) {
                final StappyStadtinfo item = (StappyStadtinfo) container.getDataset().get(i);
                Logger.getLogger().v(TAG, "type: " + item.getCatid());

                // Items with category 0 are skipped completely and get no marker.
                if (item.getCatid() != 0) {
                    // The category id is narrowed to int for the lookup; when no pin name is
                    // found, the item keeps its own pin image.
                    final Object obj = serviceItem.get((int) item.getCatid());
                    if (obj instanceof String) {
                        item.setPinImage((String) obj);
                    }
                    // Places build up across events and are never removed here, so setMarkers
                    // redraws every place received so far.
                    servicePlaces.add(item);
                }
            }
            setMarkers();
        } catch (Exception er) {
            Logger.getLogger().e(TAG, "newServicePlacesAvailable ERROR", er);
        }
    }

    private void setMarkers() {
        // All markers are cleared first because every call adds back the full list.
        mMap.clear();

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (StappyStadtinfo servicePlace : servicePlaces) {

            Logger.getLogger().v(TAG, "servicePlaces: " + servicePlace.getName());
            // A non-numeric coordinate string throws NumberFormatException, which the caller's
            // catch block logs.
            double latitude = Double.valueOf(servicePlace.getLatitude());
            double longitude = Double.valueOf(servicePlace.getLongitude());

            LatLng servicePosition = new LatLng(latitude, longitude);

            // The pin name is looked up as a drawable by name; getIdentifier returns 0 when
            // nothing matches, and the default marker is used instead.
            int resourceId = servicePlace.getPinImage() == null ? 0 : getResources().getIdentifier(servicePlace.getPinImage(), "drawable", getActivity().getPackageName());
            BitmapDescriptor icon = resourceId != 0 ? BitmapDescriptorFactory.fromResource(resourceId) : BitmapDescriptorFactory.defaultMarker();

            mMap.addMarker(new MarkerOptions().position(servicePosition).title(servicePlace.getName()).icon(icon));
            builder.include(servicePosition);
        }

        // LatLngBounds.Builder.build throws when no point was included, so the camera moves only
        // when there is at least one place.
        if (servicePlaces.size() != 0) {
            LatLngBounds bounds = builder.build();
            int padding = (int) getActivity().getResources().getDimension(R.dimen.padding_huge);
            mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
        }
    }

    private void centerOnCity() {

        // Centres on the default city coordinates at zoom 13 until the markers re-fit the camera.
        LatLng defaultLatLong = new LatLng(defaultLat, defaultLong);
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(defaultLatLong, MAP_ZOOM_USER_LOCATION));

    }

    @Override
    protected boolean cameraShouldFollowCurrentLocation() {
        return false;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        int actionBarSize = (int) getActivity().getResources().getDimension(R.dimen.toolbar_height);
        // Top padding equal to the toolbar height moves the map's usable area below that strip.
        mMap.setPadding(0, actionBarSize, 0, 0);
        centerOnCity();

        // Without the permission, a request is sent with code 96 and enableMyLocation is not
        // called in this method.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    96);
        } else {
            enableMyLocation();
        }

        // Set a custom info window adapter for displaying relevant information about the item selected
        mMap.setInfoWindowAdapter(new CustomInfoWindowAdapter(getActivity()));

        // The loop stops at the first place whose name equals the marker title, so places with the
        // same name all open the first one.
        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // check if you should show the detail screen
                for (StappyStadtinfo servicePlace : servicePlaces) {

                    // Places are matched by marker title; the first place with the name opens.
                    if (servicePlace.getName().equals(marker.getTitle())) {
                        Intent intent = new Intent(getActivity(), DetailActivity.class);
                        intent.putExtra("contentItem", servicePlace);
                        getActivity().startActivity(intent);
                        break;
                    }
                }
            }
        });

        // you need to request the service content
        for (int id : ids) {
            // Content is requested for each category id. The results come back as bus events that
            // newServicePlacesAvailable receives only while registered.
            DataAccess.getInstance().getStadtinfoContent(id, false);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarAndBackground();
        // Registered here and unregistered in onPause, so events are handled only while the
        // fragment is resumed.
        EventBus.getInstance().register(this);
    }

    private void setToolbarAndBackground() {
        // set the toolbar title
        final Bundle bundle = getArguments();
        if (bundle != null) {
            // The title comes from the "title" argument and is null when that argument is absent.
            String titleString = bundle.getString("title");
            getActivity().setTitle(titleString);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getInstance().unregister(this);
    }
}
