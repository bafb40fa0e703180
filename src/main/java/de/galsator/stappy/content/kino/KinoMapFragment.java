/*
 * Shows the cinemas passed in by a list screen as map markers, and a tap on a marker's info window
 * opens that cinema's detail screen. onCreateView asks for the map asynchronously and rebuilds
 * mDataset from the "kino_container" JSON argument. onMapReady sets up the map, centers it on the
 * default city and places one marker per item, tagged with that item. onInfoWindowClick reads the
 * tag back to get the cinema id.
 */
package de.galsator.stappy.content.kino;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.content.kino.model.CinemaContainer;
import de.galsator.stappy.content.kino.model.CinemaFavorite;
import de.galsator.stappy.content.kino.model.KinoItem;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.activity.MapSmartFragment;
import de.galsator.stappy.core.adapters.CustomInfoWindowAdapter;
import de.galsator.stappy.core.objects.IStappyContentItem;

import java.util.ArrayList;

public class KinoMapFragment extends MapSmartFragment implements OnMapReadyCallback, GoogleMap.OnInfoWindowClickListener {

	public static final String KEY_NAME = "kino_map";
	private static final String TAG = KinoMapFragment.class.getSimpleName();
	// Zoom level when map is zoomed to user's location.
	private static final float MAP_ZOOM_USER_LOCATION = 13.0f;
	private ArrayList<IStappyContentItem> mDataset = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.content_kino_fragment_map, container, false);
		// The map is a child fragment inside this layout, so it is looked up after inflation. Its
		// later onMapReady callback works from the mDataset that this method fills.
		final SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
		mapFragment.getMapAsync(this);

		String json = getArguments().getString("kino_container");

		Gson gson = new Gson();
		CinemaContainer cinemaContainer = gson.fromJson(json, CinemaContainer.class);

		// A container whose kind is "favorite" supplies its CinemaFavorite list; any other kind
		// supplies its KinoItem list.
		if (cinemaContainer.getKind().equals("favorite")) {
			mDataset.addAll(cinemaContainer.getCinemaFavorites());
		} else {
			mDataset.addAll(cinemaContainer.getCinemas());
		}
		return mView;
	}

	private void centerOnCity() {
		// The fallback position comes from string resources parsed as doubles, so a resource that
		// is not a number throws NumberFormatException here.
		double defaultLatitude = Double.valueOf(getResources().getString(R.string.default_latitude));
		double defaultLongitude = Double.valueOf(getResources().getString(R.string.default_longitude));
		LatLng defaultLatLong = new LatLng(defaultLatitude, defaultLongitude);

		mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(defaultLatLong, MAP_ZOOM_USER_LOCATION));
	}

	@Override
	protected boolean cameraShouldFollowCurrentLocation() {
		return false; // we don't want to move the camera
	}

	public void setKinoMarkers() {
		// Clearing first means a repeated call replaces the markers rather than doubling them.
		mMap.clear(); // clear all elements (e.g. markers)

		// Set marker for each cinema
		for (IStappyContentItem item : mDataset) {
			// These defaults stay for an item that is neither a KinoItem nor a CinemaFavorite.
			// Such an item gets an untitled marker at 0,0 with no tag, so its info window opens
			// nothing.
			double latitude = 0;
			double longitude = 0;
			String name = "";
			IStappyContentItem rI = null;
			if (item instanceof KinoItem) {
				KinoItem cinema = (KinoItem) item;
				// Coordinates come as strings and are parsed here; a KinoItem shows its name, a
				// favorite its title.
				latitude = Double.valueOf(cinema.getLat());
				longitude = Double.valueOf(cinema.getLng());
				name = cinema.getName();
				rI = item;
			} else if (item instanceof CinemaFavorite) {
				CinemaFavorite cinema = (CinemaFavorite) item;
				latitude = Double.valueOf(cinema.getLat());
				longitude = Double.valueOf(cinema.getLng());
				name = cinema.getTitle();
				rI = item;
			}

			final LatLng kinoPosition = new LatLng(latitude, longitude);
			Logger.getLogger().d(TAG, "kinoPosition " + kinoPosition);

			final BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.icon_content_pin);

			Marker marker = mMap.addMarker(new MarkerOptions().position(kinoPosition).title(name).icon(icon));

			if (rI != null) {
				// The tag holds the whole item, so onInfoWindowClick can tell the two types apart
				// and read the id.
				marker.setTag(rI);
			}
		}
	}


	@Override public void onMapReady(GoogleMap googleMap) {
		// Has to be set first, because every later step, including centerOnCity and
		// setKinoMarkers, goes through mMap.
		mMap = googleMap;

		//Set Padding for toolbar
		int actionBarSize = (int) mMainActivity.getResources().getDimension(R.dimen.toolbar_height);
		// Top padding equal to the toolbar height keeps the map controls and the camera center
		// below the toolbar.
		mMap.setPadding(0, actionBarSize, 0, 0);
		mMap.setInfoWindowAdapter(new CustomInfoWindowAdapter(mMainActivity));

		centerOnCity();
		enableMyLocation();

		mMap.setOnInfoWindowClickListener(this);

		setKinoMarkers();
	}


	private void setToolbarAndBackground() {
		mMainActivity.setTitle("Kino");
	}


	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof MainActivity) {
			mMainActivity = (MainActivity) context;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		setToolbarAndBackground();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Uses the same "cinema_item" extra as the list screen, holding only the cinema id.
	 */
	public void goToKinoActivity(String id) {
		Bundle bundle = new Bundle();
		bundle.putString("cinema_item", id);
		Intent cinemaActivity = new Intent(mMainActivity, CinemaDetailActivity.class);
		cinemaActivity.putExtras(bundle);
		startActivity(cinemaActivity);
	}

	@Override public void onInfoWindowClick(Marker marker) {

		if (marker.getTag() instanceof KinoItem) {
			goToKinoActivity(((KinoItem) marker.getTag()).getId());

		} else if (marker.getTag() instanceof CinemaFavorite) {
			goToKinoActivity(((CinemaFavorite) marker.getTag()).getId());
		}
	}
}
