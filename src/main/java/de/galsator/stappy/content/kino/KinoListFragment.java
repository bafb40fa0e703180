/*
 * Shows a list of cinemas near the stored current place, with buttons to a map, the movie overview
 * and the favorites list, and a tap on a row opens that cinema's detail screen. onCreateView binds
 * the views, starts the cinema request and builds the list. The answer comes later as an event bus
 * message to newCinemasAvailable, which refills mDataset for the adapter and adds the same items
 * to cinemaContainer for the map button.
 */
package de.galsator.stappy.content.kino;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.content.kino.model.CinemaContainer;
import de.galsator.stappy.content.kino.model.KinoItem;
import de.galsator.stappy.content.kino.model.MyCurrentPlace;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.adapters.StappyCoreTableAdapter;
import de.galsator.stappy.core.navigation.content.ContentSwitcher;
import de.galsator.stappy.core.navigation.exceptions.AreaNotAvailableException;
import de.galsator.stappy.core.navigation.exceptions.FragmentNotAvailableException;
import de.galsator.stappy.core.networking.ApiRequest;
import de.galsator.stappy.core.networking.EventBus;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.utils.CustomTextView;
import de.galsator.stappy.core.utils.RecyclerItemClickListener;

import java.util.ArrayList;

public class KinoListFragment extends AbstractSmartFragment {
	private static final String TAG = KinoListFragment.class.getSimpleName();
	public static final String KEY_NAME = "kino_list";

	@BindView(R.id.recyclerView)
	RecyclerView recyclerView;

	@BindView(R.id.textCity)
	CustomTextView textCity;

	@BindView(R.id.mapButton)
	ImageView mapButton;

	@BindView(R.id.filmeButton)
	LinearLayout filmeButton;

	@BindView(R.id.favoriteButton)
	LinearLayout favoriteButton;

	private StappyCoreTableAdapter mAdapter;

	/**
	 * The adapter is handed this same list object, so newCinemasAvailable edits it in place and
	 * then only has to notify the adapter.
	 */
	private ArrayList<IStappyContentItem> mDataset = new ArrayList<>();
	/**
	 * Holds the received cinemas for the map screen, which gets the container as JSON when the map
	 * button is pressed.
	 */
	private CinemaContainer cinemaContainer = new CinemaContainer();

	private MainActivity mMainActivity;

	private Unbinder unbinder;


	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View mView = inflater.inflate(R.layout.content_kino_fragment_list, container, false);
		// Has to come before any bound field is touched below; the returned Unbinder is kept for
		// onDestroyView.
		unbinder = ButterKnife.bind(this, mView);

		// Only starts the request, passing longitude before latitude. The cinemas come back
		// through newCinemasAvailable, which the bus reaches only while the fragment is
		// registered.
		ApiRequest.getInstance().getCinemas(getContext(), MyCurrentPlace.getInstance().getLongitude(), MyCurrentPlace.getInstance().getLatitude());
		textCity.setText(MyCurrentPlace.getInstance().getCityName());
		// Depends on onAttach having stored the MainActivity, which Android does before
		// onCreateView.
		initRecyclerView();

		mapButton.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				try {
					Bundle bundle = new Bundle();
					Gson gson = new Gson();
					// The container is serialized when the button is clicked, so it holds whatever
					// cinemas have arrived by then.
					String kinoLatLng = gson.toJson(cinemaContainer);
					// KinoMapFragment reads this key from its arguments and rebuilds the container
					// from it with Gson.
					bundle.putString("kino_container", kinoLatLng);
					ContentSwitcher.sharedInstance().addFragment("main", KinoMapFragment.KEY_NAME, null,
							bundle);

				} catch (AreaNotAvailableException e) {
					e.printStackTrace();
				} catch (FragmentNotAvailableException e) {
					e.printStackTrace();
				}
			}
		});

		filmeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					ContentSwitcher.sharedInstance().replaceFragment("main", "movie_overview");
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
		return mView;
	}

	@Override public void onResume() {
		super.onResume();
		setToolbarAndBackground();
		// Paired with the unregister in onPause, so bus events reach this fragment only while it
		// is resumed.
		EventBus.getInstance().register(this);
	}

	private void setToolbarAndBackground() {
		mMainActivity.setTitle("Kino");
		mMainActivity.setStandardBlurredBackground();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}

	@Override public void onPause() {
		super.onPause();
		EventBus.getInstance().unregister(this);
	}

	@Override public void onAttach(Context context) {
		super.onAttach(context);
		// The host has to be a MainActivity. Any other host leaves mMainActivity null, yet
		// setToolbarAndBackground and initRecyclerView both use it.
		if (context instanceof MainActivity) {
			mMainActivity = (MainActivity) context;
		}
	}

	@Subscribe // Receiving a set of cinemas from Api
	public void newCinemasAvailable(ArrayList<KinoItem> cinemas) {
		for (KinoItem item : cinemas) {
			item.setCellType("cinema_item");
		}
		mDataset.clear();
		mDataset.addAll(cinemas);
		mAdapter.notifyDataSetChanged();

		// The same KinoItem objects go into the container that the map button serializes.
		cinemaContainer.getCinemas().addAll(cinemas);
	}

	private void initRecyclerView() {
		Logger.getLogger().v(TAG, "initRecyclerView");
		recyclerView.setHasFixedSize(true);

		//layout manager for scrolling recycelrview
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(mMainActivity);
		recyclerView.setLayoutManager(mLayoutManager);

		//set adapter
		mAdapter = new StappyCoreTableAdapter(mMainActivity, mDataset);
		recyclerView.setAdapter(mAdapter);

		//set click listener
		recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(mMainActivity, new RecyclerItemClickListener.OnItemClickListener() {
			@Override
			public void onItemClick(View childView, int position) {
				// position indexes mDataset, the list the adapter shows. The cast holds because
				// newCinemasAvailable puts only KinoItems there.
				KinoItem cinema = (KinoItem) mDataset.get(position);
				Bundle bundle = new Bundle();
				// Only the id is passed to CinemaDetailActivity, under the "cinema_item" key that
				// KinoMapFragment also uses.
				bundle.putString("cinema_item", cinema.getId());
				Intent cinemaActivity = new Intent(mMainActivity, CinemaDetailActivity.class);
				cinemaActivity.putExtras(bundle);
				startActivity(cinemaActivity);
			}

			@Override
			public void onItemLongPress(View childView, int position) {
			}
		}) {
			// Has an empty body, so this listener does nothing when a child asks the parent to
			// stop intercepting touches.
			@Override
			public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
			}
		});
	}
}
