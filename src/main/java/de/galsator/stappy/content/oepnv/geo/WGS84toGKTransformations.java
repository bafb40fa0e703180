package de.galsator.stappy.content.oepnv.geo;

import android.support.v4.util.Pair;

/**
 * Class to convert Decimal WGS84 coordinates to BN GK coordinates
 */
public class WGS84toGKTransformations {

    private static final double BADENOVA_OFFSET = 6160000.0;
    private static final double X_OFFSET_TO_BN_DATA = -307.808;
    private static final double Y_OFFSET_TO_BN_DATA = 322.610;

    /**
     * Converts decimal Potsdam coordinates to Gauss-Krueger coordinates (Bessel ellipsoid)
     * @param lp longitude in degrees
     * @param bp latitude in degrees
     * @return Rechtswert and Hochwert
     */
    private static Pair<Double,Double> Dezimal2GK(double lp, double bp){
        // Java assertions are off unless enabled, so values outside about 46–56° N and 5–16° E are
        // not rejected at run time.
        assert(bp>46 && bp<56 && lp>5 && lp<16);

        // Dezimalwerte in Radianten umrechnen

        double br = Math.PI*bp/180;
        double tan1 = Math.tan(br);
        double tan2 = tan1 * tan1;
        double tan4 = tan2 * tan2;
        double cos1 = Math.cos(br);
        double cos2 = cos1 * cos1;
        double cos4 = cos2 * cos2;
        double cos3 = cos2 * cos1;
        double cos5 = cos4 * cos1;
        double etasq = 0.006719218855386979 * cos2;
        double nd = 6398786.848333108 / Math.sqrt(1+etasq);

        // meridian arc length
        double g = 111120.61960566463 * bp - 15988.638619515046 * Math.sin(2*br)
                + 16.729967980169498 * Math.sin(4*br) +
                -0.02178135687402006 * Math.sin(6*br);

        // central meridian of the 3 degree zone
        int kz=(int)((1.5+lp)/3.0);
        // Zone borders lie at 1.5°, 4.5°, 7.5° and so on. lp = 10.6 gives kz = (int)(12.1 / 3) = 4
        // and lh = 12°, while lp = 7.8 gives kz = 3 and lh = 9°.
        double lh=kz*3.;
        double dl=(lp-lh)*Math.PI/180.;      // longitude difference in radians
        double dl2 = dl*dl;
        double dl4 = dl2*dl2;
        double dl3 = dl2*dl;
        double dl5 = dl4*dl;
        double hw = nd*cos2*tan1*dl2/2. + g +
                nd*cos4*tan1*(5-tan2+9*etasq)*dl4/24.;
        // The zone number becomes the millions digit, plus a 500,000 m false easting. A point on
        // 12° E therefore gets rw = 4,500,000.
        double rw = nd*cos1*dl +
                nd*cos3*(1-tan2+etasq)*dl3/6. +
                +nd*cos5*(5-18*tan2+tan4)*dl5/120.
                + 1000000.*kz+500000.;

        // Easting first, then northing.
        return new Pair<Double, Double>(rw, hw);

    }

    private static Pair<Double,Double> wgs2pot(double lw, double bw){
        // WGS84 degrees to radians
        double b = bw*(Math.PI/180);
        double l = lw*(Math.PI/180);
        // Constants of the ellipsoid
        double a = 6378137.;
        double e2 = 0.00669437998067819;
        double N = a/(Math.sqrt(1-e2*Math.sin(b)*Math.sin(b)));
        // Ellipsoidal height is taken as zero, and only N enters the geocentric coordinates.
        double XW = Math.cos(b) * N * Math.cos(l);
        double YW = Math.cos(b) * N * Math.sin(l);
        double ZW = 0.9933056200193218*N*Math.sin(b); // (1 - e2)
        //
        // To Potsdam datum (Bessel ellipsoid),
        //   shift dx=-587 m, dy=-16 m, dz=-393 m
        //
        double XP = XW - 587;
        double YP = YW - 16;
        double ZP = ZW - 393;
        double R = Math.sqrt(XP*XP + YP*YP);
        //
        // calc Breite (German; latitude) in degrees
        //
        double Potsdam_bp = 180/Math.PI*Math.atan((ZP/R)/0.993325627772533);
        //
        // calc. Laenge (German; longitude) in degrees
        //
        double Potsdam_lp;
        // These branches stand in for atan2. When XP is 0, or when XP < 0 and YP is 0, longitude
        // falls through to 0.
        if (XP>0)
            Potsdam_lp = 180/Math.PI*Math.atan(YP/XP);
        else if(XP<0 && YP>0)
            Potsdam_lp = 180/Math.PI*Math.atan(YP/XP) + 180;
        else if(XP<0 && YP<0)
            Potsdam_lp = 180/Math.PI*Math.atan(YP/XP) - 180;
        else
            Potsdam_lp = 0;

        // Longitude first, then latitude.
        return new Pair<>(Potsdam_lp, Potsdam_bp);
    }


    /**
     * Converts WGS84 coordinates to BN GK coordinates
     */
    public static Pair<Integer,Integer> wgs2GK(double initialLat, double initialLon) {

        // first of all convert to Potsdam Coordinates
        Pair<Double,Double> offsetLatLonPair = wgs2pot(initialLon,initialLat);

        double lat = offsetLatLonPair.second;
        double lon = offsetLatLonPair.first;

        // now convert to GK Coordinates(BN)
        Pair<Double,Double> initialGKCoordinates = Dezimal2GK(lon, lat);

        // Adds 307.808 m to the easting. For example, rw = 3,412,345.2 gives x = 3,412,653.008.
        Double x = (initialGKCoordinates.first - X_OFFSET_TO_BN_DATA);
        // The northing is subtracted from BADENOVA_OFFSET, so y grows southward. hw = 5,320,000
        // gives y = 840,322.61.
        Double y = (BADENOVA_OFFSET - initialGKCoordinates.second + Y_OFFSET_TO_BN_DATA);

        // intValue truncates toward zero, so 840,322.61 becomes 840,322.
        return new Pair<Integer, Integer>(x.intValue(), y.intValue());
    }

}
