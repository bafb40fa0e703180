/*
 * Shows electric and natural-gas charging points as markers on a Google map. onCreateView settles
 * the two category ids and asks for the map. onMapReady then centers on the city, sets up the
 * location layer and info windows, and requests content for both ids. Containers that arrive on
 * the event bus while the fragment is resumed are added to chargers. setMarkers then redraws every
 * marker and fits the camera around them. Tapping an info window opens DetailActivity for the
 * charger whose name equals the marker title.
 */
package de.galsator.stappy.content.ladesaeulen;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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
import de.galsator.stappy.core.objects.StappyStadtinfoOption;

import java.util.ArrayList;

public class LadesaeulenOverviewFragment extends MapSmartFragment implements OnMapReadyCallback {

    private static final String TAG = LadesaeulenOverviewFragment.class.getSimpleName();
    public static final String KEY_NAME = "ladesaeulen_overview";
    /**
     * ID_ELECTRO and ID_GAS are static, so all instances share them. Each onCreateView overwrites
     * them, and setMarkers and onMapReady read whatever was set last.
     */
    private static long ID_ELECTRO;
    private static long ID_GAS;
    private ArrayList<StappyStadtinfo> parkhauser = new ArrayList<>();
    /**
     * Grows with every container received: chargers with a non-zero category and numeric
     * coordinates, in arrival order. Read by setMarkers and by the info window listener.
     */
    private ArrayList<StappyStadtinfo> chargers = new ArrayList<>();
    /**
     * Zoom level used only by centerOnCity.
     */
    private static final float MAP_ZOOM_USER_LOCATION = 13;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.content_map_fragment_overview, container, false);

        // Without a configured electro id, take it from the passed item
        Bundle bundle = getArguments();
        // The passed item counts only when the electro_charging_id resource is 0. Example:
        // resource 0 and a StappyMenu with id 42 give ID_ELECTRO 42, while resource 7 gives 7
        // whatever was passed.
        if (bundle != null && getResources().getInteger(R.integer.electro_charging_id) == 0) {
            if (bundle.getSerializable("contentItem") instanceof StappyStadtinfoOption) {
                StappyStadtinfoOption sInfoItem = (StappyStadtinfoOption) bundle.getSerializable("contentItem");
                Logger.getLogger().v(TAG, "menuItem.getId(): " + sInfoItem.getId());
                ID_ELECTRO = sInfoItem.getId();
            } else if (bundle.getSerializable("contentItem") instanceof StappyMenu) {
                StappyMenu sMenuItem = (StappyMenu) bundle.getSerializable("contentItem");
                ID_ELECTRO = sMenuItem.getId();
            } else {
                ID_ELECTRO = getResources().getInteger(R.integer.electro_charging_id);
            }
        } else {
            ID_ELECTRO = getResources().getInteger(R.integer.electro_charging_id);
        }
        Logger.getLogger().v(TAG, "ID_ELECTRO: " + ID_ELECTRO);
        // The gas id always comes from resources, with no override from the arguments.
        ID_GAS = getResources().getInteger(R.integer.gas_charging_id);

        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);
        // Map setup and the data requests wait until onMapReady runs.
        mapFragment.getMapAsync(this);

        return rootView;
    }

    @Subscribe
    public void newChargersAvailable(StappyContentItemContainer container) {
        Logger.getLogger().v(TAG, "container: " + container.toString());
        // Chargers with non-numeric coordinates are logged and skipped. Any other exception,
        // including a failed cast, is logged and ends this update. Chargers added before the
        // failure stay in the list.
        try {
            // A failed cast of any entry jumps to the outer catch, so later entries of this
            // container are not added and setMarkers is not called.
            for (int i = 0; i < container.getDataset().size(); i++) {
                StappyStadtinfo item = (StappyStadtinfo) container.getDataset().get(i);
                Logger.getLogger().v(TAG, "type: " + item.getCatid());
                // Entries with category 0 are skipped. Example: catids 5, 0, 5 add the first and
                // third entries only.
                if (item.getCatid() != 0) {
                    try {
                        // The parsed values are discarded; the calls only ensure that setMarkers
                        // can parse the same strings later without failing.
                        Double.valueOf(item.getLatitude());
                        Double.valueOf(item.getLongitude());
                        chargers.add(item);
                    } catch (NumberFormatException nfe) {
                        Logger.getLogger().e(TAG, "invalid coordinates: " + item.getName(), nfe);
                    }
                }
            }
            // Redrawn once per container, after all of its entries were handled.
            setMarkers();
        } catch (Exception ex) {
            Logger.getLogger().e(TAG, "newChargersAvailable ERROR", ex);
        }
    }

    private void setMarkers() {
        // Clearing first is needed because the loop below redraws the whole chargers list, not
        // just the new entries.
        mMap.clear();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (StappyStadtinfo charger : chargers) {
            Logger.getLogger().v(TAG, "charger: " + charger.getName());
            double latitude = Double.valueOf(charger.getLatitude());
            double longitude = Double.valueOf(charger.getLongitude());
            LatLng chargerPosition = new LatLng(latitude, longitude);
            BitmapDescriptor icon = null;
            // A category matching neither id keeps a null icon.
            if (charger.getCatid() == ID_ELECTRO) {
                icon = BitmapDescriptorFactory.fromResource(R.drawable.icon_content_pin_ladesaule);
            } else if (charger.getCatid() == ID_GAS) {
                icon = BitmapDescriptorFactory.fromResource(R.drawable.icon_content_pin_erdgas);
            }
            mMap.addMarker(new MarkerOptions().position(chargerPosition).title(charger.getName()).icon(icon));
            builder.include(chargerPosition);
        }
        // LatLngBounds.Builder.build throws IllegalStateException when no point was included,
        // hence the size check.
        if (chargers.size() != 0) {
            LatLngBounds bounds = builder.build();
            int padding = (int) getActivity().getResources().getDimension(R.dimen.padding_huge); // offset from edges of the map in pixels
            mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
        }
    }

    private void centerOnCity() {
        // defaultLat and defaultLong are not declared here and come from MapSmartFragment.
        LatLng defaultLatLong = new LatLng(defaultLat, defaultLong);
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(defaultLatLong, MAP_ZOOM_USER_LOCATION));
    }

    @Override
    protected boolean cameraShouldFollowCurrentLocation() {
        return false;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // mMap must be assigned before centerOnCity, and before any bus event reaches setMarkers.
        mMap = googleMap;
        int actionBarSize = (int) getActivity().getResources().getDimension(R.dimen.toolbar_height);
        // Top padding equal to the toolbar height keeps map controls and the camera target clear
        // of the toolbar.
        mMap.setPadding(0, actionBarSize, 0, 0);
        centerOnCity();
        // Without the permission, a request is made with code 96 and the location layer is not
        // enabled here. Otherwise it is enabled at once.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Request location permission before enabling the location layer.
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    96);
        } else {
            enableMyLocation();
        }
        mMap.setInfoWindowAdapter(new CustomInfoWindowAdapter(getActivity()));
        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // Markers are matched to chargers by name, so with duplicate names the first
                // charger in the list is opened.
                for (StappyStadtinfo charger : chargers) {
                    if (charger.getName().equals(marker.getTitle())) {
                        Intent intent = new Intent(getActivity(), DetailActivity.class);
                        intent.putExtra("contentItem", charger);
                        getActivity().startActivity(intent);
                        break;
                    }
                }
            }
        });
        // These requests come last, so a response can only be handled once mMap is set and
        // listeners are in place.
        DataAccess.getInstance().getStadtinfoContent(ID_ELECTRO, false);
        DataAccess.getInstance().getStadtinfoContent(ID_GAS, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarAndBackground();
        // Bus events reach this fragment only between onResume and onPause.
        EventBus.getInstance().register(this);
    }

    private void setToolbarAndBackground() {
        Bundle bundle = getArguments();
        if (bundle != null) {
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
