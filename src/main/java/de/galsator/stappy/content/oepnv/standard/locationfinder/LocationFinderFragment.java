/*
 * Lets the user choose a location and hands the choice back to the fragment that opened it. Typing
 * at least four characters asks the shared JourneyPlanner for matching locations; the replies fill
 * the RecyclerView, and tapping a row returns that entry as a STOP before popping back to "main".
 * The location icon reads the last fused location through GoogleApiClient, reverse-geocodes it,
 * stores it as the planner's origin and writes its name into the text field. When the door-to-door
 * resource flag is set, the search button forward-geocodes the typed text and returns the first
 * hit as an ADDRESS. The client is built in onCreateView, connected in onResume and disconnected
 * in onPause; mMainActivity, set in onAttach, is needed for UI-thread posts and toasts.
 */
package de.galsator.stappy.content.oepnv.standard.locationfinder;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Places;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.content.oepnv.standard.model.LocationContainer;
import de.galsator.stappy.content.oepnv.standard.service.JourneyPlanner;
import de.galsator.stappy.content.oepnv.standard.service.JourneyPlannerLocationFoundCallback;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.adapters.StappyCoreTableAdapter;
import de.galsator.stappy.core.navigation.content.ContentSwitcher;
import de.galsator.stappy.core.navigation.exceptions.AreaNotAvailableException;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.utils.CustomEditText;
import de.galsator.stappylibrary.utils.RecyclerItemClickListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Implements both Google API callback interfaces so the client built in buildGoogleApiClient
 * reports its connection state here; those callbacks only log.
 */
public class LocationFinderFragment extends AbstractSmartFragment implements GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener {

    public final static String KEY_NAME = "oepnv_location_finder";
    private final static String TAG = LocationFinderFragment.class.getSimpleName();

    @BindView(R.id.parentLayout)
    LinearLayout parentLayout;
    @BindView(R.id.topLayout)
    LinearLayout topLayout;
    @BindView(R.id.editText)
    CustomEditText editText;
    @BindView(R.id.imageLocation)
    ImageView imageLocation;
    @BindView(R.id.closeIcon)
    ImageView closeIcon;
    @BindView(R.id.searchButton)
    ImageView searchButton;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Backing list shared with mAdapter, which is created over this same instance, so clear/addAll
     * followed by notifyDataSetChanged updates the screen. It is changed only on the UI thread:
     * network replies are posted there and the close icon runs there.
     */
    private List<IStappyContentItem> items;

    private StappyCoreTableAdapter mAdapter;

    /**
     * Built in each onCreateView, connected in onResume and disconnected in onPause;
     * getCurrentLocation reads from it only while it is connected.
     */
    protected GoogleApiClient mGoogleApiClient;
    /**
     * Overwritten on every tap of the location icon; null when the client is not connected or no
     * fix is known.
     */
    Location mLastLocation;

    /**
     * Set only when the host context is a MainActivity; while it is null, search replies take the
     * error path and error toasts are skipped.
     */
    private MainActivity mMainActivity;

