/*
 * Lets the user pick a spot on a satellite map, centered on a location handed in through the
 * fragment arguments, and turns that spot into address data and a map image for the next step.
 * Each time the camera settles, the map target is reverse-geocoded on a background thread and the
 * result is posted back to the main thread, where it updates the shared address list and the
 * header text. The choose button copies the first address's parts into SolarData, snapshots the
 * map into a JPEG file, has the media scanner index it, and then opens the direction step with the
 * image path and address text. The header opens the input step and breadcrumb tabs open later
 * steps.
 */
package de.galsator.stappy.content.solarrechner.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.Stappy2Application;
import de.galsator.stappy.content.solarrechner.utils.SolarData;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.activity.MapSmartFragment;
import de.galsator.stappy.core.navigation.content.ContentSwitcher;
import de.galsator.stappy.core.navigation.exceptions.AreaNotAvailableException;
import de.galsator.stappy.core.navigation.exceptions.FragmentNotAvailableException;
import de.galsator.stappy.core.utils.Breadcrumb;
import de.galsator.stappy.core.utils.CommonHelper;
import de.galsator.stappy.core.utils.CustomButton;
import de.galsator.stappy.core.utils.CustomTextView;
import de.galsator.stappy.core.utils.listener.CustomTabClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.piwik.sdk.TrackHelper;
import org.piwik.sdk.Tracker;

/**
 * The type Solarrechner address fragment.
 */
public class SolarrechnerAddressFragment extends MapSmartFragment implements OnMapReadyCallback, CustomTabClickListener {

    /**
     * The constant TAG.
     */
    public static String TAG = SolarrechnerAddressFragment.class.getSimpleName();
    /**
     * The constant KEY_NAME.
     */
    public final static String KEY_NAME = "solarrechner_address";

    /**
     * Set only when the hosting context is a MainActivity; image file creation, the Geocoder and
     * screen tracking all use it.
     */
    private MainActivity mMainActivity;
    @BindView(R.id.breadCrumb)
    Breadcrumb breadCrumb;
    @BindView(R.id.text_click)
    CustomTextView textClick;
    @BindView(R.id.button_choose_layout)
    CustomButton buttonChooseLayout;
    @BindView(R.id.layout_header_click)
    RelativeLayout layoutHeaderClick;

    /**
     * Header text, set from the arguments or from a completed lookup; the scan callback calls
     * toString on it, so it must be set before the choose button is used.
     */
    private CharSequence address;

    private Unbinder unbinder;

