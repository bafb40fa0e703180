/*
 * Lets the user choose the location of a fault report by moving a map, where the camera centre is
 * the chosen point. Whenever the camera stops, the centre is reverse-geocoded on a background
 * thread, and street, house number, postal code and city are shown. The manual button geocodes the
 * centre again and, if all four parts are present, stores address, city and coordinates in static
 * Utils fields for the mail screen, then switches to the overview fragment. Tapping the text opens
 * the input fragment, and the location icon jumps to the device's last known position. Optional
 * arguments preset the camera.
 */
package de.galsator.stappy.content.stoerungsmelder;

import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.content.stoerungsmelder.utilities.Utils;
import de.galsator.stappy.core.activity.MapSmartFragment;
import de.galsator.stappy.core.navigation.content.ContentSwitcher;
import de.galsator.stappy.core.navigation.exceptions.AreaNotAvailableException;
import de.galsator.stappy.core.navigation.exceptions.FragmentNotAvailableException;
import de.galsator.stappy.core.utils.CustomButton;
import de.galsator.stappy.core.utils.CustomTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StoerungsmelderMapFragment extends MapSmartFragment implements View.OnClickListener{

    private Unbinder unbinder;
    /**
     * Set from the arguments only when latitude, longitude and address are all present. A non-null
     * address is what onMapReady uses to tell that a preset point exists.
     */
    double latitude = 0;
    double longitude = 0;
    CharSequence address;

    @BindView(R.id.textLocation)
    CustomTextView textLocation;
    @BindView(R.id.manualButton)
    CustomButton manualButton;
    @BindView(R.id.imageLocation)
    ImageView imageLocation;
    public static final String KEY_NAME = "stoerungsmelder_map";
    public static String TAG = StoerungsmelderMapFragment.class.getSimpleName();
    private static final int MILLISECONDS_PER_SECOND = 1000;
    public static final int UPDATE_INTERVAL_IN_SECONDS = 5;
    private static final int FASTEST_INTERVAL_IN_SECONDS = 1;
    /**
     * 1000 × 5 gives 5000 ms, and FASTEST_INTERVAL below gives 1 × 1000 = 1000 ms.
     */
    private static final long UPDATE_INTERVAL =
            MILLISECONDS_PER_SECOND * UPDATE_INTERVAL_IN_SECONDS;
    private static final long FASTEST_INTERVAL =
            FASTEST_INTERVAL_IN_SECONDS * MILLISECONDS_PER_SECOND;



    /**
     * Overwritten by getLastLocation in getCurrentLocation, which can return null.
     */
    private Location lastLocation = new Location("gps");


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_storungsmelder_fragment_map, container, false);
        unbinder = ButterKnife.bind(this, view);
        checkMapAvailability(view);
        buildGoogleApiClient();
        manualButton.setOnClickListener(this);
        manualButton.setClickable(true);
        textLocation.setOnClickListener(this);
        imageLocation.setOnClickListener(this);

        // Get location from arguments
        final Bundle arguments = getArguments();
        // All three keys are required; a bundle with only coordinates leaves the defaults of 0, 0
        // and a null address.
        if(arguments != null && arguments.containsKey("latitude") && arguments.containsKey("longitude") &&
                arguments.containsKey("address")) {
            latitude = arguments.getDouble("latitude");
            longitude = arguments.getDouble("longitude");
            address = arguments.getCharSequence("address");
            Logger.getLogger().e("latitude", latitude + "");
            Logger.getLogger().e("longitude", longitude + "");
            Logger.getLogger().e("address", address.toString());
        }
        buildGoogleApiClient();
        return view;
    }

    /**
     * When neither fine nor coarse location permission is granted, it requests both with request
     * code 96 and does nothing else in that call. Otherwise it reads the last fused location,
     * animates to it at zoom 15 and reverse-geocodes it on the calling thread with at most one
     * result.
     */
    void getCurrentLocation() {
        if (ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mMainActivity, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,
                                    android.Manifest.permission.ACCESS_COARSE_LOCATION},
                    96);
        } else {
            lastLocation = LocationServices.FusedLocationApi.getLastLocation(
                    mGoogleApiClient);
            if (lastLocation != null) {
                final double dLatitude = lastLocation.getLatitude();
                final double dLongitude = lastLocation.getLongitude();
                if (mMap != null) {
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(dLatitude, dLongitude), 15));
                }
                Geocoder gCoder = new Geocoder(getContext());
                List<Address> addresses = null;
                try {
                    // Geocoder.getFromLocation blocks until the lookup finishes. An IOException
                    // leaves addresses null, so neither the toast nor the text update below runs.
                    addresses = gCoder.getFromLocation(dLatitude, dLongitude, 1);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (null != addresses && addresses.size() > 0) {
                    // All four parts must be non-null. For example, a result with street and
                    // number but no postal code shows the "could not be determined" toast and
                    // clears the text.
                    if (!(addresses.get(0).getThoroughfare() == null) && !(addresses.get(0).getSubThoroughfare() == null) &&
                            !(addresses.get(0).getPostalCode() == null) && !(addresses.get(0).getLocality() == null))
                    {
                        Toast.makeText(getContext(), "Adress: " + addresses.get(0).getAddressLine(0), Toast.LENGTH_LONG).show();
                        textLocation.setText(addresses.get(0).getThoroughfare() + " " +  addresses.get(0).getSubThoroughfare()  + " " + addresses.get(0).getPostalCode() + " " + addresses.get(0).getLocality());
                    } else {
                        Toast.makeText(getContext(), "Aktuelle Position konnte nicht festgestellt werden", Toast.LENGTH_SHORT).show();
                        textLocation.setText("");
                    }

                }
            } else {
                Toast.makeText(getContext(), "Aktuelle Position konnte nicht festgestellt werden", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        // Stores the map for the other methods, which check it for null before the map is ready.
        // The camera centres on mLastLocation or, when that is null, on the default coordinates;
        // the zoom can never go below 6.
        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mMap.setMinZoomPreference(6.0f);
        if (mLastLocation == null) {
            // no last location - fall back to the default position
            Logger.getLogger().i(TAG, "mLastLocation == null - hardcode it to the center of the city");
            mLastLocation= new Location("");
            mLastLocation.setLatitude(defaultLat);
            mLastLocation.setLongitude(defaultLong);
        }
        LatLng myLatLong = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
        mMap.animateCamera(CameraUpdateFactory.newLatLng(myLatLong));
        this.enableMyLocation();

        // Each time the camera stops, the address of the map center is looked up again, off the
        // main thread. textLocation is checked because the answer can still arrive after unbind
        // has nulled the views, and an answer for a centre the camera has left is dropped.
        mMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                // The centre is captured now, so the UI-thread callback can later check whether
                // the camera is still there.
                final LatLng latLng = mMap.getCameraPosition().target;
                final Geocoder gCoder = new Geocoder(getContext());
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Starts as an empty list, so an IOException leaves nothing to show and
                        // the text keeps its previous value.
                        List<Address> found = new ArrayList<>();
                        try {
                            found = gCoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        final List<Address> addresses = found;
                        // Without an activity the fragment is detached, so there is no UI thread
                        // to post to and the result is dropped.
                        final android.app.Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Exact double comparison: if the user has panned while the lookup
                                // ran, the centres differ and this result is skipped, because the
                                // newer idle event starts its own lookup.
                                LatLng target = mMap.getCameraPosition().target;
                                if (null != addresses && addresses.size() > 0 && textLocation != null && target.latitude == latLng.latitude && target.longitude == latLng.longitude) {
                                    if (!(addresses.get(0).getThoroughfare() == null) && !(addresses.get(0).getSubThoroughfare() == null) &&
                                            !(addresses.get(0).getPostalCode() == null) && !(addresses.get(0).getLocality() == null))
                                    {
                                        textLocation.setText(addresses.get(0).getThoroughfare() + " " +  addresses.get(0).getSubThoroughfare()  + " " + addresses.get(0).getPostalCode() + " " + addresses.get(0).getLocality());
                                    } else {
                                        Toast.makeText(getContext(), "Aktuelle Position konnte nicht festgestellt werden", Toast.LENGTH_SHORT).show();
                                        textLocation.setText("");
                                    }

                                }
                            }
                        });
                    }
                }).start();
            }
        });
        // zoom to given location
        if (address != null) {
            // address is non-null only when all three arguments were passed. The camera then jumps
            // to that point, and the passed text shows until the lookup of that point answers.
            goToLocation(latitude,longitude,address);
        }
    }

    /**
     * Dispatches on the id of the three views registered in onCreateView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageLocation:
                getCurrentLocation();
                break;
            case R.id.manualButton:
                // Check if location can be found, otherwise we show message
                if (mMap == null) {
                    break;
                }
                Logger.getLogger().e(TAG, mMap.getCameraPosition().target + "");
                LatLng latLng = mMap.getCameraPosition().target;
                Geocoder gCoder = new Geocoder(getContext());
                List<Address> addresses = new ArrayList<>();
                try {
                    // Runs on the UI thread and blocks until the geocoder answers. On an
                    // IOException a toast is shown and addresses stays an empty list, so nothing
                    // is stored.
                    addresses = gCoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), "Aktuelle Position konnte nicht festgestellt werden", Toast.LENGTH_SHORT).show();
                }
                if (null != addresses && addresses.size() > 0) {
                    if (!(addresses.get(0).getThoroughfare() == null) && !(addresses.get(0).getSubThoroughfare() == null) &&
                            !(addresses.get(0).getPostalCode() == null) && !(addresses.get(0).getLocality() == null))
                    {
                        // These three static fields are what the mail fragment reads. For example,
                        // "Hauptstraße", "5", "12345" and "Musterstadt" give ADDRESS "Hauptstraße
                        // 5" and CITY "12345 Musterstadt", and latLing becomes "lat | lng" with a
                        // space on each side of the bar.
                        Utils.ADDRESS = addresses.get(0).getThoroughfare() + " " + addresses.get(0).getSubThoroughfare();
                        Utils.CITY = addresses.get(0).getPostalCode() + " " + addresses.get(0).getLocality();
                        Utils.latLing = latLng.latitude + " | " + latLng.longitude;
                        try {
                            // Navigation failures are only printed, leaving the user on this
                            // screen with the Utils fields already updated.
                            ContentSwitcher.sharedInstance().addFragment("main", "stoerungsmelder_overview");
                        } catch (AreaNotAvailableException e) {
                            e.printStackTrace();
                        } catch (FragmentNotAvailableException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getContext(), "Aktuelle Position konnte nicht festgestellt werden", Toast.LENGTH_SHORT).show();
                    }

                }
                break;
            case R.id.textLocation:
                // set input location fragment
                try {
                    // Navigation failures are only printed, and the map stays on screen.
                    ContentSwitcher.sharedInstance().addFragment("main", "stoerungsmelder_input");
                } catch (AreaNotAvailableException e) {
                    e.printStackTrace();
                } catch (FragmentNotAvailableException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Jumps without animation to zoom 15 and shows the passed text. It does nothing before the map
     * is ready, and the next camera-idle lookup can replace the text.
     */
    public void goToLocation(double latitude, double longitude, CharSequence place) {
        if (mMap != null) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude,longitude), 15));
            textLocation.setText(place);
        }
    }
    @Override
    protected boolean cameraShouldFollowCurrentLocation() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls textLocation, which the background geocode callback checks for before writing to
        // it.
        unbinder.unbind();
    }
}
