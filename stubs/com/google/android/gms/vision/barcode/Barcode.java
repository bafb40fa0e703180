package com.google.android.gms.vision.barcode;

/**
 * Stand-in for Google Play services' vision Barcode (com.google.android.gms.vision.barcode): one
 * decoded barcode.
 */
public class Barcode {

    public static final int ALL_FORMATS = 0;
    public static final int QR_CODE = 256;

    public int format;
    public String rawValue;
    public String displayValue;

    public Barcode(int format, String rawValue, String displayValue) {
        this.format = format;
        this.rawValue = rawValue;
        this.displayValue = displayValue;
    }
}
