/*
 * Shows a two-column grid of movie posters for the user's location, filtered by genre check boxes
 * and an age-rating seek bar. onStart connects a Google API client, and onConnected reads the last
 * known location, falling back to default coordinates from resources. It then stores the location,
 * reverse-geocodes the city and asks ApiRequest for films. If location permissions are missing it
 * requests them first and retries when the result arrives. Films come back over the EventBus into
 * newFilmsAvailable, which refills the list the adapter shows. onAttach must set mMainActivity
 * before onCreateView runs, because most setup steps use it.
 */
package de.galsator.stappy.content.kino;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.squareup.otto.Subscribe;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.content.kino.model.MovieItem;
import de.galsator.stappy.content.kino.model.MyCurrentPlace;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.activity.PermissionResultListener;
import de.galsator.stappy.core.navigation.content.ContentSwitcher;
import de.galsator.stappy.core.navigation.exceptions.AreaNotAvailableException;
import de.galsator.stappy.core.navigation.exceptions.FragmentNotAvailableException;
import de.galsator.stappy.core.networking.ApiRequest;
import de.galsator.stappy.core.networking.EventBus;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.utils.CustomButton;
import de.galsator.stappy.core.utils.CustomCheckBox;
import de.galsator.stappy.core.utils.CustomTextView;
import de.galsator.stappylibrary.utils.RecyclerItemClickListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Registers itself as the Google API client's connection and failure callbacks and as
 * MainActivity's permission result listener. Location loading is driven by those callbacks rather
 * than called directly.
 */
public class MovieOverviewFragment extends AbstractSmartFragment implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, PermissionResultListener {


    public static final String KEY_NAME = "movie_overview";
    private static final String TAG = MovieOverviewFragment.class.getSimpleName();

