/*
 * Lets the user choose an address, either by typing into a search field that drives place
 * autocomplete or by tapping a location icon that reverse-geocodes the device's last known
 * position into that field. Typed text goes through the StappyPlacesAPI filter, which hands its
 * matches back through onItemsAdded into searchResults, the list the RecyclerView adapter shows.
 * Tapping a match fetches the place by id, writes its reverse-geocoded address into the shared
 * SolarData singleton through setAddress, and opens the next screen through ContentSwitcher only
 * when a four- or five-digit postal code results. The Google API client is built in onCreateView,
 * connected in onResume and disconnected in onPause, and onAttach must have set mMainActivity
 * before onCreateView, which dereferences it.
 */
package de.galsator.stappy.content.solarrechner.fragments;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;

import de.galsator.stappy.AppSettings;
import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.Stappy2Application;
import de.galsator.stappy.content.solarrechner.utils.Constants;
import de.galsator.stappy.content.solarrechner.utils.SolarData;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.adapters.StappyCoreTableAdapter;
import de.galsator.stappy.core.navigation.content.ContentSwitcher;
import de.galsator.stappy.core.navigation.exceptions.AreaNotAvailableException;
import de.galsator.stappy.core.navigation.exceptions.FragmentNotAvailableException;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyPlaceItem;
import de.galsator.stappy.core.utils.CustomEditText;
import de.galsator.stappy.core.utils.CustomSnackbarMaker;
import de.galsator.stappy.core.utils.CustomTextView;
import de.galsator.stappy.core.utils.StappyPlacesAPI;
import de.galsator.stappy.core.utils.listener.AutoCompleteListener;
import de.galsator.stappylibrary.utils.RecyclerItemClickListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.piwik.sdk.TrackHelper;
import org.piwik.sdk.Tracker;

public class SolarrechnerInputFragment extends AbstractSmartFragment implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        AutoCompleteListener {

     final static public String KEY_NAME = "solarrechner_input";
    public static String TAG = SolarrechnerInputFragment.class.getSimpleName();

