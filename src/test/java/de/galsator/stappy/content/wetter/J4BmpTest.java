package de.galsator.stappy.content.wetter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.galsator.stappy.R;

/** Temporary J4 probe (deleted before hand-off). */
@RunWith(RobolectricTestRunner.class)
public class J4BmpTest {
    void px(String name, Bitmap b) {
        try {
            int[] p = new int[b.getWidth() * b.getHeight()];
            b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
            System.out.println("OK " + name + " " + b.getWidth() + "x" + b.getHeight());
        } catch (Throwable t) {
            System.out.println("FAIL " + name + " " + t);
        }
    }

    @Test
    public void probe() {
        android.content.res.Resources r = RuntimeEnvironment.getApplication().getResources();
        Bitmap a = BitmapFactory.decodeResource(r, R.drawable.image_content_wetter_sunny_bg);
        px("plain", a);
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(r, R.drawable.image_content_wetter_sunny_bg, o);
        o.inJustDecodeBounds = false;
        o.inSampleSize = 2;
        Bitmap b = BitmapFactory.decodeResource(r, R.drawable.image_content_wetter_sunny_bg, o);
        px("sampled", b);
        o.inSampleSize = 1;
        Bitmap c = BitmapFactory.decodeResource(r, R.drawable.image_content_wetter_sunny_bg, o);
        px("opts1", c);
        Matrix m = new Matrix();
        m.preScale(0.5f, 0.5f);
        px("matrix", Bitmap.createBitmap(a, 0, 0, a.getWidth(), a.getHeight(), m, true));
        px("nomatrix", Bitmap.createBitmap(a, 0, 0, a.getWidth() / 2, a.getHeight() / 2, null, true));
        px("created", Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
    }
}
