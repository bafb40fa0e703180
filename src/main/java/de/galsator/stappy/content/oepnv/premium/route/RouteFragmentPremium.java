/*
 * Builds a route screen: an app bar holding a favourite checkbox and picker, above a list whose
 * first item is a transport-mode picker and whose other items are sub-trips. onCreateView inflates
 * and binds the views, reads the two bar heights, builds one reusable height animation and fills
 * the list. onTransportationTypeClick marks the chosen mode active, copies its icon onto every
 * sub-trip and refreshes the list. onDestroyView releases the view bindings.
 */
package de.galsator.stappy.content.oepnv.premium.route;

import android.os.Bundle;
import android.support.annotation.Nullable;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.content.oepnv.premium.model.SubTrip;
import de.galsator.stappy.content.oepnv.premium.model.TransportationType;
import de.galsator.stappy.content.oepnv.premium.model.TransportationTypeContainer;
import de.galsator.stappy.content.oepnv.premium.utils.ITransportationTypeListener;
import de.galsator.stappy.content.oepnv.premium.utils.OepnvFavoritePicker;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.adapters.StappyCoreTableAdapter;
import de.galsator.stappy.core.objects.IStappyContentItem;

import java.util.ArrayList;
import java.util.List;

public class RouteFragmentPremium extends AbstractSmartFragment implements ITransportationTypeListener {

    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.favoritePicker)
    OepnvFavoritePicker favoritePicker;
    @BindView(R.id.favoritBox)
    CheckBox favoritBox;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private Unbinder unbinder;

    public static final String KEY_NAME = "oepnv_route_premium";

    private static final String TAG = RouteFragmentPremium.class.getSimpleName();
    /**
     * One Animation object serves both directions; fromHeight and toHeight are set just before
     * each start, so the same object can grow or shrink the bar.
     */
    private Animation animation;
    private float fromHeight;
    private float toHeight;

    /**
     * Read in onCreateView from dimension resources, already converted to pixels by getDimension.
     */
    private float collapsedHeight;
    private float expandedHeight;

    private static final long ANIMATION_DURATION = 500;

    /**
     * Order matters because initRecyclerView picks icons by index; index 1 is also the starting
     * icon of every sub-trip.
     */
    private static final int[] transportationIcons = {
            R.drawable.icon_content_oepnv_bahn,
            R.drawable.icon_content_oepnv_fussweg,
            R.drawable.icon_content_oepnv_fahrrad,
            R.drawable.icon_content_oepnv_auto,
            R.drawable.icon_content_oepnv_faehre
    };

    private StappyCoreTableAdapter mAdapter;
    /**
     * Position 0 must stay the TransportationTypeContainer, since onTransportationTypeClick casts
     * the first element to that type.
     */
    private List<IStappyContentItem> subTrips = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //Set View
        View rootView = inflater.inflate(R.layout.content_oepnv_fragment_route_premium, container, false);
        getActivity().setTitle("Route");
        Logger.getLogger().d(TAG,"onCreate" + TAG);

        //Bindings
        unbinder = ButterKnife.bind(this, rootView);
        collapsedHeight = getActivity().getResources().getDimension(R.dimen.oepnv_start_route_height_collapsed);
        expandedHeight = getActivity().getResources().getDimension(R.dimen.oepnv_start_route_height_expanded);

        animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Moves linearly from fromHeight to toHeight: with 100 and 300 px,
                // interpolatedTime 0.5 gives 100 - (100 - 300) * 0.5 = 200. requestLayout makes
                // each new height take effect on that frame.
                appBarLayout.getLayoutParams().height = (int) (fromHeight - (fromHeight - toHeight) * interpolatedTime);
                appBarLayout.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                // Returns true because the animation changes the bar's layout size, not only how
                // it is drawn.
                return true;
            }
        };

        animation.setDuration(ANIMATION_DURATION);

        favoritBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking shows the picker and grows the bar from collapsed to expanded height;
                // unchecking hides it and shrinks the bar back.
                if (isChecked) {
                    favoritePicker.setVisibility(View.VISIBLE);

                    fromHeight = collapsedHeight;
                    toHeight = expandedHeight;

                } else {
                    favoritePicker.setVisibility(View.GONE);

                    fromHeight = expandedHeight;
                    toHeight = collapsedHeight;
                }

                // Expands the bar, animated, so the height change is visible even when the bar had
                // been scrolled away.
                appBarLayout.setExpanded(true, true);
                appBarLayout.startAnimation(animation);
            }
        });

        // Runs after ButterKnife.bind, since it uses the bound recyclerView.
        initRecyclerView();

        return rootView;
    }

    /**
     * initRecyclerView - Initialize the Recycler View
     */
    private void initRecyclerView(){
        Logger.getLogger().v(TAG, "initRecyclerView");

        //initial view
        recyclerView.setHasFixedSize(true);

        //Test data
        TransportationTypeContainer tripTypePicker = new TransportationTypeContainer();
        tripTypePicker.putTransportationType(new TransportationType("Bahn", transportationIcons[0], 48));
        // The only mode that starts active, and its icon (index 1) is the one every sub-trip
        // starts with below.
        tripTypePicker.putTransportationType(new TransportationType("Fuss", transportationIcons[1], 112, true));
        tripTypePicker.putTransportationType(new TransportationType("Rad", transportationIcons[2], 72));
        tripTypePicker.putTransportationType(new TransportationType("Auto", transportationIcons[3], 24));
        tripTypePicker.putTransportationType(new TransportationType("Fähre", transportationIcons[4], 240));
        subTrips.add(tripTypePicker);

        // One start entry with key "route_start" plus nine from the loop (i = 1 to 9) gives ten
        // sub-trips after the picker, eleven items in all.
        SubTrip startSubTrip = new SubTrip("route_start", transportationIcons[1]);
        subTrips.add(startSubTrip);
        for (int i = 1; i < 10; i++) {
            SubTrip subTrip = new SubTrip(transportationIcons[1]);
            subTrips.add(subTrip);
        }

        // use a linear layout manager
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this.getActivity());

        recyclerView.setLayoutManager(mLayoutManager);

        // specify an Adapter
        mAdapter = new StappyCoreTableAdapter(this.getActivity(), subTrips, this);
        recyclerView.setAdapter(mAdapter);
    }


    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so a "title" argument overrides the "Route" title set in
        // onCreateView.
        setToolbarAndBackground();
    }

    private void setToolbarAndBackground () {

        //Get Bundle
        Bundle bundle = getArguments();

        //Get title by Bundle and set it @ ActionBar
        if (bundle != null) {
            // Without a "title" key getString returns null, and that null is passed on as the
            // title.
            String titleString = bundle.getString("title");
            getActivity().setTitle(titleString);
        }

        //Set Background
        ((MainActivity) getActivity()).setStandardBlurredBackground();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Called after super so the bound view fields stop pointing at the destroyed view
        // hierarchy.
        unbinder.unbind();
    }

    @Override
    public void onTransportationTypeClick(TransportationType transportationType) {
        Logger.getLogger().v(TAG, "TripTime: " + transportationType.getTripTime() + ", key: " + transportationType.getKey());
        // Stays 0 when no entry's key matches, and then every sub-trip is given icon 0.
        int clickedIconResource = 0;

        TransportationTypeContainer transportationTypeContainer = (TransportationTypeContainer) subTrips.get(0);
        // Clears each entry and re-activates those whose key equals the clicked one; with
        // duplicate keys several stay active and the icon of the last match wins.
        for (TransportationType type: transportationTypeContainer.getTransportationTypes()) {
            type.setActive(false);

            if(type.getKey().equals(transportationType.getKey())) {
                type.setActive(true);
                clickedIconResource = type.getIconResource();
            }
        }

        // The instanceof check skips the picker container at position 0 and updates only
        // sub-trips.
        for (IStappyContentItem item : subTrips) {
            if(item instanceof  SubTrip) {
                ((SubTrip) item).setIconResource(clickedIconResource);
            }
        }

        // Refreshes all rows, since both the picker row and every sub-trip row may have changed.
        mAdapter.notifyDataSetChanged();
    }
}
