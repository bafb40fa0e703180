/*
 * A saved cinema holding an id, a title and coordinates kept as strings, shown as a content item
 * of cell type "cinema_item". getDistance turns the coordinates into an Android Location and
 * returns the straight-line distance to a given point, in kilometres, as text. Equality rests on
 * the id alone, so two favourites with the same id but different titles are equal.
 */
package de.galsator.stappy.content.kino.model;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import de.galsator.stappy.core.objects.IStappyContentItem;

import java.text.DecimalFormat;

public class CinemaFavorite implements IStappyContentItem {

    private String id;
    private String title;
    private String lat;
    private String lng;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getDistance(LatLng myLatling) {

        Location myLocation = new Location("my location");
        myLocation.setLatitude(myLatling.latitude);
        myLocation.setLongitude(myLatling.longitude);

        Location toLocation = new Location("to location");
        // Double.valueOf throws if lat or lng is null or not a number.
        toLocation.setLongitude(Double.valueOf(this.lng));
        toLocation.setLatitude(Double.valueOf(this.lat));

        // distanceTo gives the distance in metres.
        Float actualDistance = toLocation.distanceTo(myLocation);

        // Divides by 1000 for kilometres and keeps at most two decimals, so 3456 m gives 3.46. The
        // decimal separator follows the default locale.
        String mDistance = "" + new DecimalFormat("##.##").format(actualDistance / 1000);

        return mDistance;
    }

    @Override
    public void setCellType(String cellType) {
    }

    @Override
    public String getCellType() {
        // The cell type is a constant, and setCellType ignores its argument.
        return "cinema_item";
    }

    @Override
    public long getCategoryId() {
        return 0;
    }

    @Override
    public boolean equals(Object otherObject) {
        // a quick test to see if the objects are identical
        if (this == otherObject) return true;

        //Must return false if the explicit parameter is null.
        //evaluates false if otherObject is null.
        if (otherObject instanceof CinemaFavorite) {
            CinemaFavorite that = (CinemaFavorite) otherObject;
            // Two null ids count as equal, and a null id never equals a non-null one.
            return (id == null && that.id == null) || (id != null && id.equals(that.id));
        }
        return false;
    }
}
