/*
 * Runs the public-transport search screen: an origin field, a destination field, a search button,
 * and a map of nearby stops that can be picked as origin or destination. All chosen addresses live
 * in the shared JourneyPlanner singleton. Views write into it through the location finder, typed
 * text, the stop buttons, reverse geocoding or the test button. The fields are filled back through
 * the planner's listener callbacks and local broadcasts. Map camera idles at zoom 13 or more
 * request stops, which come back through onNearbyStopsUpdatedTo as tagged markers. onCreateView
 * registers the listener and receiver, and onDestroyView removes them.
 */
package de.galsator.stappy.content.oepnv.standard.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.Stappy2Application;
import de.galsator.stappy.content.oepnv.standard.model.Location;
import de.galsator.stappy.content.oepnv.standard.model.NearbyStopLocation;
import de.galsator.stappy.content.oepnv.standard.model.NearbyStopLocationContainer;
import de.galsator.stappy.content.oepnv.standard.model.SubTrip;
import de.galsator.stappy.content.oepnv.standard.model.Trip;
import de.galsator.stappy.content.oepnv.standard.service.JourneyPlanner;
import de.galsator.stappy.content.oepnv.standard.service.JourneyPlannerListener;
import de.galsator.stappy.content.oepnv.standard.timetable.TimetableActivity;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.activity.IPopFragmentListener;
import de.galsator.stappy.core.activity.MapSmartFragment;
import de.galsator.stappy.core.adapters.CustomInfoWindowAdapter;
import de.galsator.stappy.core.fragment.FragmentRegistry;
import de.galsator.stappy.core.navigation.content.ContentSwitcher;
import de.galsator.stappy.core.navigation.exceptions.AreaNotAvailableException;
import de.galsator.stappy.core.navigation.exceptions.FragmentNotAvailableException;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.utils.CustomTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Search fragment which contains:
 * - the views for origin and destination (including logic)
 * - a button for passing origin and destination on to the connections fragment
 * - a google map view showing nearby stops, which can be used as origin or destination
 */