    Geocoder geocoder;
    /**
     * Latest non-null geocoder result, read by the choose button; written only on the main thread.
     */
    List<Address> addresses;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof MainActivity) {
            this.mMainActivity = (MainActivity) context;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View sView = inflater.inflate(R.layout.content_solarrechner_fragment_address, container, false);

        buildGoogleApiClient();
        checkMapAvailability(sView);

        // Fills the BindView fields from this view; they stay null until here and are cleared
        // again in onDestroyView.
        unbinder = ButterKnife.bind(this, sView);

        String[] breadcrumbTitles = getResources().getStringArray(R.array.solarrechner_breadcrumb_titles);
        breadCrumb.setCrumbTitles(breadcrumbTitles);

        Bundle bundle = this.getArguments();

        // All three keys must be present; otherwise the header text and stored location are left
        // unchanged.
        if (bundle != null && bundle.containsKey("address") && bundle.containsKey("latitude") && bundle.containsKey("longitude")) {
            address = bundle.getString("address");

            double latitude = bundle.getDouble("latitude");
            double longitude = bundle.getDouble("longitude");

            // onMapReady centers the camera on this stored location.
            setLastLocation(latitude, longitude);

            textClick.setText(address);
        }

        layoutHeaderClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ContentSwitcher.sharedInstance().addFragment("main", "solarrechner_input");
                } catch (AreaNotAvailableException | FragmentNotAvailableException ex) {
                    Logger.getLogger().e(TAG, ex.getMessage(), ex);
                }
            }
        });

        buttonChooseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only non-empty parts overwrite SolarData, so a part the geocoder did not return
                // keeps its earlier value.
                if (addresses != null && addresses.size() > 0) {
                    if (addresses.get(0).getThoroughfare() != null && addresses.get(0).getThoroughfare().length() > 0)
                        SolarData.getInstance().setStreet(addresses.get(0).getThoroughfare());

                    if (addresses.get(0).getSubThoroughfare() != null && addresses.get(0).getSubThoroughfare().length() > 0)
                        SolarData.getInstance().setHouseNumber(addresses.get(0).getSubThoroughfare());

                    if (addresses.get(0).getPostalCode() != null && addresses.get(0).getPostalCode().length() > 0) {
                        try {
                            // The postal code is stored as an int, so leading zeros are lost, e.g.
                            // "01234" becomes 1234; a non-numeric code is logged and leaves the
                            // stored value unchanged.
                            SolarData.getInstance().setPlz(Integer.valueOf(addresses.get(0).getPostalCode()));
                        } catch (NumberFormatException ex) {
                            Logger.getLogger().e(TAG, ex.getMessage(), ex);
                        }
                    }

                    if (addresses.get(0).getLocality() != null && addresses.get(0).getLocality().length() > 0)
                        SolarData.getInstance().setCity(addresses.get(0).getLocality());
                }

                // Needs the map to be ready, since mMap is assigned in onMapReady.
                mMap.snapshot(new GoogleMap.SnapshotReadyCallback() {

                    public void onSnapshotReady(Bitmap bitmap) {
                        Logger.getLogger().d(TAG, "Byte count original: " + bitmap.getByteCount());

                        try {
                            File image = CommonHelper.createImageFile(mMainActivity);
                            FileOutputStream out = new FileOutputStream(image);
                            // JPEG at quality 50; an IOException anywhere in this block is only
                            // printed, and then no scan or navigation follows.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
                            out.flush();
                            out.close();

                            // The scan callback may arrive off the main thread, so navigation is
                            // posted to the UI thread below.
                            MediaScannerConnection.scanFile(getActivity(), new String[]{image.toString()}, null,
                                    new MediaScannerConnection.OnScanCompletedListener() {
                                        /**
                                         * Called when the scanner is done scanning
                                         */
                                        @Override
                                        public void onScanCompleted(String path, Uri uri) {
                                            Bundle args = new Bundle();
                                            args.putString("image_path", path);
                                            args.putString("address", address.toString());

                                            final android.app.Activity activity = getActivity();
                                            // The fragment can be detached before the scan
                                            // finishes; then there is no activity and navigation
                                            // is skipped.
                                            if (activity == null) {
                                                return;
                                            }
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        ContentSwitcher.sharedInstance().addFragment("main", "solarrechner_direction", null, args);
                                                    } catch (AreaNotAvailableException | FragmentNotAvailableException ex) {
                                                        Logger.getLogger().e(TAG, ex.getMessage(), ex);
                                                    }
                                                }
                                            });

                                        }
                                    }
                            );
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        // A boolean resource picks the tracker: Piwik when set, Google Analytics otherwise, each
        // recording the same screen title.
        if (getResources().getBoolean(R.bool.use_piwik)) {
            // Piwik
            Tracker tracker = ((Stappy2Application) getActivity().getApplication()).getDefaultPiwikTracker();

            TrackHelper.track().screen(mMainActivity.getString(R.string.solar_title_center)).title(mMainActivity.getString(R.string.solar_title_center)).with(tracker);
        } else {
            // Google Analytics
            com.google.android.gms.analytics.Tracker mTracker = ((Stappy2Application) mMainActivity.getApplication()).getDefaultTracker();
            mTracker.setScreenName(mMainActivity.getString(R.string.solar_title_center));
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }

        return sView;
    }

    @Override
    protected boolean cameraShouldFollowCurrentLocation() {
        return false;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        mMap.getUiSettings().setRotateGesturesEnabled(false);
        mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);

        Logger.getLogger().v(TAG, "Latitude: " + getLastLocation().getLatitude() + ", Longitude: " + getLastLocation().getLongitude());
        // Animates to the stored location at zoom 20; this is the only place the stored location
        // moves the camera.
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(getLastLocation().getLatitude(), getLastLocation().getLongitude()), 20));

        mMap.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
            @Override
            public void onCameraMoveStarted(int i) {
                // 1 is GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE. The address is looked
                // up off the main thread in onCameraIdle, which follows every move.
                switch (i) {
                    case 1:
                        mLastLocation.setLatitude(mMap.getCameraPosition().target.latitude);
                        mLastLocation.setLongitude(mMap.getCameraPosition().target.longitude);
                        break;
                }
            }
        });

        mMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                // Idle follows every move, so this is where the final target is stored and looked
                // up.
                mLastLocation.setLatitude(mMap.getCameraPosition().target.latitude);
                mLastLocation.setLongitude(mMap.getCameraPosition().target.longitude);

                // A new Geocoder is made for each idle event, using the device locale.
                geocoder = new Geocoder(mMainActivity, Locale.getDefault());
                final Geocoder lookup = geocoder;
                // The coordinates are captured so the background lookup uses the position at this
                // moment and its result can later be matched against it.
                final double latitude = mLastLocation.getLatitude();
                final double longitude = mLastLocation.getLongitude();

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        List<Address> result = null;
                        try {
                            // Blocking lookup for at most one address, hence the separate thread;
                            // on IOException the result stays null.
                            result = lookup.getFromLocation(latitude, longitude, 1);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        final List<Address> found = result;
                        final android.app.Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Drops a stale result: if the camera settled somewhere else while
                                // this lookup ran, a newer lookup owns the update. E.g. lookups
                                // for A then B that finish in the order B, A leave the header
                                // showing B.
                                if (mLastLocation.getLatitude() != latitude || mLastLocation.getLongitude() != longitude) {
                                    return;
                                }
                                // A failed lookup keeps the previous address list instead of
                                // clearing it.
                                if (found != null) {
                                    addresses = found;
                                }
                                // The header is updated only when the line, postal code and
                                // locality are all present, formatted as line, comma, postal code
                                // and locality; otherwise the old text stays.
                                if (addresses != null && addresses.size() > 0 && addresses.get(0).getAddressLine(0) != null && addresses.get(0).getPostalCode() != null && addresses.get(0).getLocality() != null) {
                                    address = addresses.get(0).getAddressLine(0) + ", " + addresses.get(0).getPostalCode() + " " + addresses.get(0).getLocality();
                                    // The view may already be unbound when the result arrives,
                                    // leaving textClick null.
                                    if (textClick != null) {
                                        textClick.setText(address);
                                    }
                                }
                            }
                        });
                    }
                }).start();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Connects only when the client is neither connected nor connecting, so resuming does not
        // start a second connection.
        if (!mGoogleApiClient.isConnected() && !mGoogleApiClient.isConnecting()) {
            Logger.getLogger().v(TAG, "Connecting");
            mGoogleApiClient.connect();
        }

        breadCrumb.setTabClickListener(this);
        // This screen is breadcrumb step 0, so tab 0 is selected on every resume.
        breadCrumb.setSelectedPosition(0);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // Selection is reset to tab 0 whenever the fragment is shown again; hiding changes
            // nothing.
            breadCrumb.setSelectedPosition(0);
        }
    }

    @Override
    public void onTabClick(int position) {
        Logger.getLogger().v(TAG, "Position: " + position);

        // Tab 1 opens the direction step and tab 2 the angle step; tab 0 is this screen and, like
        // any other position, does nothing.
        switch (position) {
            case 1:
                try {
                    ContentSwitcher.sharedInstance().addFragment("main", "solarrechner_direction");
                } catch (AreaNotAvailableException | FragmentNotAvailableException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    ContentSwitcher.sharedInstance().addFragment("main", "solarrechner_angle");
                } catch (AreaNotAvailableException | FragmentNotAvailableException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Clears the bound view fields; the binding throws if it is unbound a second time.
        unbinder.unbind();
        super.onDestroyView();
    }
}
