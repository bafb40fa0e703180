package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Maps Android API's SupportMapFragment (com.google.android.gms.maps),
 * part of Google Play services. A plain support Fragment, usable from a fragment tag in a layout.
 * getMapAsync hands its GoogleMap stand-in to the callback at once when the fragment is resumed,
 * else when it resumes, as the real map is ready only then; the fragment's view draws that map.
 */
public class SupportMapFragment extends Fragment {

    private GoogleMap map;
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new MapSurface(inflater.getContext(), getMap());
    }

    @Override
    public void onDestroyView() {
        getMap().view = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        for (OnMapReadyCallback callback : waiting) {
            callback.onMapReady(getMap());
        }
        waiting.clear();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (isResumed()) {
            callback.onMapReady(getMap());
        } else {
            waiting.add(callback);
        }
    }

    private GoogleMap getMap() {
        if (map == null) {
            map = new GoogleMap();
        }
        return map;
    }

    /**
     * The view that shows the map.
     */
    private static final class MapSurface extends View {
        private final GoogleMap map;

        MapSurface(Context context, GoogleMap map) {
            super(context);
            this.map = map;
            map.view = this;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            map.draw(canvas, getWidth(), getHeight());
        }
    }
}
