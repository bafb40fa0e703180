package com.google.android.gms.location.places;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' PlaceBuffer (com.google.android.gms.location.places): the
 * places of one lookup.
 */
public class PlaceBuffer {

    private final List<Place> places;

    public PlaceBuffer(List<Place> places) {
        this.places = new ArrayList<>(places);
    }

    public int getCount() {
        return places.size();
    }

    public Place get(int position) {
        return places.get(position);
    }

    public void release() {
        places.clear();
    }
}