public class SearchFragment extends MapSmartFragment implements JourneyPlannerListener, GoogleMap.OnMarkerClickListener,
        GoogleMap.OnInfoWindowClickListener, GoogleMap.OnInfoWindowCloseListener {

	public static final String KEY_NAME = "oepnv_search";

    /**
     * Broadcast actions that make the receiver copy the planner's current origin or destination
     * name into the fields; they are registered only when stops may serve as addresses.
     */
    public static final String ORIGIN_LOCATION_SET_INTENT = "ORIGIN_LOCATION_SET_INTENT";
    public static final String DESTINATION_LOCATION_SET_INTENT = "DESTINATION_LOCATION_SET_INTENT";

	private static final String TAG = SearchFragment.class.getSimpleName ();
	private static Paint whitePaint;
	@BindView (R.id.chooseStart)
	RelativeLayout chooseStart;
	@BindView (R.id.chooseDestination)
	RelativeLayout chooseDestination;
	@BindView (R.id.startTextView)
	CustomTextView startEditText;
	@BindView (R.id.destinationTextView)
	CustomTextView destinationEditText;
	@BindView (R.id.searchButton)
	ImageView searchButton;
	@BindView (R.id.fabStartBtn)
	FloatingActionButton fabStartBtn;
	@BindView (R.id.fabDestinationBtn)
	FloatingActionButton fabDestinationBtn;
	@BindView (R.id.myLocationButton)
	ImageView myLocationButton;
	/**
	 * Markers for the path of the last trip received via broadcast. They are replaced on every
	 * such broadcast, and onMarkerClick ignores them.
	 */
	private ArrayList<Marker> pathMarkers = new ArrayList<> ();
	/**
	 * Read from a boolean resource in onCreateView. It decides whether the stop buttons appear on
	 * marker click and whether the origin/destination broadcasts are registered.
	 */
	private boolean useStopsAsAddresses = false;
	/**
	 * Set in onMarkerClick and cleared in onInfoWindowClose. The two stop buttons read its tag to
	 * decide what to store.
	 */
	@Nullable
	private Marker selectedMarker;
	private Unbinder unbinder;
	private LocationRequest mLocationRequest;
	/**
	 * Camera target of the last nearby-stop load the planner reported as started; it is passed
	 * back with each new request.
	 */
	private LatLng lastLoadedUserLocation;
	/**
	 * Icon for nearby-stop markers, chosen in onCreateView from an optional drawable or a tinted
	 * default pin.
	 */
	private BitmapDescriptor markerBitmap;
	/**
	 * Makes the zoom-in hint appear once per run of zoomed-out camera idles. It resets as soon as
	 * the camera idles at zoom 13 or more.
	 */
	private boolean shownZoomInToast;

    /**
     * Dispatches on the broadcast action. Two actions refresh a field from the planner, and the
     * third draws a trip's path on the map.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ORIGIN_LOCATION_SET_INTENT)) {
                setOriginOnUIFromJourneyPlanner();

            } else if (action.equals(DESTINATION_LOCATION_SET_INTENT)) {
                setDestinationOnUIFromJourneyPlanner();
            } else if (action.equals("SHOW_MARKERS_ON_MAP")) {
                final Trip trip = (Trip) intent.getSerializableExtra("TRIP_EXTRA");
                if (mMainActivity != null) {
                    // Google Maps markers must be changed on the main thread, so the marker work
                    // is posted there. Nothing is drawn if the fragment has no activity.
                    mMainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Old path markers are removed first, so only the most recent trip's
                            // path is shown.
                            if (pathMarkers != null && !pathMarkers.isEmpty()) {
                                for (Marker m : pathMarkers) {
                                    m.remove();
                                }
                                pathMarkers.clear();
                            }
                            // Each non-null path coordinate of each sub-trip becomes a default
                            // marker titled with its name. For example, sub-trips with 3 and 4
                            // coordinates give 7 markers. They carry no tag, so the stop buttons
                            // and the info-window click ignore them.
                            for (SubTrip subTrip : trip.getSubtripContainer().getTripStations()) {
                                if (subTrip.getPathCoordinates() != null) {
                                    for (NearbyStopLocation location : subTrip.getPathCoordinates()) {
                                        if (location != null) {
                                            LatLng position = new LatLng(location.getLatitude(), location.getLongitude());

                                            MarkerOptions markerOptions = new MarkerOptions();
                                            markerOptions.title(location.getLocationName());
                                            markerOptions.position(position);
                                            pathMarkers.add(mMap.addMarker(markerOptions));
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }
    };

    /**
     * Copies the planner's destination name into the field. A null name leaves the current text as
     * it is.
     */
    private void setDestinationOnUIFromJourneyPlanner() {
        Location destinationAddress = JourneyPlanner.sharedInstance().getDestinationAddress();
        if (destinationAddress.getLocationName() != null) {
            destinationEditText.setText(destinationAddress.getLocationName());
        }
    }

    /**
     * Same as the destination variant, but for the origin field.
     */
    private void setOriginOnUIFromJourneyPlanner() {
        Location originAddress = JourneyPlanner.sharedInstance().getOriginAddress();
        if (originAddress.getLocationName() != null) {
            startEditText.setText(originAddress.getLocationName());
        }
    }

    @Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Views are bound before initTopLayout because it attaches listeners to the bound fields
		// and buttons.
		View mRootView = inflater.inflate (R.layout.content_oepnv_fragment_search, container, false);
		unbinder = ButterKnife.bind (this, mRootView);
		Logger.getLogger ().d (TAG, "onCreate" + TAG);
		initTopLayout ();
		buildGoogleApiClient ();
		checkMapAvailability (mRootView);

		JourneyPlanner.sharedInstance ().addListener (this);
        // Looks up an optional drawable by name at run time. getIdentifier returns 0 when it is
        // absent, and then the default pin tinted in the primary color is used instead.
        int resourceId = Stappy2Application.getContext().getResources().getIdentifier(
                "icon_content_oepnv_pin_card_premium", "drawable", Stappy2Application.getContext().getPackageName());
        if (resourceId != 0) {
            markerBitmap = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), resourceId));
        } else {
            markerBitmap = tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_content_oepnv_pin_card));
        }

		// The layout may not contain the test button, so the lookup inside is null-checked.
		initTestInsertDepartureAndArrivalButton (mRootView);

		// Each broadcast action is only subscribed to when its resource flag is on. With both
		// flags off the filter holds no actions and the receiver never fires.
		useStopsAsAddresses = getResources ().getBoolean (R.bool.stops_used_as_origin_and_destination);
		IntentFilter intentFilter = new IntentFilter ();
		if (useStopsAsAddresses) {
			intentFilter.addAction (DESTINATION_LOCATION_SET_INTENT);
			intentFilter.addAction (ORIGIN_LOCATION_SET_INTENT);
		}
		if (getResources ().getBoolean (R.bool.addressSearchEnabled)) {
			intentFilter.addAction ("SHOW_MARKERS_ON_MAP");
		}
		// Registered with the activity's local broadcast manager and unregistered in
		// onDestroyView.
		LocalBroadcastManager.getInstance (getActivity ()).registerReceiver (mReceiver, intentFilter);
		return mRootView;
	}

	/**
	 * Wires an optional button that stores a fixed origin and a fixed destination, each with name,
	 * ID and coordinates, straight into the planner. The fields are only updated through the
	 * planner's listener callbacks.
	 */
	private void initTestInsertDepartureAndArrivalButton(View rootView) {
		Button testInsertDepartureAndArrivalButton = (Button) rootView.findViewById(R.id.testInsertDepartureAndArrivalButton);
		if (testInsertDepartureAndArrivalButton != null) {
			testInsertDepartureAndArrivalButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Logger.getLogger().v(TAG, "testInsertDepartureAndArrivalButton click");

					Location originAddress = new Location();
					originAddress.setLocationName("Schwedt, Bahnhof Mitte");
					originAddress.setLocationID("A=1@O=Schwedt, Bahnhof Mitte@X=14271661@Y=53068348@U=86@L=009341111@B=1@V=3.9,@p=1455873507@");
					originAddress.setLatitude(53.068348);
					originAddress.setLongitude(14.271661);
					JourneyPlanner.sharedInstance().setOriginAddress(originAddress);

					Location destinationAddress = new Location();
					destinationAddress.setLocationName("Bahnhofstr./Lindenstr. (Berlin)");
					destinationAddress.setLocationID("A=1@O=Bahnhofstr./Lindenstr. (Berlin)@X=13572417@Y=52450915@U=86@L=009180008@B=1@V=3.9,@p=1455873507@");
					destinationAddress.setLatitude(52.450915);
					destinationAddress.setLongitude(13.572417);
					JourneyPlanner.sharedInstance().setDestinationAddress(destinationAddress);
				}
			});
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged (hidden);
		if (!hidden) {
			mMainActivity.setTitle (R.string.title_fahrplan);
			setMyLocationEnabled (true);
			if (mMap != null) {
				setMyLocationEnabled (true);
			}
		} else if (mMap != null) {
			setMyLocationEnabled (false);
		}
	}

	@Override
	public void onResume() {
		super.onResume ();
		setToolbarAndBackground ();
	}

	/**
	 * A "title" argument, if present, replaces the title on every resume, before the standard
	 * blurred background is applied.
	 */
	private void setToolbarAndBackground() {
		Bundle bundle = getArguments ();
		if (null != bundle) {
			String titleString = bundle.getString ("title");
			mMainActivity.setTitle (titleString);
		}
		mMainActivity.setStandardBlurredBackground ();
	}

	@Override
	public void onStart() {
		super.onStart ();

		// The client is built by buildGoogleApiClient in onCreateView, which runs before onStart.
		// onStop disconnects it only when connected.
		mGoogleApiClient.connect ();
	}

	@Override
	public void onStop() {
		super.onStop ();

		if (mGoogleApiClient.isConnected ()) {
			mGoogleApiClient.disconnect ();
		}
	}

	@Override
	protected boolean cameraShouldFollowCurrentLocation() {
		// Keeps the camera where the user leaves it, so panning to search for stops is not undone
		// by location updates.
		return false;
	}

	/**
	 * The fields are enabled only when address search is on. If the location-finder fragment is
	 * registered, tapping a field opens it; otherwise typed text is stored when the field loses
	 * focus.
	 */
	private void initTopLayout() {
		boolean isAddressSearchEnabled = getResources ().getBoolean (R.bool.addressSearchEnabled);
		startEditText.setEnabled (isAddressSearchEnabled);
		destinationEditText.setEnabled (isAddressSearchEnabled);

		if (isAddressSearchEnabled) {
			if (FragmentRegistry.sharedInstance ().exists ("oepnv_location_finder")) {
				startEditText.setOnClickListener (new View.OnClickListener () {
					@Override
					public void onClick(View v) {
						try {
							mMainActivity.setTitle (R.string.title_abfahrt);
							// Opens the finder in the "main" area. Its pop listener gets the
							// chosen object on close, and only a Location is stored as origin.
							AbstractSmartFragment addedFragment = ContentSwitcher.sharedInstance ().addFragment ("main", "oepnv_location_finder");
							addedFragment.setPopListener (new IPopFragmentListener () {
								@Override
								public void onClose(Object object) {
									mMainActivity.setTitle (R.string.title_fahrplan);
									Logger.getLogger ().v (SearchFragment.TAG, "object.toString()" + object.toString ());
									Logger.getLogger ().v (SearchFragment.TAG, "object.getClass().getName().toString()"
											+ object.getClass ().getName ().toString ());
									// Set the new origin address in the JourneyPlanner
									if (object instanceof Location) {
										Location location = (Location) object;
										JourneyPlanner.sharedInstance ().setOriginAddress (location);
									} else {
										Logger.getLogger ().e (TAG, "Currently not implemented.");
									}
								}
							});
						} catch (AreaNotAvailableException | FragmentNotAvailableException e) {
							Logger.getLogger ().e (TAG, e.getMessage (), e);
						}
					}
				});
				destinationEditText.setOnClickListener (new View.OnClickListener () {
					@Override
					public void onClick(View v) {
						try {
							mMainActivity.setTitle (R.string.title_ankunft);
							// Same flow as the origin field, but the result becomes the
							// destination and the title is not reset on close.
							AbstractSmartFragment addedFragment = ContentSwitcher.sharedInstance ().addFragment ("main", "oepnv_location_finder");
							addedFragment.setPopListener (new IPopFragmentListener () {
								@Override
								public void onClose(Object object) {
									// Set the new destination address in the JourneyPlanner
									if (object instanceof Location) {
										Location location = (Location) object;
										JourneyPlanner.sharedInstance ().setDestinationAddress (location);
									} else {
										Logger.getLogger ().e (TAG, "Currently not implemented.");
									}
								}
							});
						} catch (AreaNotAvailableException | FragmentNotAvailableException e) {
							Logger.getLogger ().e (TAG, e.getMessage (), e);
						}
					}
				});
			} else {
				// Free-text mode: the text is stored only when focus leaves the field, so partial
				// typing never reaches the planner.
				startEditText.setOnFocusChangeListener (new View.OnFocusChangeListener () {
					@Override
					public void onFocusChange(View view, boolean hasFocus) {
						Logger.getLogger ().i (TAG, "onFocusChange");
						if (!hasFocus) {
							storeStartAddressLocationFromText ();
						}
					}
				});
				destinationEditText.setOnFocusChangeListener (new View.OnFocusChangeListener () {
					@Override
					public void onFocusChange(View view, boolean hasFocus) {
						Logger.getLogger ().i (TAG, "onFocusChange");
						if (!hasFocus) {
							storeDestinatioAddressLocationFromText ();
						}
					}
				});
			}
		}

		// A search needs both addresses; the origin is checked first, so a missing origin is
		// reported even when the destination is missing too. The departure time is set to now
		// before updateConnections runs. If opening the connections fragment then throws, the
		// update has already started and only the error is logged.
		searchButton.setOnClickListener (new View.OnClickListener () {
			@Override
			public void onClick(View v) {
				// Search connections with start and destination
				if (JourneyPlanner.sharedInstance ().getOriginAddress () == null) {
					Toast.makeText (mMainActivity, "Bitte Start-Adresse ausw" + '\u00E4' + "hlen",
							Toast.LENGTH_SHORT).show ();
				} else if (JourneyPlanner.sharedInstance ().getDestinationAddress () == null) {
					Toast.makeText (mMainActivity, "Bitte Ziel-Adresse ausw" + '\u00E4' + "hlen",
							Toast.LENGTH_SHORT).show ();
				} else {
					try {
						JourneyPlanner.sharedInstance ().setOriginDate (Calendar.getInstance ().getTime ());
						JourneyPlanner.sharedInstance ().updateConnections ();

						mMainActivity.setTitle (R.string.title_verbindungen);
						ContentSwitcher.sharedInstance ().addFragment ("main", "oepnv_connections");
					} catch (AreaNotAvailableException | FragmentNotAvailableException e) {
						Logger.getLogger ().e (TAG, e.getMessage (), e);
					}
				}
			}
		});

		fabStartBtn.setOnClickListener (new View.OnClickListener () {
			@Override
			public void onClick(View view) {
				// Only nearby-stop markers carry a NearbyStopLocation tag, so path markers or an
				// empty selection do nothing. The field is set directly rather than waiting for a
				// callback.
				if (selectedMarker != null
                        && selectedMarker.getTag() != null
                        && selectedMarker.getTag() instanceof NearbyStopLocation) {
					JourneyPlanner.sharedInstance().setOriginAddress((NearbyStopLocation) selectedMarker.getTag());
					setOriginOnUIFromJourneyPlanner();
                }
			}
		});

		fabDestinationBtn.setOnClickListener (new View.OnClickListener () {
			@Override
			public void onClick(View view) {
				// instanceof is false for a null tag, so no separate null check is needed here.
				if (selectedMarker != null && selectedMarker.getTag() instanceof NearbyStopLocation) {
                    JourneyPlanner.sharedInstance().setDestinationAddress((NearbyStopLocation)selectedMarker.getTag());
                    setDestinationOnUIFromJourneyPlanner();
				}
			}
		});

		// The current-location button appears only when both address search and search from the
		// current location are enabled.
		if (getResources ().getBoolean (R.bool.addressSearchEnabled)
				&& getResources ().getBoolean (R.bool.addressSearchFromCurrentLocation)) {
			myLocationButton.setVisibility (View.VISIBLE);
			myLocationButton.setOnClickListener (new View.OnClickListener () {
				@Override
				public void onClick(View v) {
					// With no location fix yet, the default coordinates from the base class stand
					// in for the user's position.
					if (mLastLocation == null) {
						Logger.getLogger ().i (TAG, "mLastLocation == null - hardcode it to the center of the city");
						mLastLocation = new android.location.Location ("");
						mLastLocation.setLatitude (defaultLat);
						mLastLocation.setLongitude (defaultLong);
					}

					// Reverse geocode the current location into a human readable address
					Geocoder gCoder = new Geocoder (getContext ());
					// Asks for at most one address. If the geocoder throws, addresses stays null
					// and only the button tint below changes.
					List<Address> addresses = null;
					try {
						addresses = gCoder.getFromLocation (mLastLocation.getLatitude (), mLastLocation.getLongitude (),
								1);
					} catch (IOException e) {
						e.printStackTrace ();
					}

					if (addresses != null && addresses.size () > 0) {
						Address address = addresses.get (0);
						String s = "";
						// getMaxAddressLineIndex is -1 when the address has no lines, and then the
						// origin gets an empty name.
						if (address.getMaxAddressLineIndex () >= 0) {
							s = address.getAddressLine (0);
						}
						Location origin = new de.galsator.stappy.content.oepnv.standard.model.Location ();
						origin.setLatitude (mLastLocation.getLatitude ());
						origin.setLongitude (mLastLocation.getLongitude ());
						// Marks the origin as a reverse-geocoded address, not a stop, while
						// keeping the raw coordinates of the fix.
						origin.setLocationType (de.galsator.stappy.content.oepnv.standard.model.Location.LocationType
								.ADDRESS_FROM_REVERSE_GEOCODE);
						origin.setLocationName (s);
						JourneyPlanner.sharedInstance ().setOriginAddress (origin);

						Logger.getLogger ().i (TAG, "s: " + s);
						startEditText.setText (s);
					}

					// The button is tinted in the accent color whether or not an address was
					// found.
					myLocationButton.setColorFilter (ContextCompat.getColor (getContext (), R.color.colorAccent));
				}
			});
		}
	}

	@Override
	public void onDestroyView() {
		// Unbinds views, detaches from the planner, turns off my-location and unregisters the
		// receiver before the base class tears down the view.
		unbinder.unbind ();
		JourneyPlanner.sharedInstance ().removeListener (this);
		JourneyPlanner.sharedInstance ().removeListener (this);
		if (mMap != null) {
			setMyLocationEnabled (false);
		}
		LocalBroadcastManager.getInstance (getActivity ()).unregisterReceiver (mReceiver);
		super.onDestroyView ();
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		Logger.getLogger ().v (TAG, "onMapReady Map available");
		// The minimum zoom of 6 limits how far out the user can go, and rotation is turned off.
		mMap = googleMap;

		mMap.setMinZoomPreference (6.0f);

		mMap.getUiSettings ().setRotateGesturesEnabled (false);
		mMap.setOnCameraIdleListener (new GoogleMap.OnCameraIdleListener () {
			@Override
			public void onCameraIdle() {
				// Nearby stops are only loaded when zoomed in far enough
				if (mMap.getCameraPosition ().zoom < 13.0f) {
					if (!shownZoomInToast) {
						shownZoomInToast = true;
						Toast.makeText (getActivity (), getString (R.string.zoom_in_to_search), Toast.LENGTH_LONG)
								.show ();
					}
				} else {
					shownZoomInToast = false;
					loadNearbyStops ();
				}
			}
		});
		// This fragment handles marker clicks, info-window clicks and info-window closes, while
		// CustomInfoWindowAdapter draws the windows.
		mMap.setOnMarkerClickListener (this);
		mMap.setInfoWindowAdapter (new CustomInfoWindowAdapter (mMainActivity));
		mMap.setOnInfoWindowClickListener (this);
		mMap.setOnInfoWindowCloseListener (this);

		enableMyLocation ();
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning true consumes clicks on path markers, so no info window opens and the
		// selection is unchanged.
		if (pathMarkers != null && !pathMarkers.isEmpty() && pathMarkers.contains (marker)) {
			return true;
		}

		// Returning false keeps the map's default behavior of opening the info window. Its later
		// close hides the buttons again through onInfoWindowClose.
		if (useStopsAsAddresses) {
			fabDestinationBtn.setVisibility (View.VISIBLE);
			fabStartBtn.setVisibility (View.VISIBLE);
		}
		selectedMarker = marker;
		return false;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
        // Only stop markers whose title still matches the stop's name open the timetable. The stop
        // is stored in the planner before TimetableActivity starts.
        if (marker.getTag() instanceof NearbyStopLocation) {
            NearbyStopLocation location = (NearbyStopLocation) marker.getTag();
            if (location != null && location.getLocationName() != null && location.getLocationName().equals(marker.getTitle())) {
                if (mMainActivity != null) {
                    JourneyPlanner.sharedInstance().setSelectedNearbyStop(location);

                    Intent intent = new Intent(mMainActivity, TimetableActivity.class);
                    startActivity(intent);
                }
            }
		}
	}

	/**
	 * The planner decides from the camera position and the last loaded target whether to start a
	 * load. Only a started load moves lastLoadedUserLocation forward, so a skipped request keeps
	 * the old reference point.
	 */
	private void loadNearbyStops() {
		Logger.getLogger ().v (TAG, "loadNearbyStops");
		boolean startedLoadingNearbyStops = JourneyPlanner.sharedInstance ().nearbyStopsPerformantForCoordinate (
				mMap.getCameraPosition (), lastLoadedUserLocation);
		if (startedLoadingNearbyStops) {
			lastLoadedUserLocation = mMap.getCameraPosition ().target;
		}
	}

	@Override
	public void onOriginDateChangedTo(Date originDate) {

	}

	@Override
	public void onOriginAddressChangedTo(Location originAddress) {
		if (originAddress != null) {
			startEditText.setText (originAddress.getLocationName ());
		}
	}

	@Override
	public void onDestinationDateChangedTo(Date destinationDate) {

	}

	@Override
	public void onDestinationAddressChangedTo(Location destinationAddress) {
		if (destinationAddress != null) {
			destinationEditText.setText (destinationAddress.getLocationName ());
		}
	}

	@Override
	public void onConnectionsChangedTo(ArrayList<IStappyContentItem> connections, boolean clearConnectionsBevoreAdd) {

	}

	@Override
	public void onSelectedConnectionChangedTo(Trip selectedConnection) {

	}

	@Override
	public void onSelectedSubConnectionChangedTo(SubTrip selectedSubConnection) {

	}

	@Override
	public void onNearbyStopsUpdatedTo(final NearbyStopLocationContainer nearbyStopLocation) {
		if (mMainActivity != null) {
			mMainActivity.runOnUiThread (new Runnable () {
				@Override
				public void run() {
					if (nearbyStopLocation.getNearbyStops () != null) {
						for (NearbyStopLocation location : nearbyStopLocation.getNearbyStops ()) {
							if (location != null) {
								LatLng position = new LatLng (location.getLatitude (), location.getLongitude ());
								MarkerOptions markerOptions = new MarkerOptions ();
								markerOptions.title (location.getLocationName ());
								markerOptions.position (position);
                                markerOptions.icon(markerBitmap);
								final Marker marker = mMap.addMarker (markerOptions);
								marker.setTag (location);
							}
						}
					}
				}
			});
		}
	}

	/**
	 * An empty field leaves the planner's origin untouched. Any other text becomes a Location
	 * built from that text alone.
	 */
	private void storeStartAddressLocationFromText() {
		String startAddress = startEditText.getText ().toString ();
		Location location = new Location (startAddress);
		if (!TextUtils.isEmpty (startAddress)) {
			JourneyPlanner.sharedInstance ().setOriginAddress (location);
		}
	}

	/**
	 * Destination counterpart of the method above, with the same rule for empty text.
	 */
	private void storeDestinatioAddressLocationFromText() {
		String destinationAddress = destinationEditText.getText ().toString ();
		Location location = new Location (destinationAddress);
		if (!TextUtils.isEmpty (destinationAddress)) {
			JourneyPlanner.sharedInstance ().setDestinationAddress (location);
		}
	}

	@Override
	public void onInfoWindowClose(Marker marker) {
		fabStartBtn.setVisibility (View.GONE);
		fabDestinationBtn.setVisibility (View.GONE);
		selectedMarker = null;
	}

	/**
	 * Makes a mutable ARGB_8888 copy one pixel narrower and shorter than the source (48×48 becomes
	 * 47×47). It then draws the copy onto itself through an SRC_IN filter, so every visible pixel
	 * takes the primary color and keeps its alpha.
	 */
	private BitmapDescriptor tintBitmap(Bitmap markerBitmap) {
		Bitmap resultBitmap = Bitmap.createBitmap (markerBitmap, 0, 0, markerBitmap.getWidth () - 1,
				markerBitmap.getHeight () - 1).copy (Bitmap.Config.ARGB_8888, true);
		ColorFilter filter = new PorterDuffColorFilter (getResources ().getColor (R.color.colorPrimary),
				PorterDuff.Mode.SRC_IN);
		Paint markerPaint = new Paint ();
		markerPaint.setColorFilter (filter);
		Canvas canvas = new Canvas (resultBitmap);
		canvas.drawBitmap (resultBitmap, 0, 0, markerPaint);
		return BitmapDescriptorFactory.fromBitmap (resultBitmap);
	}
}