    @BindView(R.id.image_location)
    ImageView imageLocation;
    @BindView(R.id.search_text)
    CustomEditText searchText;
    @BindView(R.id.image_clear_text)
    ImageView imageClear;
    @BindView(R.id.layout_header_address)
    LinearLayout layoutHeaderAddress;
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    @BindView(R.id.layout_header_click)
    RelativeLayout layoutHeaderClick;
    @BindView(R.id.click_text)
    RelativeLayout clickText;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.first_text)
    CustomTextView firstText;
    @BindView(R.id.second_text)
    CustomTextView secondText;
    @BindView(R.id.text_click)
    CustomTextView textClick;
    @BindView(R.id.button_layout)
    RelativeLayout buttonLayout;

    /**
     * The adapter receives this same list object in onCreateView, so results are changed in place
     * with clear and add; assigning a new list would leave the adapter showing the old one.
     */
    private ArrayList<IStappyContentItem> searchResults = new ArrayList<>();
    private InputMethodManager imm;
    private StappyCoreTableAdapter mAdapter;
    protected GoogleApiClient mGoogleApiClient;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Written only by getCurrentLocation; it holds the last fix read there, or null when none was
     * available.
     */
    Location mLastLocation;
    StappyPlacesAPI stappyPlacesAPI;
    LayoutInflater inflaterFragment;
    private Unbinder unbinder;
    private MainActivity mMainActivity;

    public SolarrechnerInputFragment() {
        // Required empty public constructor
         }

    /**
     * Order matters: the API client must exist before StappyPlacesAPI is built with it, and
     * ButterKnife must bind the fields before any listener is attached to a bound view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        inflaterFragment = inflater;
        View view = inflater.inflate(R.layout.content_solarrechner_fragment_input, container, false);
        buildGoogleApiClient();
        // Throws if the host activity is not a MainActivity, because onAttach assigns
        // mMainActivity only in that case.
        imm = (InputMethodManager) mMainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        unbinder = ButterKnife.bind(this, view);

        stappyPlacesAPI = new StappyPlacesAPI(mGoogleApiClient, AppSettings.BOUNDS_GERMANY, null, mMainActivity, false);
        mAdapter = new StappyCoreTableAdapter(mMainActivity, searchResults);

        // Autocomplete results arrive through this listener, in onItemsAdded.
        stappyPlacesAPI.setAutoCompleteListener(this);

        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(mLinearLayoutManager);

        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // When there are no results, leftover row views are removed before the text
                // changes.
                if(searchResults.size()==0){
                    recyclerView.removeAllViews();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit hides both hint texts, including the edit made when showInput(false)
                // clears the field.
                firstText.setVisibility(View.GONE);
                secondText.setVisibility(View.GONE);
                // The client only connects in onResume, so an edit made while it is disconnected
                // shows the toast instead of searching.
                if (mGoogleApiClient.isConnected()) {
                    Logger.getLogger().v(TAG, "mGoogleApiClient is connected");

                    // Network state is checked again on every edit; without a connection a
                    // snackbar is shown and no query is sent.
                    if(isNetworkAvailable()){
                        // The whole current text is filtered on each change, and its matches come
                        // back asynchronously through onItemsAdded.
                        stappyPlacesAPI.getFilter().filter(s.toString());
                    }
                    else{
                        Snackbar.make(getView(),"Für die Suche ist eine Internetverbindung notwendig",Snackbar.LENGTH_LONG).show();
                    }

                } else if (!mGoogleApiClient.isConnected()) {
                    Toast.makeText(getContext(),"Google API not connected" , Toast.LENGTH_SHORT).show();
                    Logger.getLogger().e(Constants.PlacesTag,"Google API not connected");
                }

            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                imm.hideSoftInputFromWindow(searchText.getWindowToken(),0);
                // The item is read from stappyPlacesAPI by the clicked position, not from
                // searchResults, so the displayed rows must keep that API's order.
                StappyPlaceItem item = stappyPlacesAPI.getItem(position);
                if (item != null) {
                    final String placeId = String.valueOf(item.getPlaceId());

                    Logger.getLogger().i(TAG, "Autocomplete item selected: " + item.getPrimaryText());
                    PendingResult<PlaceBuffer> placeResult = Places.GeoDataApi
                            .getPlaceById(mGoogleApiClient, placeId);

                    // The place details arrive in this callback; the buffer is released at its end
                    // on both branches.
                    placeResult.setResultCallback(new ResultCallback<PlaceBuffer>() {
                        @Override
                        public void onResult(@NonNull PlaceBuffer places) {
                            // Only exactly one returned place is used; zero or several places show
                            // the error toast and nothing is stored.
                            if (places.getCount() == 1) {
                                Place firstPLace = places.get(0);
                                // Coordinates are copied into local doubles before the buffer is
                                // released.
                                double latitude = firstPLace.getLatLng().latitude;
                                double longitude = firstPLace.getLatLng().longitude;
                                // Must run before the length check, which reads the postal code
                                // this call writes into SolarData. The code of an earlier pick is
                                // cleared first, so an address that geocoding leaves incomplete
                                // fails the check.
                                SolarData.getInstance().setPlz(0);
                                setAddress(latitude, longitude);

                                // Number of decimal digits of the stored postal code. For 80331,
                                // log10 gives 4.90, plus 1 is 5.90, and the cast gives 5. For
                                // 01067 the stored 1067 gives 4, as the leading zero is lost.
                                // Zero is excluded by the explicit check below.
                                int length = (int) (Math.log10(SolarData.getInstance().getPlz()) + 1);

                                // Example: a stored 80331 has length 5 and opens the map, and 1067
                                // has length 4 and also passes; a stored 123 has length 3, so the
                                // field is cleared and the area-not-available snackbar appears.
                                if (SolarData.getInstance().getPlz() != 0 && (length == 4 || length == 5)) {
                                    goToMap(latitude, longitude);
                                } else {
                                    searchText.setText("");
                                    CustomSnackbarMaker.getSnackbar(linearLayout, inflaterFragment, getResources().getString(R.string.msg_content_area_not_available)).show();
                                }
                            } else {
                                Toast.makeText(getContext(), "OOPs!!! Something went wrong...", Toast.LENGTH_SHORT).show();
                            }
                            // Release must come after every read from the buffer, because its
                            // Place objects are not used again after this point.
                            places.release();
                        }
                    });

                    Logger.getLogger().i(TAG, "Clicked: " + item.getPrimaryText());
                    Logger.getLogger().i(TAG, "Called getPlaceById to get Place details for " + item.getPlaceId());
                }


            }
        }));
        imageLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCurrentLocation();
            }
        });
        clickText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInput(true);
            }
        });
        imageClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInput(false);

            }
        });
        buttonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInput(false);
            }
        });

        if (getResources().getBoolean(R.bool.use_piwik)) {
            Tracker tracker = ((Stappy2Application) getActivity().getApplication()).getDefaultPiwikTracker();
            TrackHelper.track().screen(mMainActivity.getString(R.string.solar_title_input))
                    .title(mMainActivity.getString(R.string.solar_title_input)).with(tracker);
        } else {
            com.google.android.gms.analytics.Tracker mTracker = ((Stappy2Application) mMainActivity.getApplication()).getDefaultTracker();
            mTracker.setScreenName(mMainActivity.getString(R.string.solar_title_input));
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }

        return view;
    }

    /**
     * Switches between the tap-to-enter header and the address input header; hiding also empties
     * the field, which fires the text watcher and sends an empty filter query.
     */
    private void showInput(boolean show) {
        if (show) {
            Logger.getLogger().d(TAG, "showInput");
            searchText.requestFocus();
            imm.showSoftInput(searchText, InputMethodManager.SHOW_IMPLICIT);

            layoutHeaderAddress.setVisibility(View.VISIBLE);
            layoutHeaderClick.setVisibility(View.GONE);
            firstText.setVisibility(View.GONE);
            secondText.setVisibility(View.GONE);
        } else {
            Logger.getLogger().d(TAG, "hideInput");
            imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
            layoutHeaderAddress.setVisibility(View.GONE);
            layoutHeaderClick.setVisibility(View.VISIBLE);
            searchText.setText("");
        }

    }

    /**
     * Builds the address text from SolarData, e.g. "Marienplatz 1, 80331 München". Because the
     * postal code is stored as an int, 01067 is shown as 1067.
     */
    private void goToMap(double latitude, double longitude) {
        CharSequence address = SolarData.getInstance().getStreet() + " " + SolarData.getInstance().getHouseNumber()
                + ", " + SolarData.getInstance().getPlz() + " " + SolarData.getInstance().getCity();
        // Setting this text fires the text watcher, which starts a new autocomplete query with the
        // composed address.
        searchText.setText(address);

        Bundle bundle = new Bundle();
        bundle.putCharSequence("address", address);
        bundle.putDouble("latitude", latitude);
        bundle.putDouble("longitude", longitude);
        try {
           // Opens the address screen with the bundle; if the area or fragment is unavailable, the
           // error is only logged and the user stays on this screen.
           ContentSwitcher.sharedInstance().addFragment("main", "solarrechner_address", null, bundle);
        } catch (AreaNotAvailableException | FragmentNotAvailableException e) {
            Log.e(TAG, e.getMessage(), e);
        }

    }

    /**
     * Reverse-geocodes one result into SolarData. If the lookup throws IOException or finds
     * nothing, nothing is written, and SolarData is also left untouched unless postal code,
     * locality, street and house number are all present.
     */
    private void setAddress(double latitude, double longitude) {
        Geocoder gCoder = new Geocoder(getActivity());
        List<Address> addresses = new ArrayList<>();
        try {
            addresses = gCoder.getFromLocation(latitude, longitude, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        //setting address
        if (addresses != null && addresses.size() > 0) {
            String postCodeString = addresses.get(0).getPostalCode();
            String cityString = addresses.get(0).getLocality();
            String streetString = addresses.get(0).getThoroughfare();
            String numberString = addresses.get(0).getSubThoroughfare();
            if (postCodeString != null && cityString != null && streetString != null && numberString != null) {
                try {
                    // A code that is not purely numeric, such as "D-80331", throws
                    // NumberFormatException, which is only logged, so the postal code the caller
                    // reset stays 0.
                    SolarData.getInstance().setPlz(Integer.valueOf(postCodeString));
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
                // The street, house number and city are each skipped when they hold the literal
                // text "null", so they keep the value from an earlier pick.
                if (!streetString.equals("null")) {
                    SolarData.getInstance().setStreet(streetString);
                }
                if (!numberString.equals("null")) {
                    SolarData.getInstance().setHouseNumber(numberString);
                }
                if (!cityString.equals("null")) {
                    SolarData.getInstance().setCity(cityString);
                }
            }

        }
    }

    /**
     * The client is only built here; connecting is left to onResume.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .addApi(Places.GEO_DATA_API)
                .build();
    }

    /**
     * Only logs; searching is enabled because afterTextChanged checks isConnected on every edit.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Logger.getLogger().v("Google API Callback", "Connection Done");

    }

    @Override
    public void onConnectionSuspended(int i) {
        Logger.getLogger().v("Google API Callback", "Connection Suspended");
        Logger.getLogger().v("Code", String.valueOf(i));
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Logger.getLogger().v("Google API Callback", "Connection Failed");
        Logger.getLogger().v("Error Code", String.valueOf(connectionResult.getErrorCode()));
    }

    @Override
    public void onResume() {
        Logger.getLogger().d(TAG, "onResume");

        super.onResume();
        // The isConnecting check keeps a resume during a pending connection from starting a second
        // connect.
        if (!mGoogleApiClient.isConnected() && !mGoogleApiClient.isConnecting()) {
            Logger.getLogger().v("Google API", "Connecting");
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // After this, edits show the not-connected toast until onResume reconnects the client.
        if (mGoogleApiClient.isConnected()) {
            Logger.getLogger().v("Google API", "Disconnecting");
            mGoogleApiClient.disconnect();
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Without either location permission, both are requested with request code 96 and the method
     * ends; the location is read only on a later tap, once a permission is granted.
     */
    public void getCurrentLocation() {
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(mMainActivity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION}
                    , 96);

        } else {
            // Returns the cached fix of the connected client, which may be null, for instance when
            // no fix is cached.
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            if (mLastLocation != null) {

                double dLatitude = mLastLocation.getLatitude();
                double dLongitude = mLastLocation.getLongitude();

                Logger.getLogger().i(TAG, "dLatitude: " + dLatitude);
                Logger.getLogger().i(TAG, "dLongitude: " + dLongitude);
                Geocoder gCoder = new Geocoder(getContext());
                List<Address> addresses = null;

                try {
                    addresses = gCoder.getFromLocation(dLatitude, dLongitude, 1);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (addresses != null && addresses.size() > 0) {
                    // Only fills the search field, which triggers an autocomplete query; the user
                    // still has to pick a match. A missing part shows up as the text "null",
                    // because string concatenation turns null into "null".
                    searchText.setText(addresses.get(0).getThoroughfare() + " " + addresses.get(0).getPostalCode() + " " + addresses.get(0).getLocality());
                }

            } else {
                Toast.makeText(getContext(), "Unable to fetch the current location", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity)
            mMainActivity = (MainActivity) context;
    }

    @Override
    public void onDestroyView() {
        // After unbinding, every bound view field is null, so a late callback that touches
        // searchText or linearLayout would fail.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onItemsAdded(ArrayList<StappyPlaceItem> items) {
        searchResults.clear();

        for (StappyPlaceItem item : items) {
            item.setCellType("solar_place");
            searchResults.add(item);
            Logger.getLogger().d(TAG, "searchResults=" + searchResults.size());
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Returns true only when an active network exists and reports itself connected; it returns
     * false when there is no active network at all.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        final boolean isNetworkAvailable = activeNetworkInfo != null && activeNetworkInfo.isConnected();
        return isNetworkAvailable;
    }

}