    /**
     * Holds the view bindings until onDestroyView releases them.
     */
    private Unbinder unbinder;
    /**
     * Last location built by the search button. It is reset on each click.
     */
    de.galsator.stappy.content.oepnv.standard.model.Location location = null;

    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.content_oepnv_fragment_location_finder, container, false);
        // Views must be bound before the init methods and listeners below touch them.
        unbinder = ButterKnife.bind(this, rootView);

        buildGoogleApiClient();

        initTopLayout();
        initRecyclerView();


        Logger.getLogger().d(TAG, "onCreate" + TAG);

        // The field starts out not focusable, so opening the screen does not raise the keyboard. A
        // touch on the field (listener below) makes it focusable again, and a touch on the parent
        // layout turns focusability off.
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);

        // Swaps the location icon for the close icon while the field has focus and hides the
        // keyboard when focus leaves.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    imageLocation.setVisibility(View.VISIBLE);
                    closeIcon.setVisibility(View.GONE);
                    hideKeyboard(v);
                } else {
                    imageLocation.setVisibility(View.GONE);
                    closeIcon.setVisibility(View.VISIBLE);
                }
            }
        });
        // On the back key the focus listener is removed, so the focus loss that follows neither
        // swaps the icons nor hides the keyboard. Returning false lets the key event continue
        // normally.
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    editText.setOnFocusChangeListener(null);
                }
                return false;
            }
        });


        // Returns false so the EditText still handles this same touch itself and can take focus
        // from it.
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                return false;
            }
        });

        // Returns false so the touch is not consumed here and normal touch handling continues.
        parentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                editText.setFocusable(false);
                editText.setFocusableInTouchMode(false);
                return false;
            }
        });


        imageLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCurrentLocation();
            }
        });
        return rootView;
    }

    /**
     * If neither fine nor coarse location is granted, both are requested with request code 96 and
     * no location is read in this call. Otherwise the last known fix is reverse-geocoded into a
     * name for the origin.
     */
    public void getCurrentLocation() {
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mMainActivity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 96);
        } else {

            // When the client is not connected the result is null, which leads to the toast below
            // rather than a read.
            mLastLocation = mGoogleApiClient.isConnected() ? LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient) : null;
            if (mLastLocation != null) {
                double dLatitude = (mLastLocation.getLatitude());
                double dLongitude = (mLastLocation.getLongitude());

                Logger.getLogger().i(TAG, "dLatitude: " + dLatitude);
                Logger.getLogger().i(TAG, "dLongitude: " + dLongitude);

                List<Address> addresses = null;

                Geocoder gCoder = new Geocoder(getContext());

                try {
                    // Asks for at most one address. An IOException leaves addresses null, so the
                    // field and origin stay unchanged and no toast is shown.
                    addresses = gCoder.getFromLocation(dLatitude, dLongitude, 1);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // An empty or null result also leaves the field and origin unchanged.
                if (null != addresses && addresses.size() > 0) {
                    Address address = addresses.get(0);
                    String s = "";
                    // Two address lines are joined; an address of one line (as Android gives the
                    // whole address) uses that line. Without lines the name stays empty.
                    if (address.getMaxAddressLineIndex() >= 1) {
                        s = address.getAddressLine(0) + ", " + address.getAddressLine(1);
                    } else if (address.getMaxAddressLineIndex() == 0) {
                        s = address.getAddressLine(0);
                    }

                    // The origin takes the raw fix coordinates, not the coordinates of the
                    // geocoded address.
                    de.galsator.stappy.content.oepnv.standard.model.Location origin = new de.galsator.stappy.content.oepnv.standard.model.Location();
                    origin.setLatitude(mLastLocation.getLatitude());
                    origin.setLongitude(mLastLocation.getLongitude());
                    origin.setLocationType(de.galsator.stappy.content.oepnv.standard.model.Location.LocationType.ADDRESS_FROM_REVERSE_GEOCODE);
                    origin.setLocationName(s);

                    // Stored in the shared JourneyPlanner singleton. Setting the text afterwards
                    // fires afterTextChanged, so a name of four or more characters also starts a
                    // findLocation search.
                    JourneyPlanner.sharedInstance().setOriginAddress(origin);

                    Logger.getLogger().i(TAG, "s: " + s);
                    editText.setText(s);
                }
            } else {
                Toast.makeText(getContext(), "Unable to fetch the current location", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Adds the location and Places geo-data APIs; connecting is left to onResume.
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
     * Hides the soft keyboard for the window of the given view, with no flags.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager =
            (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Wires the text field to the JourneyPlanner search, the close icon to clearing, and the
     * search button to forward geocoding.
     */
    private void initTopLayout() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                final String input = editable.toString();
                // For example, "Bahn" (4 characters) starts a request while "Bah" does not. Each
                // further keystroke sends another request, and stale replies are filtered in run
                // below.
                if (input.length() >= 4) { // only start when at least 4 characters are set
                    JourneyPlanner.sharedInstance().findLocation(input, new JourneyPlannerLocationFoundCallback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Logger.getLogger().e(TAG, e.getMessage(), e);

                            showErrorMessageNoAddressAvailable();
                        }

                        @Override
                        public void onResponse(final LocationContainer data) throws IOException {
                            Logger.getLogger().d(TAG, "onResponse -> " + data);
                            Logger.getLogger().d(TAG, "data.getLocations() " + (data != null ? data.getLocations().size() : "null"));

                            // A null reply or a missing activity goes to the error path; without
                            // an activity that path shows nothing.
                            if (data == null || mMainActivity == null) {
                                showErrorMessageNoAddressAvailable();
                            } else {

                                // The adapter list is changed only on the UI thread, so the
                                // response is posted there. The whole list is replaced by each
                                // response that matches the current text.
                                mMainActivity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        try {
                                            // If the reply for "Bahnh" arrives after the text has
                                            // become "Bahnho", it is dropped, so the list always
                                            // matches the text that is currently shown.
                                            if (!input.equals(editText.getText().toString())) {
                                                return;
                                            }
                                            items.clear();
                                            items.addAll(data.getLocations());
                                            mAdapter.notifyDataSetChanged();
                                        } catch (Exception e) {
                                            Logger.getLogger().e(TAG, e.getMessage(), e);
                                        }
                                    }
                                });
                            }
                        }

                    });
                }
            }
        });
        // Clearing the text leaves fewer than four characters, so no search starts; the list is
        // emptied directly.
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
                items.clear();
                mAdapter.notifyDataSetChanged();
            }
        });
        // The door-to-door resource flag decides whether the search button is active or hidden.
        if (getResources().getBoolean(R.bool.oepnv_door_to_door)) {
            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //disable text field focus listener
                    editText.setOnFocusChangeListener(null);
                    // Empty text does nothing further, although the focus listener has already
                    // been removed.
                    if (!editText.getText().toString().equals("")) {

                        Geocoder coder = new Geocoder(getContext());
                        List<Address> addresses;
                        // Reset before the lookup so that a failed geocode cannot return the
                        // result of an earlier click.
                        location = null;
                        try {
                            // Up to five candidates are requested, but only the first is used.
                            int locationAmount = 5;
                            addresses = coder.getFromLocationName(editText.getText().toString(), locationAmount);
                            if (addresses != null && addresses.size() > 0) {
                                Address jAddress = addresses.get(0); // Use first item
                                location = new de.galsator.stappy.content.oepnv.standard.model.Location();
                                location.setLatitude(jAddress.getLatitude());
                                location.setLongitude(jAddress.getLongitude());
                                location.setLocationType(de.galsator.stappy.content.oepnv.standard.model.Location.LocationType.ADDRESS);
                                // The name joins thoroughfare, postal code and locality with
                                // spaces and skips nulls: "Main Street", null, "Berlin" gives
                                // "Main Street Berlin".
                                location.setLocationName(joinNonNull(addresses.get(0).getThoroughfare(), addresses.get(0).getPostalCode(), addresses.get(0).getLocality()));
                            }
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                        try {
                            // The geocoded address carries no ID; it is handed back as it is.
                            // If this lookup fails, a message is shown instead.
                            if (location != null) {
                                IStappyContentItem item = location;
                                Logger.getLogger().d(TAG, "To string location:" + item.toString());
                                // The pop listener receives the item before the switcher pops back
                                // to "main"; an AreaNotAvailableException from that pop is only
                                // logged.
                                getPopListener().onClose(item);
                                ContentSwitcher.sharedInstance().popFragment("main");
                            } else {
                                showErrorMessageNoAddressAvailable();
                            }
                        } catch (
                            AreaNotAvailableException e) {
                            Logger.getLogger().e(TAG, e.getMessage(), e);
                        }
                    }
                }
            });
        } else {
            searchButton.setVisibility(View.GONE);
        }
    }

    /**
     * Joins the non-null parts with single spaces, and all nulls give "". Empty strings are not
     * skipped: ("a", "", "b") gives "a  b" with two spaces, while a leading "" adds no space.
     */
    private static String joinNonNull(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (part != null) {
                if (sb.length() > 0) {
                    sb.append(" ");
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }

    /**
     * Posts the toast to the UI thread because callers include network callbacks; without an
     * activity nothing is shown.
     */
    private void showErrorMessageNoAddressAvailable() {
        if (mMainActivity != null) {
            mMainActivity.runOnUiThread(new Runnable() {

                public void run() {
                    Toast.makeText(mMainActivity, "Adressen können zur Zeit nicht abgefragt werden.",
                        Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Takes focus away from the field and gives it to topLayout, so the focus listener restores
     * the location icon. The client is connected only if it is neither connected nor connecting,
     * which avoids a second connect.
     */
    @Override
    public void onResume() {
        super.onResume();

        // focus on root view
        editText.clearFocus();
        topLayout.requestFocus();

        if (!mGoogleApiClient.isConnected() && !mGoogleApiClient.isConnecting()) {
            Logger.getLogger().v("Google API", "Connecting");
            mGoogleApiClient.connect();
        }

    }

    private void initRecyclerView() {
        Logger.getLogger().v(TAG, "initRecyclerView");
        // Item changes do not alter the RecyclerView's own size, so layout can skip remeasuring
        // it.
        recyclerView.setHasFixedSize(true);

        items = new ArrayList<>();

        // The layout manager, adapter and click listener all use mMainActivity as their context,
        // which onAttach sets before onCreateView runs.
        final RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mMainActivity);
        recyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new StappyCoreTableAdapter(mMainActivity, items);
        recyclerView.setAdapter(mAdapter);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(mMainActivity, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    // The bounds check ignores taps whose position no longer exists, for example
                    // after the list was cleared, as well as negative positions.
                    if (items != null && items.size() > position &&
                        position >= 0) {
                        //disable text field focus listener
                        editText.setOnFocusChangeListener(null);
                        IStappyContentItem addressItem = items.get(position);

                        // Return selected location
                        de.galsator.stappy.content.oepnv.standard.model.Location item = (de.galsator.stappy.content.oepnv.standard.model.Location) addressItem;
                        item.setLocationType(de.galsator.stappy.content.oepnv.standard.model.Location.LocationType.STOP);
                        Logger.getLogger().d(TAG, "To string location:" + addressItem.toString());

                        getPopListener().onClose(item);
                        ContentSwitcher.sharedInstance().popFragment("main");
                    }
                } catch (AreaNotAvailableException e) {
                    Logger.getLogger().e(TAG, e.getMessage(), e);
                }
            }


        }));

        // Dragging the list hides the keyboard; the idle and settling states do nothing.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        removePhoneKeypad();
                        break;

                    case RecyclerView.SCROLL_STATE_IDLE:
                        break;

                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;

                }

            }

        });
    }

    @Override
    public void onPause() {
        // Hides the keyboard and disconnects the client only if it is connected or still
        // connecting.
        removePhoneKeypad();
        if (mGoogleApiClient.isConnected() || mGoogleApiClient.isConnecting()) {
            Logger.getLogger().v("Google API", "Disconnecting");
            mGoogleApiClient.disconnect();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Releases the view bindings; the client is disconnected separately in onPause.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Only a MainActivity host is kept; any other context leaves mMainActivity null.
        if (context instanceof MainActivity) {
            mMainActivity = (MainActivity) context;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The keyboard is hidden both when the fragment is hidden and when it is shown again.
        removePhoneKeypad();
    }

    /**
     * Uses the field's window token with HIDE_NOT_ALWAYS, so a keyboard that was opened with
     * SHOW_FORCED stays open.
     */
    private void removePhoneKeypad() {
        InputMethodManager inputManager = (InputMethodManager) editText.getContext()
            .getSystemService(Context.INPUT_METHOD_SERVICE);

        IBinder binder = editText.getWindowToken();
        inputManager.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
    }


    /**
     * Only logs; getCurrentLocation checks isConnected itself instead of waiting for this
     * callback.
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
    public void onConnectionFailed(@NonNull ConnectionResult result) {
        Logger.getLogger().v("Google API Callback", "Connection Failed");
        Logger.getLogger().v("Error Code", String.valueOf(result.getErrorCode()));
    }
}
