package de.galsator.stappy.content.parkhaus;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.otto.Subscribe;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.content.parkhaus.models.StappyParkhaus;
import de.galsator.stappy.content.parkhaus.models.StappyParkhausDetails;
import de.galsator.stappy.core.activity.DetailActivity;
import de.galsator.stappy.core.activity.MapSmartFragment;
import de.galsator.stappy.core.adapters.CustomInfoWindowAdapter;
import de.galsator.stappy.core.database.DataAccess;
import de.galsator.stappy.core.networking.EventBus;

import java.util.ArrayList;

/**
 * The Parkhaus Overview Fragment
 * Shows the parking garages as markers on a map.
 */
public class ParkhausOverviewFragment extends MapSmartFragment implements OnMapReadyCallback {

    /**
     * Key under which this overview is identified; the value is used as given.
     */
    public static final String KEY_NAME = "parkhaus_overview";

    private final static String TAG = ParkhausOverviewFragment.class.getSimpleName();
    private final static float MAP_ZOOM_USER_LOCATION = 13.0f; // map "camera" zoom level

    /**
     * Replaced as a whole on every data event. It is the only source the info-window click
     * searches, so it must hold the same set the markers were drawn from.
     */
    private ArrayList<StappyParkhaus> parkhauser = new ArrayList<>();


    // SETUP

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_map_fragment_overview, container, false);

        // setup MAP
        SupportMapFragment mapFragment =
                (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        // The map arrives later through onMapReady, which assigns mMap. Marker drawing relies on
        // that assignment having happened.
        mapFragment.getMapAsync(this);

        // Only starts the request. The garages come back as an event to newParkhaeuserAvailable,
        // which is received only while registered between onResume and onPause.
        DataAccess.getInstance().getParkhaeuser(); // "get data"
        return view;
    }


    // EVENTS

    @Subscribe
    public void newParkhaeuserAvailable(ArrayList<StappyParkhaus> parkhausSet) {
        Logger.getLogger().v(TAG, "newParkhaeuserAvailable: "+parkhausSet.size());

        // set the currently received parkhäuser in interal list
        parkhauser.clear(); // then process new ones
        // Clear before adding so the list mirrors just the latest set. An empty set leaves no
        // garages and, after redrawing, no markers.
        parkhauser.addAll(parkhausSet);
        setParkhausMarker();
    }

    @Subscribe
    public void newParkhausDetailsAvailable(StappyParkhausDetails parkhausDetails) {
        Logger.getLogger().v(TAG, "newParkhausDetailsAvailable");

        // show the requested details
        Intent intent = new Intent(mMainActivity, DetailActivity.class);
        intent.putExtra("contentItem", parkhausDetails);
        mMainActivity.startActivity(intent);
    }



    // MAP and MARKERS and INFOWINDOW

    /**
     * Setup the parking marker icons
     */
    private void setParkhausMarker() {

        if (mMap == null) {
            return; // markers are drawn from onMapReady once the map is available
        }

        // Removes every marker on the map, not only garage pins, before all of the current list is
        // redrawn.
        mMap.clear(); // clear any earlier markers

        // the occupancy decides which pin icon is used
        for (StappyParkhaus parkhaus : parkhauser) {

            Logger.getLogger().v(TAG, "StappyParkhaus: "+parkhaus.getName()+", status: "+parkhaus.getStatus()+", occupancy: "+parkhaus.getOccupancy());

            // Coordinates arrive as strings. A value that is not numeric throws
            // NumberFormatException and stops the remaining markers from being added.
            double latitude = Double.valueOf(parkhaus.getLatitude());
            double longitude = Double.valueOf(parkhaus.getLongitude());
            LatLng position = new LatLng(latitude, longitude);

            // Stays null for any occupancy other than "low", "medium" or "high". The map then
            // shows its default marker. A null occupancy throws in the switch.
            BitmapDescriptor pinIcon = null;

            switch (parkhaus.getOccupancy()) {
                case "low":
                    pinIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_content_pin_card_green);
                    break;
                case "medium":
                    pinIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_content_pin_card_yellow);
                    break;
                case "high":
                    pinIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_content_pin_card_red);
                    break;
            }

            // The title is the garage name, and the info-window click matches on this title. Names
            // therefore act as the lookup key.
            mMap.addMarker(new MarkerOptions()
                    .position(position)
                    .title(parkhaus.getName())
                    .icon(pinIcon));
        }
    }

    /**
     * Center on the default city location
     */
    private void centerOnCity() {
        double defaultLatitude = Double.valueOf(getResources().getString(R.string.default_latitude));
        double defaultLongitude = Double.valueOf(getResources().getString(R.string.default_longitude));

        LatLng defaultLatLong = new LatLng(defaultLatitude, defaultLongitude);

        // Zoom 13.0 is a city-level view. The camera is only moved here, since following the user
        // is switched off below.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(defaultLatLong, MAP_ZOOM_USER_LOCATION));
    }


    // implement these next methods => processes via mapAsync() callback from onCreateView()
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // define MAP padding => show MAPcontrols below actionbar and set center between remaining map area
        int actionBarSize = (int) mMainActivity.getResources().getDimension(R.dimen.toolbar_height);
        // Top padding equal to the toolbar height keeps map controls below the toolbar and shifts
        // the camera centre into the visible area.
        mMap.setPadding(0, actionBarSize, 0, 0);

        // center on the default city location
        centerOnCity();

        // try to show user location as well
        enableMyLocation();

        // draw any garages that arrived before the map was ready
        setParkhausMarker();

        mMap.setInfoWindowAdapter(new CustomInfoWindowAdapter(mMainActivity));
        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {

                // iterate over parkhauser => find the relevant infowindow hit
                for (StappyParkhaus parkhaus : parkhauser) {

                    // Compares by name, not id. The first garage with the name is requested.
                    if (parkhaus.getName().equals(marker.getTitle())) {
                        // found the correct parkhaus => get it's details
                        DataAccess.getInstance().getParkhausDetails(parkhaus.getId());
                        break;
                    }
                }
            }
        });
    }




    @Override
    public void onResume() {
        super.onResume();

        // setup toolbar title
        setToolbarAndBackground();

        // Paired with unregister in onPause, so events are only handled while the fragment is in
        // the foreground.
        EventBus.getInstance().register(this);
    }

    /**
     * Setup toolbar title
     */
    private void setToolbarAndBackground() {

        Bundle arguments = getArguments();
        if (arguments != null) {

            // set title
            String titleString = arguments.getString("title");
            // Only changes the title when arguments exist. A missing "title" key passes null.
            mMainActivity.setTitle(titleString);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getInstance().unregister(this);
    }


    // the map camera does not follow the user location in this fragment
    @Override
    protected boolean cameraShouldFollowCurrentLocation() {
        // Keeps the camera on the city centre set in onMapReady.
        return false;
    }
}
