package de.galsator.stappy.content.oepnv;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import de.galsator.stappy.AppDriver;

/**
 * What the public transport tests do as a user: touch a view where it is, and find a stop's pin.
 */
final class OepnvSteps {

    /** Marktplatz of Lindenbrück, R.string.default_latitude / default_longitude. */
    static final double TOWN_LAT = 51.9340;
    static final double TOWN_LON = 8.8790;

    private OepnvSteps() {
    }

    /** A finger on the view itself (not the middle of its list row), pressed and lifted. */
    static void touch(View view) throws Exception {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppDriver.idle(300);
    }

    static Marker marker(GoogleMap map, String title) {
        for (Marker m : map.getMarkers()) {
            if (title.equals(m.getTitle())) {
                return m;
            }
        }
        return null;
    }
}
