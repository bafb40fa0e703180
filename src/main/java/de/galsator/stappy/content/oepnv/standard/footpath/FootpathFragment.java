/*
 * Shows one walking leg of a public transport trip on a map. onResume reads the leg and the title
 * from the fragment arguments and fills the two text views. Once the map is ready, onMapReady
 * frames origin and destination, then getJSONFromUrl asks the Google Directions service for a
 * walking route on a background thread. The reply is handed to the UI thread, where drawPath
 * decodes the first route's overview polyline and draws it with a marker at each end. onMapReady
 * reads subTrip, so it depends on onResume having set it first.
 */
package de.galsator.stappy.content.oepnv.standard.footpath;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import de.galsator.stappy.Logger;
import de.galsator.stappy.R;
import de.galsator.stappy.Stappy2Application;
import de.galsator.stappy.content.oepnv.standard.model.SubTrip;
import de.galsator.stappy.core.activity.MapSmartFragment;
import de.galsator.stappy.core.adapters.CustomInfoWindowAdapter;
import de.galsator.stappy.core.database.JsonObjectMapper;
import de.galsator.stappy.core.utils.ConfigHelper;
import de.galsator.stappy.core.utils.CustomTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FootpathFragment extends MapSmartFragment {
    public static final String KEY_NAME = "oepnv_footpath";
    private static final String TAG = FootpathFragment.class.getSimpleName();
    private Unbinder unbinder;

    @BindView(R.id.startTextView)
    CustomTextView startEditText;

    @BindView(R.id.destinationTextView)
    CustomTextView destinationEditText;

    private SubTrip subTrip;

    /**
     * Shared by every directions request of this fragment. Connecting and writing give up after 10
     * seconds, and reading the response after 30.
     */
    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * Pin icon for both route markers, prepared once in onCreateView and reused by drawPath.
     */
    private BitmapDescriptor markerBitmap;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View mRootView = inflater.inflate(R.layout.content_oepnv_fragment_footpath, container, false);

        unbinder = ButterKnife.bind(this, mRootView);

        buildGoogleApiClient();

        // Looks the pin drawable up by name at run time. getIdentifier returns 0 when no such
        // drawable exists, which selects the tinted fallback below.
        int resourceId = Stappy2Application.getContext().getResources().getIdentifier("icon_content_pin", "drawable", Stappy2Application.getContext().getPackageName());
        if (resourceId != 0) {
            markerBitmap = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), resourceId));
        } else {
            // Fallback: the bundled pin, recoloured to the theme's primary colour by tintBitmap.
            markerBitmap = tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_content_pin));
        }

        checkMapAvailability(mRootView);

        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        Bundle bundle = this.getArguments();

        if (bundle != null) {
            String titleString = bundle.getString("title");
            mMainActivity.setTitle(titleString);

            // Kept for onMapReady, getJSONFromUrl and drawPath, which all read its endpoint
            // coordinates or names.
            subTrip = (SubTrip) bundle.getSerializable("subtrip");

            startEditText.setText(subTrip.getOrigin().getName());
            destinationEditText.setText(subTrip.getDestination().getName());

            Logger.getLogger().v(TAG, "subTrip origin latitude: " + subTrip.getOrigin().getLatitude());
            Logger.getLogger().v(TAG, "subTrip origin longitude: " + subTrip.getOrigin().getLongitude());

            Logger.getLogger().v(TAG, "subTrip destination latitude: " + subTrip.getDestination().getLatitude());
            Logger.getLogger().v(TAG, "subTrip destination longitude: " + subTrip.getDestination().getLongitude());
        }
    }

    @Override
    public void onDestroyView() {
        // Releases the bound text views before the view hierarchy goes away. The binding throws if
        // this runs twice.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        Logger.getLogger().v(TAG,"onMapReady Map available");

        mMap = googleMap;
        mMap.setInfoWindowAdapter(new CustomInfoWindowAdapter(mMainActivity));

        // Bounds spanning just the two endpoints, so both fit on screen whatever their direction.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(new LatLng(subTrip.getOrigin().getLatitude(), subTrip.getOrigin().getLongitude()));
        builder.include(new LatLng(subTrip.getDestination().getLatitude(), subTrip.getDestination().getLongitude()));

        LatLngBounds bounds = builder.build();

        int width = getResources ().getDisplayMetrics ().widthPixels;
        int height = getResources ().getDisplayMetrics ().heightPixels;
        // Padding is a fifth of the screen width on every side. For example, a width of 1080 px
        // gives 216 px, keeping the end markers away from the edges.
        int padding = (int) (width * 0.2);

        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
        mMap.animateCamera(cu);

        // The route request starts only after mMap is set above, because drawPath draws onto it.
        getJSONFromUrl();
    }

    /**
     * Builds a Directions query for walking from source to destination. Coordinates are written
     * with Double.toString, so 52.5 and 13.4 become origin=52.5,13.4. The base endpoint passes
     * through ConfigHelper.getServerUrl before the query is appended, and the API key from
     * resources comes last.
     */
    public String makeURL (double sourcelat, double sourcelog, double destlat, double destlog ){
        StringBuilder urlString = new StringBuilder();

        String sourceLatText = Double.toString(sourcelat);
        String sourceLogText = Double.toString(sourcelog);
        String destLatText = Double.toString(destlat);
        String destLogText = Double.toString(destlog);
        String keyParam = "&key=" + getString(R.string.google_api_key);

        urlString.append(ConfigHelper.getServerUrl("https://maps.googleapis.com/maps/api/directions/json"));
        urlString.append("?origin=");// from
        urlString.append(sourceLatText);
        urlString.append(",");
        urlString.append(sourceLogText);
        urlString.append("&destination=");// to
        urlString.append(destLatText);
        urlString.append(",");
        urlString.append(destLogText);
        // alternatives=true may return several routes, but drawPath uses only the first.
        urlString.append("&sensor=false&mode=walking&alternatives=true");
        urlString.append(keyParam);
        return urlString.toString();
    }

    public void getJSONFromUrl(){
        String url = makeURL(subTrip.getOrigin().getLatitude(), subTrip.getOrigin().getLongitude(), subTrip.getDestination().getLatitude(), subTrip.getDestination().getLongitude());

        Request request = new Request.Builder()
                .url(url)
                .build();

        // enqueue runs the call off the main thread, and OkHttp delivers both callbacks on a
        // background thread, so no view or map is touched here directly.
        mClient.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A failed request is only logged. The map keeps its framing and no path
                        // is drawn.
                        Logger.getLogger().d(TAG, "IOException: " + e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Parsing with Jackson and re-serialising gives compact JSON text for the
                        // org.json parsing in drawPath.
                        JsonNode root = JsonObjectMapper.getInstance().readTree(response.body().byteStream());
                        final String jsonString = root.toString();
                        Logger.getLogger().d(TAG, "jsonString: " + jsonString);

                        final Activity activity = getActivity();
                        // If the fragment has left its activity by the time the reply arrives, the
                        // result is dropped.
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (jsonString != null){
                                    drawPath(jsonString);
                                }
                            }
                        });
                    }
                });

    }

    /**
     * Reads routes[0].overview_polyline.points, decodes it into coordinates and draws them as a 12
     * px wide red geodesic line. Missing keys or an empty routes array raise JSONException before
     * any line or marker is added.
     */
    public void drawPath(String result) {
        try {
            //Transform the string into a json object
            final JSONObject json = new JSONObject(result);
            JSONArray routeArray = json.getJSONArray("routes");
            JSONObject routes = routeArray.getJSONObject(0);
            JSONObject overviewPolylines = routes.getJSONObject("overview_polyline");
            String encodedString = overviewPolylines.getString("points");
            List<LatLng> list = decodePoly(encodedString);

            for (LatLng latLng: list) {
                Logger.getLogger().d(TAG,"Lat: " + latLng.latitude + ", Long: " + latLng.longitude);
            }

            mMap.addPolyline(new PolylineOptions()
                            .addAll(list)
                            .width(12)
                            .color(Color.parseColor("#FF0000"))
                            .geodesic(true)
            );

            // One MarkerOptions serves both markers. The first marker is added before title and
            // position change, and the second reuses the same icon at the destination.
            MarkerOptions mOptions = new MarkerOptions();

            mOptions.icon(markerBitmap);
            mOptions.title(subTrip.getOrigin().getName());
            mOptions.position(new LatLng(subTrip.getOrigin().getLatitude(), subTrip.getOrigin().getLongitude()));
            mMap.addMarker(mOptions);

            mOptions.title(subTrip.getDestination().getName());
            mOptions.position(new LatLng(subTrip.getDestination().getLatitude(), subTrip.getDestination().getLongitude()));
            mMap.addMarker(mOptions);

        } catch (JSONException e) {

        }
    }

    /**
     * Decodes the encoded polyline format. Each coordinate is a delta from the previous point in
     * units of 0.00001 degrees. It is stored as characters whose value minus 63 is a 5-bit chunk,
     * least significant first, with 0x20 set while more chunks follow. Latitude and longitude
     * deltas alternate.
     */
    private List<LatLng> decodePoly(String encoded) {

        List<LatLng> poly = new ArrayList<LatLng> ();
        int index = 0, len = encoded.length();
        int lat = 0, lng = 0;

        while (index < len) {
            int b, shift = 0, result = 0;
            do {
                // Example: 'A' is 65, so b is 2. Bit 0x20 is clear, so this single character ends
                // the number with result 2.
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            // The lowest bit carries the sign. Result 2 gives +1, while '@' (b 1, result 1) gives
            // ~0 = -1.
            int dlat = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            lat += dlat;

            shift = 0;
            result = 0;
            do {
                b = encoded.charAt (index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlng = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            lng += dlng;

            // lat and lng are running totals of all deltas so far, scaled back to degrees here.
            LatLng p = new LatLng((((double) lat / 1E5)), (((double) lng / 1E5)));
            poly.add(p);
        }
        return poly;
    }

    @Override
    protected boolean cameraShouldFollowCurrentLocation() {
        return false;
    }

    /**
     * Recolours the pin with the theme's colorPrimary. SRC_IN keeps the pin's alpha and takes the
     * filter's colour, so the shape stays while its fill becomes the primary colour. The result is
     * wrapped as a map marker icon.
     */
    private BitmapDescriptor tintBitmap(Bitmap markerBitmap) {
        BitmapDescriptor bitmapDescriptor;

        Bitmap resultBitmap = Bitmap.createBitmap(markerBitmap, 0, 0, markerBitmap.getWidth() - 1, markerBitmap.getHeight() - 1);

        ColorFilter filter = new PorterDuffColorFilter(this.getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);

        Paint markerPaint = new Paint();
        markerPaint.setColorFilter(filter);

        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawBitmap(resultBitmap, 0, 0, markerPaint);

        bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(resultBitmap);
        return bitmapDescriptor;
    }
}
