package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * Stand-in for Google Play services' vision BarcodeDetector
 * (com.google.android.gms.vision.barcode). It decodes QR codes in a frame's Bitmap with the ZXing
 * core library; barcodes of other formats are not found.
 */
public class BarcodeDetector extends Detector<Barcode> {

    public static class Builder {
        private int barcodeFormats = Barcode.ALL_FORMATS;

        public Builder(Context context) {
        }

        public Builder setBarcodeFormats(int format) {
            this.barcodeFormats = format;
            return this;
        }

        public BarcodeDetector build() {
            return new BarcodeDetector(barcodeFormats);
        }
    }

    private final int barcodeFormats;

    private BarcodeDetector(int barcodeFormats) {
        this.barcodeFormats = barcodeFormats;
    }

    /**
     * Returns the QR code found in the frame's Bitmap, or nothing when there is none, when the
     * frame has no Bitmap, or when the detector was built for other formats only.
     */
    @Override
    public SparseArray<Barcode> detect(Frame frame) {
        SparseArray<Barcode> barcodes = new SparseArray<>();
        Bitmap bitmap = frame.getBitmap();
        if (bitmap == null || (barcodeFormats != Barcode.ALL_FORMATS && (barcodeFormats & Barcode.QR_CODE) == 0)) {
            return barcodes;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
            barcodes.append(0, new Barcode(result.getText()));
        } catch (ReaderException e) {
            // no readable QR code in this frame
        }
        return barcodes;
    }
}
