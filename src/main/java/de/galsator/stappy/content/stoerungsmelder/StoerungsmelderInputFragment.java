package de.galsator.stappy.content.stoerungsmelder;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;

import de.galsator.stappy.AppSettings;
import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.content.solarrechner.utils.Constants;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.adapters.StappyCoreTableAdapter;
import de.galsator.stappy.core.navigation.content.ContentSwitcher;
import de.galsator.stappy.core.navigation.exceptions.AreaNotAvailableException;
import de.galsator.stappy.core.navigation.exceptions.FragmentNotAvailableException;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.objects.StappyPlaceItem;
import de.galsator.stappy.core.utils.CustomEditText;
import de.galsator.stappy.core.utils.StappyPlacesAPI;
import de.galsator.stappy.core.utils.listener.AutoCompleteListener;
import de.galsator.stappylibrary.utils.RecyclerItemClickListener;

import java.util.ArrayList;

/**
 * Diese Klasse erbt alle standardmäßigen Funktionalitäten und Methoden, die für die Erzeugung eines Fragments nötig sind. Hält dem Entwickler
 * also viel Arbeit ab.
 */
public class StoerungsmelderInputFragment extends AbstractSmartFragment implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, View.OnClickListener, AutoCompleteListener {

    /**
     * Der Schlüssel zu diesem Fragment.
     */
    public static final String KEY_NAME = "stoerungsmelder_input";
    /**
     * Logging Prefix für dieses Fragment. Kann über {@link de.galsator.stappy.Logger} verwendet werden
     */
    public static String TAG = StoerungsmelderInputFragment.class.getSimpleName();
    private MainActivity mMainActivity;
    private Unbinder unbinder;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.clearImage) ImageView clearImage;
    @BindView(R.id.searchText) CustomEditText searchText;
    @BindView(R.id.researchButton) RelativeLayout researchButton;
    /**
     * Set only by a successful place lookup. It is null until then, which the research button
     * checks.
     */
    LatLng latLng;
    CharSequence address;
    private LinearLayoutManager mLinearLayoutManager;
    StappyPlacesAPI stappyPlacesAPI;
    protected GoogleApiClient mGoogleApiClient;
    private InputMethodManager imm;
    /**
     * Shared with mAdapter. onItemsAdded changes its contents in place, so the adapter keeps
     * seeing the same list.
     */
    private ArrayList<IStappyContentItem> searchResults = new ArrayList<>();
    private StappyCoreTableAdapter mAdapter;

    /**
     * Diese Methode wird bei der Erzeugung des {@link de.galsator.stappy.core.activity.AbstractSmartFragment}-Objekts aufgerufen. Hier muss eine View für dieses
     * Fragment erzeugt werden, diese wird dann zurückgegeben.
     *
     * @param inflater Der LayoutInflater, welcher dem Fragment übergeben wurde. Kann benutzt werden, um eine View aus einer Layout-XML zu inflaten.
     * @param container Der ViewContainer, in welchen die View dann gefügt wird.
     * @param savedInstanceState Das Bundle, falls ein vorhergehendes Bundle vorhanden ist.
     * @return Die erzeugte View des Fragments, welche tatsächlich im UI gerendert wird.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_storungsmelder_fragment_input, container, false);
        // The client has to exist before StappyPlacesAPI receives it below. It is only built here;
        // onResume connects it.
        buildGoogleApiClient();
        unbinder = ButterKnife.bind(this, view);
        // mMainActivity is set in onAttach, which runs before this method. It stays null if the
        // host is not a MainActivity.
        imm = (InputMethodManager) mMainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Limits autocomplete suggestions to addresses.
        AutocompleteFilter typeFilter = new AutocompleteFilter.Builder()
                .setTypeFilter(AutocompleteFilter.TYPE_FILTER_ADDRESS)
                .build();
        stappyPlacesAPI = new StappyPlacesAPI(mGoogleApiClient,
                AppSettings.BOUNDS_GERMANY, typeFilter, mMainActivity, false);
        mAdapter = new StappyCoreTableAdapter(mMainActivity, searchResults);
        stappyPlacesAPI.setAutoCompleteListener(this);
        mLinearLayoutManager = new LinearLayoutManager(mMainActivity);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setAdapter(mAdapter);
        clearImage.setOnClickListener(this);
        researchButton.setOnClickListener(this);

        searchText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Suggestions are requested only while the client is connected. Between onPause
                // and the next connection, each edit shows a toast instead.
                if(mGoogleApiClient.isConnected()){
                    stappyPlacesAPI.getFilter().filter(s.toString());
                }else if(!mGoogleApiClient.isConnected()){
                    Toast.makeText(getContext(), "Google API not connected", Toast.LENGTH_SHORT).show();
                    Logger.getLogger().e(Constants.PlacesTag, "Google API not connected");
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });

        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override public void onItemClick(View view, int position) {

                        imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
                        // The item comes from stappyPlacesAPI, not from searchResults, so both
                        // must keep the same order for the tapped row to match.
                        StappyPlaceItem item = stappyPlacesAPI.getItem(position);

                        final String placeId = String.valueOf(item.getPlaceId());
                        Logger.getLogger().i("TAG", "Autocomplete item selected: " + placeId);

       /*
         Issue a request to the Places Geo Data API to retrieve a Place object with additional
         details about the place.
         */
                        PendingResult<PlaceBuffer> placeResult = Places.GeoDataApi
                                .getPlaceById(mGoogleApiClient, placeId);

                        // A lookup by one place ID should return exactly one place. Any other
                        // count ends in the error toast.
                        placeResult.setResultCallback(new ResultCallback<PlaceBuffer>() {
                            @Override
                            public void onResult(PlaceBuffer places) {
                                if (places.getCount() == 1) {
                                    latLng = places.get(0).getLatLng();
                                    address = places.get(0).getAddress();
                                    // setText fires afterTextChanged, which starts a new
                                    // autocomplete query for the chosen address.
                                    searchText.setText(address);
                                    double latitude = latLng.latitude;
                                    double longitude = latLng.longitude;
                                    Bundle args = new Bundle();
                                    args.putDouble("latitude", latitude);
                                    args.putDouble("longitude", longitude);
                                    args.putCharSequence("address", address);
                                    try {
                                        // Uses the same three argument keys as the research button
                                        // in onClick.
                                        ContentSwitcher.sharedInstance().replaceFragment("main", "stoerungsmelder_map", "", null, args, false);
                                    } catch (AreaNotAvailableException e) {
                                        e.printStackTrace();
                                    } catch (FragmentNotAvailableException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Toast.makeText(getContext(), "OOPs!!! Something went wrong...", Toast.LENGTH_SHORT).show();
                                }
                                // Runs in both branches. The buffer's places are read before this
                                // point and must not be used after it.
                                places.release();
                            }
                        });
                        Logger.getLogger().i("TAG", "Clicked: " + item.getFullText());
                        Logger.getLogger().i("TAG", "Called getPlaceById to get Place details for " + item.getPlaceId());
                    }
                }));
        return view;
    }

    /**
     * Adds the location and Places geo data APIs. Connecting and disconnecting follow onResume and
     * onPause.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(mMainActivity)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .addApi(Places.GEO_DATA_API)
                .build();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.clearImage){
            searchText.setText("");
        }else if(v.getId() == R.id.researchButton){
            // No place selected yet
            if (latLng == null) {
                return;
            }
            double latitude = latLng.latitude;
            double longitude = latLng.longitude;
            Bundle args = new Bundle();
            args.putDouble("latitude", latitude);
            args.putDouble("longitude", longitude);
            args.putCharSequence("address", address);
            try {
                ContentSwitcher.sharedInstance().replaceFragment("main", "stoerungsmelder_map", "", null, args, false);
            } catch (AreaNotAvailableException | FragmentNotAvailableException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The connection callbacks only log. Nothing waits for onConnected.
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

    /**
     * Diese Methode wird immer aufgerufen, wenn das Fragment sichtbar gemacht und der Content angezeigt werden soll. Hier können also
     * etwaige Modifikationen vorgenommen werden, die nicht sofort bei Erzeugung getätigt werden können / sollen. Zum Beispiel zur Anzeige
     * kurzer Ladebalken, ect.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Prevents a second connect while one is pending or already established.
        if (!mGoogleApiClient.isConnected() && !mGoogleApiClient.isConnecting()) {
            Logger.getLogger().v("Google API", "Connecting");
            mGoogleApiClient.connect();
        }
    }

    /**
     * Diese Methode wird aufgerufen, wenn das Fragment nicht mehr sichtbar ist, jedoch noch nicht gelöscht wird. Dies passiert z.B., wenn
     * ein neuer Content-Fragment geöffnet wird und über diesem liegt.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the connect in onResume, so the client is only connected while the fragment
        // is resumed.
        if (mGoogleApiClient.isConnected()) {
            Logger.getLogger().v("Google API", "Dis-Connecting");
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Diese Methode wird aufgerufen, wenn die View des Contents nicht mehr angezeigt und gelöscht oder aus dem Backstack entnommen wird. Sie
     * ähnelt zwar der onDestroy, jedoch nur im Vergleich zur View. Deshalb sollte diese Methode auch alle Referenzen auf die selbst erzeugte
     * View entfernen, welche momentan vorhanden sind, damit der Garbage Collector besser arbeiten kann.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields. A second unbind would throw, because the binding keeps no
        // target after the first one.
        unbinder.unbind();
    }

    /** Called on attaching this fragment to context */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            mMainActivity = (MainActivity) context;
        }
    }

    /**
     * Replaces the list rather than appending to it, so an empty result clears it. Every item gets
     * the "stoerungsmelder_place" cell type before the adapter sees it.
     */
    @Override
    public void onItemsAdded(ArrayList<StappyPlaceItem> addedItems) {
        searchResults.clear();
        for (StappyPlaceItem theItem : addedItems) {
            theItem.setCellType("stoerungsmelder_place");
            searchResults.add(theItem);
        }
        mAdapter.notifyDataSetChanged();
    }
}
