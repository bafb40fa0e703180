package com.google.android.gms.vision.barcode;

/**
 * Stand-in for Google Play services' vision Barcode (com.google.android.gms.vision.barcode): one
 * decoded barcode.
 */
public class Barcode {

    public static final int ALL_FORMATS = 0;
    public static final int QR_CODE = 256;

    public String displayValue;

    public Barcode(String displayValue) {
        this.displayValue = displayValue;
    }
}
