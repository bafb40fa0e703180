package com.google.android.gms.maps;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Maps Android API's GoogleMap (com.google.android.gms.maps), part of
 * Google Play services. It keeps its markers, polylines, camera, padding, settings and listeners,
 * and draws them (without map tiles) on the view of its SupportMapFragment and into snapshots.
 *
 * As with the real map, every camera change reports onCameraMoveStarted with its reason and then
 * onCameraIdle: at once, but after an animation once it ends (from the main thread's queue). The
 * map has nothing to load, so an OnMapLoadedCallback is called as soon as it is set. There is no
 * map UI to touch, so the stand-in offers public methods that do what a user's touch would:
 * clickMarker, clickInfoWindow, clickMyLocationButton and moveCameraByGesture. getMarkers,
 * getPolylines and getInfoWindowView show what the map holds.
 */
public class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;
    /** Mercator stops at this latitude, where the square world map ends. */
    private static final double MAX_LATITUDE = 85.05112878;

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnInfoWindowCloseListener {
        void onInfoWindowClose(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    public interface OnMyLocationChangeListener {
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final int[] padding = new int[4];
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), MIN_ZOOM);
    private int mapType = MAP_TYPE_NORMAL;
    private float minZoom = MIN_ZOOM;
    private boolean myLocationEnabled;
    private boolean animating;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private InfoWindowAdapter infoWindowAdapter;
    private OnCameraIdleListener onCameraIdleListener;
    private OnCameraMoveStartedListener onCameraMoveStartedListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private OnInfoWindowCloseListener onInfoWindowCloseListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnMyLocationButtonClickListener onMyLocationButtonClickListener;

    private Marker infoWindowMarker;
    private View infoWindowView;

    /** The view of the SupportMapFragment showing this map, while it has one. */
    View view;

    GoogleMap() {
    }

    /**
     * Throws IllegalArgumentException for options without a position, as the real map does.
     */
    public Marker addMarker(MarkerOptions options) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("no position in marker options");
        }
        Marker marker = new Marker(this, options);
        markers.add(marker);
        invalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        invalidate();
        return polyline;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        infoWindowMarker = null;
        infoWindowView = null;
        invalidate();
    }

    public void moveCamera(CameraUpdate update) {
        changeCamera(update, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
    }

    /**
     * Animations that follow each other before the first ends end together, with one idle.
     */
    public void animateCamera(CameraUpdate update) {
        moveCameraTo(update, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
        if (!animating) {
            animating = true;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    animating = false;
                    cameraIdle();
                }
            });
        }
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int type) {
        mapType = type;
        invalidate();
    }

    /**
     * A camera below the new minimum zooms in to it.
     */
    public void setMinZoomPreference(float minZoomPreference) {
        minZoom = minZoomPreference;
        cameraPosition = withZoom(cameraPosition, cameraPosition.zoom);
        invalidate();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
        invalidate();
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        onCameraMoveStartedListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void setOnInfoWindowCloseListener(OnInfoWindowCloseListener listener) {
        onInfoWindowCloseListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        onMyLocationButtonClickListener = listener;
    }

    /**
     * Not kept: the stand-in has no location layer that would report changes.
     */
    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
    }

    /**
     * Called at once: there are no tiles to wait for.
     */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        if (callback != null) {
            callback.onMapLoaded();
        }
    }

    /**
     * Hands a Bitmap of the map as drawn now, at the size of its view (or of the display before
     * the view is laid out).
     */
    public void snapshot(SnapshotReadyCallback callback) {
        int[] size = size();
        Bitmap bitmap = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap), size[0], size[1]);
        callback.onSnapshotReady(bitmap);
    }

    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    /**
     * A tap on the marker: the marker click listener may consume it; otherwise the camera moves
     * to the marker and its info window opens, as the real map does by default.
     */
    public void clickMarker(Marker marker) {
        if (onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker)) {
            return;
        }
        changeCamera(CameraUpdateFactory.newLatLng(marker.getPosition()), OnCameraMoveStartedListener.REASON_API_ANIMATION);
        showInfoWindow(marker);
    }

    /**
     * A tap on the my-location button, which shows while the my-location layer is on: the app's
     * listener may consume it; otherwise the camera centres on the device's position, when the
     * device knows one, as the real button does.
     */
    public void clickMyLocationButton() {
        if (!myLocationEnabled || onMyLocationButtonClickListener != null && onMyLocationButtonClickListener.onMyLocationButtonClick()) {
            return;
        }
        Location device = LocationServices.FusedLocationApi.getLastLocation(new GoogleApiClient.Builder(view.getContext()).build());
        if (device != null) {
            changeCamera(CameraUpdateFactory.newLatLng(new LatLng(device.getLatitude(), device.getLongitude())), OnCameraMoveStartedListener.REASON_API_ANIMATION);
        }
    }

    /**
     * A tap on the marker's info window.
     */
    public void clickInfoWindow(Marker marker) {
        if (onInfoWindowClickListener != null) {
            onInfoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    /**
     * Opens the marker's info window, closing any other one first. Its view comes from the info
     * window adapter, as getInfoWindow or else getInfoContents; it is null without an adapter.
     */
    private void showInfoWindow(Marker marker) {
        if (infoWindowMarker != null && infoWindowMarker != marker) {
            closeInfoWindow();
        }
        infoWindowMarker = marker;
        infoWindowView = null;
        if (infoWindowAdapter != null) {
            infoWindowView = infoWindowAdapter.getInfoWindow(marker);
            if (infoWindowView == null) {
                infoWindowView = infoWindowAdapter.getInfoContents(marker);
            }
        }
        invalidate();
    }

    /**
     * Closes the open info window and tells the close listener.
     */
    private void closeInfoWindow() {
        Marker marker = infoWindowMarker;
        if (marker != null) {
            infoWindowMarker = null;
            infoWindowView = null;
            if (onInfoWindowCloseListener != null) {
                onInfoWindowCloseListener.onInfoWindowClose(marker);
            }
            invalidate();
        }
    }

    public View getInfoWindowView() {
        return infoWindowView;
    }

    /**
     * A camera move made by the user's fingers.
     */
    public void moveCameraByGesture(CameraUpdate update) {
        changeCamera(update, OnCameraMoveStartedListener.REASON_GESTURE);
    }

    public void removeMarker(Marker marker) {
        if (infoWindowMarker == marker) {
            infoWindowMarker = null;
            infoWindowView = null;
        }
        markers.remove(marker);
        invalidate();
    }

    private void changeCamera(CameraUpdate update, int reason) {
        moveCameraTo(update, reason);
        cameraIdle();
    }

    private void moveCameraTo(CameraUpdate update, int reason) {
        if (onCameraMoveStartedListener != null) {
            onCameraMoveStartedListener.onCameraMoveStarted(reason);
        }
        int[] size = size();
        CameraPosition next = update.apply(cameraPosition, size[0] - padding[0] - padding[2], size[1] - padding[1] - padding[3]);
        cameraPosition = withZoom(next, next.zoom);
        invalidate();
    }

    private void cameraIdle() {
        if (onCameraIdleListener != null) {
            onCameraIdleListener.onCameraIdle();
        }
    }

    private CameraPosition withZoom(CameraPosition position, float zoom) {
        float limited = Math.max(minZoom, Math.min(MAX_ZOOM, zoom));
        return new CameraPosition(position.target, limited);
    }

    private int[] size() {
        if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
            return new int[]{view.getWidth(), view.getHeight()};
        }
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    private void invalidate() {
        if (view != null) {
            view.postInvalidate();
        }
    }

    /**
     * Draws a plain background for the map type, the polylines, and the markers with their icons
     * (a dot for the default marker or an icon that cannot be decoded), centred on the camera
     * target within the padding.
     */
    void draw(Canvas canvas, int width, int height) {
        canvas.drawColor(mapType == MAP_TYPE_SATELLITE ? 0xff3b4a2f : 0xfff2efe9);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        for (Polyline polyline : polylines) {
            paint.setColor(polyline.getColor());
            paint.setStrokeWidth(polyline.getWidth());
            PointF previous = null;
            for (LatLng point : polyline.getPoints()) {
                PointF current = toScreen(point, width, height);
                if (previous != null) {
                    canvas.drawLine(previous.x, previous.y, current.x, current.y, paint);
                }
                previous = current;
            }
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xffea4335);
        float dotRadius = 6 * Resources.getSystem().getDisplayMetrics().density;
        for (Marker marker : markers) {
            PointF point = toScreen(marker.getPosition(), width, height);
            Bitmap icon = iconBitmap(marker.getIcon());
            if (icon != null) {
                canvas.drawBitmap(icon, point.x - icon.getWidth() / 2f, point.y - icon.getHeight(), null);
            } else {
                canvas.drawCircle(point.x, point.y, dotRadius, paint);
            }
        }
    }

    private Bitmap iconBitmap(BitmapDescriptor descriptor) {
        if (descriptor == null) {
            return null;
        }
        if (descriptor.getBitmap() != null) {
            return descriptor.getBitmap();
        }
        return view != null ? BitmapFactory.decodeResource(view.getResources(), descriptor.getResourceId()) : null;
    }

    private PointF toScreen(LatLng point, int width, int height) {
        double world = worldSize(cameraPosition.zoom);
        float centerX = padding[0] + (width - padding[0] - padding[2]) / 2f;
        float centerY = padding[1] + (height - padding[1] - padding[3]) / 2f;
        double dx = (point.longitude - cameraPosition.target.longitude) / 360.0 * world;
        double dy = (mercatorY(cameraPosition.target.latitude) - mercatorY(point.latitude)) / (2 * Math.PI) * world;
        return new PointF((float) (centerX + dx), (float) (centerY + dy));
    }

    /**
     * Width in pixels of the whole world at the zoom: 256 dp at zoom 0, doubling per level.
     */
    static double worldSize(double zoom) {
        return 256.0 * Resources.getSystem().getDisplayMetrics().density * Math.pow(2, zoom);
    }

    /**
     * Mercator y of a latitude, in radians: 0 at the equator, pi at the top of the world map.
     */
    static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude))));
        return 0.5 * Math.log((1 + sin) / (1 - sin));
    }
}
