/*
 * Shows a map above a list of favourite trips, with a checkbox that animates the app bar holding
 * the map between a collapsed height and nearly full screen. onCreateView inflates the layout,
 * requests the map asynchronously and binds views with ButterKnife, then wires up the expander and
 * the list, which both rely on those bound views. The expander listener and the height animation
 * share fromHeight and toHeight: the listener sets them and then starts the one animation object.
 * When the map arrives, onMapReady enables the location layer and the location button, and
 * onResume sets the title and background each time the fragment returns.
 */
package de.galsator.stappy.content.oepnv.premium.search;

import android.location.Location;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.activity.MapSmartFragment;
import de.galsator.stappy.core.adapters.StappyCoreTableAdapter;
import de.galsator.stappy.core.navigation.content.ContentSwitcher;
import de.galsator.stappy.core.navigation.exceptions.AreaNotAvailableException;
import de.galsator.stappy.core.navigation.exceptions.FragmentNotAvailableException;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.utils.CommonHelper;
import de.galsator.stappylibrary.utils.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class SearchFragmentPremium extends MapSmartFragment implements OnMapReadyCallback {

    /**
     * Key name of the fragment
     */
    public static final String KEY_NAME = "oepnv_search_premium";

    /**
     * TAG for Logger
     */
    private static final String TAG = SearchFragmentPremium.class.getSimpleName();

    /**
     * Camera zoom for user location
     */
    private static final float MAP_ZOOM_USER_LOCATION = 10;

    /**
     * Duration in ms of animation of the opening and closing of the search expander
     */
    private static final long ANIMATION_DURATION = 500;

    /**
     * Variable for caching last location of user
     */
    private Location mLastLocation;
    /**
     * Variable for caching first location of user
     */
    private Location mUserFirstLocation;

    /**
     * ButterKnife unbinder for unbinding ui resources
     */
    private Unbinder unbinder;

    /**
     * array for all favourite trips
     */
    private final List<IStappyContentItem> favouriteTrips = new ArrayList<>();

    /**
     * RecylerView for favourite trips
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.scrollLayout)
    RelativeLayout scrollLayout;

    @BindView(R.id.expander)
    CheckBox expander;

    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;

    /**
     * A single height animation is reused for every expand and collapse; it reads fromHeight and
     * toHeight on each frame, so they must be set before it starts.
     */
    private Animation animation;
    private float fromHeight;
    private float toHeight;
    /**
     * collapsedHeight and actionAndStatusBarHeight are pixel sizes read from dimension resources
     * in onCreateView.
     */
    private float collapsedHeight;
    private float actionAndStatusBarHeight;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.content_oepnv_fragment_search_premium, container, false);
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        // The map is only available once onMapReady is called with it.
        mapFragment.getMapAsync(this);

        Logger.getLogger().d(TAG, "onCreate" + TAG);

        // Binding must come before initAppBarLayout and initRecyclerView, which use the bound
        // views; the unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);

        collapsedHeight = getActivity().getResources().getDimension(R.dimen.oepnv_start_map_height);
        actionAndStatusBarHeight = getActivity().getResources().getDimension(R.dimen.action_and_status_bar_height);

        animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Interpolates linearly from fromHeight to toHeight: when expanding from 300 to
                // 1500 pixels, at interpolatedTime 0.5 the height is 300 - (300 - 1500) * 0.5 =
                // 900.
                appBarLayout.getLayoutParams().height = (int) (fromHeight - (fromHeight - (toHeight)) * interpolatedTime);
                appBarLayout.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                // Returning true tells the framework that this animation changes the view's size.
                return true;
            }

        };

        animation.setDuration(ANIMATION_DURATION);

        initAppBarLayout();
        initRecyclerView();

        return rootView;
    }

    /**
     * Method to init AppBarLayout
     */
    private void initAppBarLayout() {
        expander.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Expanding targets the screen height minus the action and status bar height,
                    // starting from the collapsed height; the collapse branch below swaps the two.
                    toHeight = CommonHelper.getScreenHeight() - actionAndStatusBarHeight;
                    fromHeight = collapsedHeight;
                    expander.setBackgroundResource(R.drawable.icon_content_overlay_close);
                    appBarLayout.setActivated(false);
                } else {
                    fromHeight = CommonHelper.getScreenHeight() - actionAndStatusBarHeight;
                    toHeight = collapsedHeight;
                    expander.setBackgroundResource(R.drawable.icon_back);
                    appBarLayout.setActivated(true);
                }
                appBarLayout.startAnimation(animation);
                // Also asks the AppBarLayout to be fully expanded, animated, alongside the height
                // change.
                appBarLayout.setExpanded(true, true);
            }
        });
    }

    /**
     * initialize recycler view
     */
    private void initRecyclerView() {
        Logger.getLogger().v(TAG, "initRecyclerView");

        recyclerView.setHasFixedSize(true);

        // Fills the list with nine locations named Favorit 1 to Favorit 9, all with the cell type
        // start_favorites.
        for (int i = 1; i < 10; i++) {
            de.galsator.stappy.content.oepnv.standard.model.Location location = new de.galsator.stappy.content.oepnv.standard.model.Location();
            location.setCellType("start_favorites");
            location.setLocationName("Favorit " + i);
            favouriteTrips.add(location);
        }

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        StappyCoreTableAdapter mAdapter = new StappyCoreTableAdapter(getActivity(), favouriteTrips);
        recyclerView.setAdapter(mAdapter);

        // Every row opens the same route fragment in the main area and the position is ignored; if
        // the area or fragment is unavailable, the stack trace is printed and nothing opens.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    ContentSwitcher.sharedInstance().addFragment("main", "oepnv_route_premium");
                } catch (AreaNotAvailableException | FragmentNotAvailableException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * On map ready
     *
     * @param googleMap google map
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // setMyLocationEnabled comes from MapSmartFragment and is called here, once the map
        // exists.
        setMyLocationEnabled(true);

        mMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                // Recentres on the cached last location only when one exists; returning false then
                // lets the map's own button handling run as well.
                if (mLastLocation != null) {
                    LatLng myLatLong = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
                    mMap.moveCamera(CameraUpdateFactory.newLatLng(myLatLong));
                }
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarAndBackground();
    }

    /**
     * sets the title and the background
     */
    private void setToolbarAndBackground() {
        // The title comes from the "title" argument, and without arguments the activity title is
        // left as it is. The cast requires the fragment to be hosted in MainActivity.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String titleString = bundle.getString("title");
            getActivity().setTitle(titleString);
        }
        ((MainActivity) getActivity()).setStandardBlurredBackground();
    }

    /**
     * Method for unbinding butterknife
     */
    @Override
    public void onDestroyView() {
        // Releases the ButterKnife-bound views before the base class tears down the view.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    protected boolean cameraShouldFollowCurrentLocation() {
        // Answers the base class's hook with false, so the camera is not set to follow the current
        // location.
        return false;
    }
}