    /**
     * Created in onCreateView, connected in onStart, and disconnected in onStop and onDetach.
     */
    protected GoogleApiClient mGoogleApiClient;
    /**
     * Holds the last known fused location, or a location built from the resource defaults when the
     * API returns none.
     */
    protected Location mLastLocation;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.cityName)
    CustomTextView cityName;
    @BindView(R.id.fskContainer)
    LinearLayout fskContainer;
    @BindView(R.id.kinosButton)
    LinearLayout kinosButton;
    @BindView(R.id.favoriteButton)
    LinearLayout favoriteButton;
    @BindView(R.id.settingLayout)
    LinearLayout settingLayout;

    @BindView(R.id.dramaButton)
    CustomCheckBox dramaButton;
    @BindView(R.id.actionButton)
    CustomCheckBox actionButton;
    @BindView(R.id.horrorButton)
    CustomCheckBox horrorButton;
    @BindView(R.id.KinderButton)
    CustomCheckBox KinderButton;
    @BindView(R.id.comedyButton)
    CustomCheckBox comedyButton;
    @BindView(R.id.fantasyButton)
    CustomCheckBox fantasyButton;

    @BindView(R.id.seekBar)
    SeekBar seekBar;
    @BindView(R.id.settingButton)
    ImageView settingButton;
    @BindView(R.id.applySettingButton)
    CustomButton applySettingButton;

    /**
     * Fallback coordinates, parsed again from string resources on every getLocation call.
     */
    protected Double defaultLat;
    protected Double defaultLong;
    /**
     * String forms of the current coordinates. They are null until doCallSaveLocation runs, and
     * both settings buttons reuse them when reloading films.
     */
    String currentLong;
    String currentLat;
    /**
     * The same list instance is handed to the adapter, so it must be updated in place rather than
     * reassigned.
     */
    private ArrayList<IStappyContentItem> mfilmList = new ArrayList<>();
    private KinoPosterAdapter adapter;

    private MainActivity mMainActivity;
    private LocationRequest mLocationRequest;
    private Unbinder unbinder;
    /**
     * Holds one label per entry of the fsk_array resource, in seek-bar order; addFSKScale fills
     * it.
     */
    private ArrayList<CustomTextView> textViews = new ArrayList<>();
    /**
     * Seek-bar index that getFsk maps to a rating string. It starts at 0, matching the first label
     * being the highlighted one.
     */
    private int fskPosition = 0;
    /**
     * Index of the label highlighted before the current seek-bar change, so hightlightTextView can
     * dim it.
     */
    private int lastPosition = 0;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.content_kino_fragment_overview, container, false);
        // Views must be bound before any step below touches the annotated fields. The returned
        // Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        buildGoogleApiClient();
        initRecyclerView();
        // Must run before textViewsClickListener at the end, which only attaches listeners to
        // labels already in textViews.
        addFSKScale();
        // Routes the result of the permission request made in getLocation back to
        // onRequestPermissionsResult.
        mMainActivity.addPermissionListener(this);
        Logger.getLogger().i(TAG, "addPermissionListener");
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collapsing the open panel also reloads films with the current genre and rating
                // filters. Opening it only shows the panel and flips the arrow icon.
                if (settingLayout.getVisibility() == View.VISIBLE) {
                    settingLayout.setVisibility(View.GONE);
                    settingButton.setImageResource(R.drawable.icon_content_kino_settings);
                    settingButton.setRotation(0);
                    ApiRequest.getInstance().getFilms(mMainActivity, currentLong, currentLat, getCheckedGenre(), getFsk());

                } else {
                    settingLayout.setVisibility(View.VISIBLE);
                    settingButton.setImageResource(R.drawable.arrow_down);
                    settingButton.setRotation(180);

                }
            }
        });
        applySettingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Applying always closes the panel and reloads, the same as collapsing it with the
                // settings button.
                settingLayout.setVisibility(View.GONE);
                settingButton.setImageResource(R.drawable.icon_content_kino_settings);
                settingButton.setRotation(0);
                ApiRequest.getInstance().getFilms(mMainActivity, currentLong, currentLat, getCheckedGenre(), getFsk());
            }
        });


        kinosButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Navigation failures are only printed, and the fragment stays in place.
                    ContentSwitcher.sharedInstance().replaceFragment("main", "kino_list");
                } catch (AreaNotAvailableException e) {
                    e.printStackTrace();
                } catch (FragmentNotAvailableException e) {
                    e.printStackTrace();
                }
            }
        });
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    ContentSwitcher.sharedInstance().replaceFragment("main", "kinofavorite_list");
                } catch (AreaNotAvailableException e) {
                    e.printStackTrace();
                } catch (FragmentNotAvailableException e) {
                    e.printStackTrace();
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                Logger.getLogger().d(TAG,"position is= " + i);
                // Only this listener writes fskPosition; label clicks reach it through
                // seekBar.setProgress. lastPosition is updated after highlighting so the previous
                // label can still be dimmed.
                fskPosition = i;
                hightlightTextView(i);
                lastPosition = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        textViewsClickListener();
        return rootView;
    }

    private void getLocation() {
        // Defaults are read first so they are ready when the fused API has no cached location.
        defaultLat = Double.parseDouble(getString(R.string.default_latitude));
        defaultLong = Double.parseDouble(getString(R.string.default_longitude));
        // Both fine and coarse permissions must be granted. Otherwise both are requested, and this
        // method runs again from onRequestPermissionsResult once the first result is a grant.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mLastLocation = new Location("");
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(
                    mGoogleApiClient);
            // getLastLocation returns null when no fix is cached, in which case the resource
            // defaults are used.
            if (mLastLocation == null) {
                mLastLocation = new Location("");
                mLastLocation.setLatitude(defaultLat);
                mLastLocation.setLongitude(defaultLong);
            }
            doCallSaveLocation();
            Logger.getLogger().d(TAG, "My last location is= " + mLastLocation.getLongitude() + " , " + mLastLocation.getLatitude());
        } else {
            // Request code 96 must match the case handled in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(mMainActivity,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    96);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.getLogger().d(TAG, "onRequestPermissionsResult: " + requestCode);
        switch (requestCode) {
            case 96:
                // Only the first result, for the fine-location permission, is checked. A denial
                // ends the flow here without fetching a location.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Logger.getLogger().d(TAG, "permission granted !!!!");
                    getLocation();

                }
                return;
        }
    }

    /**
     * Maps the seek-bar index to the age-rating string sent with every film request; for example,
     * position 2 gives "12". Any index outside 0 to 4 falls back to "0".
     */
    private String getFsk() {
        String fskString = "";
        switch (fskPosition){
            case 0:
                fskString = "0";
                break;
            case 1:
                fskString = "6";
                break;
            case 2:
                fskString = "12";
                break;
            case 3:
                fskString = "16";
                break;
            case 4:
                fskString = "18";
                break;
            default:
                fskString = "0";
                break;
        }

        return fskString;

    }

    /**
     * Asks the Geocoder for at most one address and returns its locality. Returns an empty string
     * when there is no match or an IOException is thrown, and that empty string is then shown as
     * the city name.
     */
    private String getCityFromLatLing(String lat , String lan) {
        Logger.getLogger().d(TAG,"getCityFromLatLing" + lat + " " +lan);
        Geocoder gcd = new Geocoder(mMainActivity, Locale.getDefault());
        List<Address> addresses = null;
        try {
            addresses = gcd.getFromLocation(Double.valueOf(lat), Double.valueOf(lan), 1);

            if (addresses.size() > 0 ){
                Logger.getLogger().d(TAG,"City is= " + addresses.get(0).getLocality());
                return addresses.get(0).getLocality();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Maps each genre check box to the genre string the API expects; a new map is built on every
     * call.
     */
    private HashMap<CustomCheckBox,String> getCheckedBoxViews() {
        HashMap<CustomCheckBox,String> checkBoxMap = new HashMap<>();
        checkBoxMap.put(dramaButton ,"Drama");
        checkBoxMap.put(actionButton,"Action");
        checkBoxMap.put(horrorButton,"HorrorThriller");
        checkBoxMap.put(comedyButton,"Komoedie");
        checkBoxMap.put(KinderButton,"KinderAbenteuer");
        checkBoxMap.put(fantasyButton,"Fantasy");
        return checkBoxMap;
    }

    /**
     * Collects the genre strings of the checked boxes. Order follows the HashMap's iteration
     * order, not the layout, and with nothing checked the list is empty.
     */
    private ArrayList<String> getCheckedGenre() {
        ArrayList<String> strings = new ArrayList<>();

        for (final CustomCheckBox checkBox : getCheckedBoxViews().keySet()) {
            if (checkBox.isChecked()) {
                strings.add(getCheckedBoxViews().get(checkBox));
            }
        }

        return strings;
    }

    /**
     * Clicking a label moves the seek bar to that label's index, which fires onProgressChanged and
     * so updates fskPosition and the highlight.
     */
    private void textViewsClickListener() {
        for (final CustomTextView textView : textViews) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    seekBar.setProgress(textViews.indexOf(textView));
                }
            });
        }

    }

    /**
     * Builds one label per rating entry. Width 0 with weight 1 makes the LinearLayout split its
     * width evenly among them.
     */
    private void addFSKScale() {
        String[] fskArray = mMainActivity.getResources().getStringArray(R.array.fsk_array);
        for (int i = 0; i <= fskArray.length - 1; i++) {
            CustomTextView textView = new CustomTextView(mMainActivity);
            textView.setText(fskArray[i]);
            // setTextAppearance(int) exists only from API 23; older versions need the overload
            // that takes a Context.
            if (Build.VERSION.SDK_INT < 23) {
                textView.setTextAppearance(mMainActivity, R.style.text_small);
            } else {
                textView.setTextAppearance(R.style.text_small);
            }
            // Only the first label starts in the full text color, matching the initial fskPosition
            // of 0.
            if (i != 0){
                textView.setTextColor(ContextCompat.getColor(mMainActivity, R.color.main_text_color_transparent));
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    1
            );

            // set layout params to text view
            textView.setLayoutParams(params);
            textView.setGravity(Gravity.CENTER);
            textViews.add(textView);
            fskContainer.addView(textView);
        }
    }

    /**
     * Highlights the selected label and dims the previous selection and both neighbours. Example:
     * moving from 1 to 2 colors label 2, then dims labels 1 and 3. Position 0 skips the left
     * neighbour, and the last position skips the right one.
     */
    private void hightlightTextView(int position) {
        textViews.get(position).setTextColor(ContextCompat.getColor(mMainActivity, R.color.main_text_color));
        textViews.get(lastPosition).setTextColor(ContextCompat.getColor(mMainActivity, R.color.main_text_color_transparent));
        if (position < textViews.size() - 1) {
            textViews.get(position + 1).setTextColor(ContextCompat.getColor(mMainActivity, R.color.main_text_color_transparent));
        }
        if (position != 0) {
            textViews.get(position - 1).setTextColor(ContextCompat.getColor(mMainActivity, R.color.main_text_color_transparent));
        }
    }

    private void initRecyclerView() {

        // Lays out posters in two columns. Fixed size tells the RecyclerView that item changes do
        // not alter its own dimensions.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(mMainActivity, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);


        adapter = new KinoPosterAdapter(mMainActivity, mfilmList);
        recyclerView.setAdapter(adapter);

        //build touch listener to open movie details
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(mMainActivity, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // Only the film id is passed, under the key film_item. The cast relies on
                // mfilmList holding only MovieItem objects, which newFilmsAvailable is the only
                // code to add.
                bundle.putString("film_item",((MovieItem) mfilmList.get(position)).getId());

                Intent movieActivity = new Intent(mMainActivity, MovieDetailActivity.class);
                movieActivity.putExtras(bundle);
                startActivity(movieActivity);
            }
        }));


    }

    /**
     * Called when a new ArrayList of {@link MovieItem}s is posted on the event bus.
     * Replaces the adapter's data set with the received films.
     *
     * @param filmList The film list.
     */
    @Subscribe
    public void newFilmsAvailable(final ArrayList<MovieItem> filmList) {
        // Tags each item with the poster cell type before it is displayed. The shared list is then
        // cleared and refilled in place so the adapter sees the new data.
        for (MovieItem item : filmList) {
            item.setCellType("movie_poster");
        }
        mfilmList.clear();
        mfilmList.addAll(filmList);
        Logger.getLogger().d(TAG, "size = " + filmList.size());
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onResume() {
        super.onResume();
        setToolbarAndBackground();
        // Registration lasts from onResume to onPause, so film lists posted while the fragment is
        // paused are not delivered to it.
        EventBus.getInstance().register(this);


    }

    private void setToolbarAndBackground() {

        // The title comes from the optional title argument; without arguments the activity title
        // is left unchanged.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            String titleString = bundle.getString("title");
            //set the title of the activity
            mMainActivity.setTitle(titleString);
        }

        //set the background of the activity to the standard blurred image
        mMainActivity.setStandardBlurredBackground();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mMainActivity stays null if the host is not a MainActivity, yet onCreateView and most
        // helpers use it.
        if (context instanceof MainActivity) {
            mMainActivity = (MainActivity) context;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.getLogger().i(TAG, "onStart");
        // Creates a balanced-power request with a 10 metre minimum displacement on each start.
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        mLocationRequest.setSmallestDisplacement(10);

        // A successful connection triggers onConnected, which starts the location and film loading
        // flow.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
            Logger.getLogger().i(TAG, "mGoogleApiClient.connect()");
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Disconnects while stopped; the next onStart connects again.
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound view fields when the view hierarchy is destroyed.
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getInstance().unregister(this);
    }


    /**
     * Builds a client for the location API, with this fragment as both connection and failure
     * listener. Nothing connects here; onStart does that.
     */
    protected synchronized void buildGoogleApiClient() {
        Logger.getLogger().i(TAG, "buildGoogleApiClient");
        mGoogleApiClient = new GoogleApiClient.Builder(mMainActivity)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Stores the coordinates as strings and requests films for them with the current filters. It
     * then shows the geocoded city and publishes it. Example: latitude 52.5 and longitude 13.4
     * give currentLat "52.5" and currentLong "13.4", which getCityFromLatLing parses back into
     * doubles.
     */
    private void doCallSaveLocation() {

        currentLong = String.valueOf(mLastLocation.getLongitude());
        currentLat = String.valueOf(mLastLocation.getLatitude());
        ApiRequest.getInstance().getFilms(mMainActivity, currentLong, currentLat, getCheckedGenre(), getFsk());
        String myCity = getCityFromLatLing(currentLat,currentLong);
        cityName.setText(myCity);
        // Publishes the coordinates and city name to the shared MyCurrentPlace instance.
        MyCurrentPlace.getInstance().setLongitude(currentLong);
        MyCurrentPlace.getInstance().setLatitude(currentLat);
        MyCurrentPlace.getInstance().setCityName(myCity);

    }


    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Logger.getLogger().i(TAG, "onConnected");
        getLocation();
    }

    @Override
    public void onConnectionSuspended(int i) {
        Logger.getLogger().i(TAG, "onConnectionSuspended");
        // Reconnects immediately after a suspension, which leads back to onConnected and a fresh
        // location fetch.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Failures are only logged; this path fetches no location and requests no films.
        Logger.getLogger().i(TAG, "onConnectionFailed");
    }

    @Override
    public void onDetach() {
        Logger.getLogger().i(TAG, "onDetach");
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        // Clears the reference to the activity on detach.
        mMainActivity = null;
        super.onDetach();
    }


}
