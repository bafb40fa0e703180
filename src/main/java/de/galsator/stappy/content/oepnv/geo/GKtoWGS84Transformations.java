package de.galsator.stappy.content.oepnv.geo;

import android.support.annotation.NonNull;
import android.support.v4.util.Pair;

/**
 * Class to convert BN GK coordinates to Decimal WGS84 coordinates
 */
public class GKtoWGS84Transformations {

    /**
     * Constructor
     */
    public GKtoWGS84Transformations() {

    }

    /**
     * calculateWGS84Coordinates
     * @param xCoordinateGKPotsdam - BN X GK Coordinate
     * @param yCoordinateGKPotsdam - BN Y GK Coordinate
     * @return - decimal latitude and longitude
     */
    public static Pair<Double, Double> calculateWGS84Coordinates(@NonNull Double xCoordinateGKPotsdam, @NonNull Double yCoordinateGKPotsdam) {
        // angdeg - degrees per radian
        // ys, b2 - scaled northing and its square
        // bf - footpoint latitude in radians
        // dz - meridian strip number
        // eq - second eccentricity squared of the Bessel ellipsoid
        // nf - radius of curvature at the footpoint latitude
        // fh - easting relative to the central meridian, divided by nf
        // phi - latitude
        // lambda - longitude east of Greenwich

        double angdeg = 180 / Math.PI;
        // Second eccentricity squared of the Bessel ellipsoid. It scales every cos²(bf) correction
        // term below.
        double eq = 0.006719219;

        double ys = yCoordinateGKPotsdam / 1.00008557646E07;
        double b2 = ys * ys;
        // Polynomial in the squared scaled northing. The product is in arc seconds, so dividing by
        // 3600 and then by angdeg gives radians.
        double bf = 325632.08677 * ys * ((((((5.62025e-06 * b2 - 4.36398e-05) * b2 + 0.00022976983) * b2 - 0.00113566119)
                * b2 + 0.00424914906) * b2 - 0.00831729565) * b2 + 1.0) / 3600.0 / angdeg;

        // The millions digit of the easting is the zone number. For example, x = 3,412,345 gives
        // dz = 3, a central meridian of 9°.
        double dz = Math.floor(xCoordinateGKPotsdam / 1e6);
        double nf = 6.398786849E06 / Math.sqrt(1 + Math.pow(Math.cos(bf), 2) * eq);
        // Removes the zone digit and the 500,000 m false easting. For that x the offset is -87,655
        // m before dividing by nf.
        double fh = (xCoordinateGKPotsdam - dz * 1e6 - 500000.0) / nf;

        // calculate decimal latitude and longitude
        double phi = (bf - Math.pow(fh, 2) * (Math.sin(bf) / Math.cos(bf)) * (1 + Math.pow(Math.cos(bf), 2) * eq) / 2
                + Math.pow(fh, 4) * (Math.sin(bf) / Math.cos(bf)) * (5 + 3 * Math.pow(Math.sin(bf) / Math.cos(bf), 2)
                + 6 * (Math.pow(Math.cos(bf), 2) * eq) - 6 * (Math.pow(Math.cos(bf), 2) * eq) * Math.pow(Math.sin(bf) / Math.cos(bf), 2)) / 24) * angdeg;
        // The series gives degrees east of the central meridian, and dz * 3 adds that meridian's
        // own longitude.
        double lambda = (fh - Math.pow(fh, 3) * (1 + 2 * Math.pow(Math.sin(bf) / Math.cos(bf), 2)
                + Math.pow(Math.cos(bf), 2) * eq) / 6 + Math.pow(fh, 5) * (1 + 28 * Math.pow(Math.sin(bf) / Math.cos(bf), 2)
                + 24 * Math.pow(Math.sin(bf) / Math.cos(bf), 4)) / 120) * angdeg / Math.cos(bf) + dz * 3;

        // Latitude first, then longitude.
        return new Pair<>(phi, lambda);
    }
}
