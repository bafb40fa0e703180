package de.galsator.stappy.content.lokalnews;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import de.galsator.stappy.AppDriver;
import de.galsator.stappy.core.activity.MainActivity;

/** Temporary screenshot helper of J2 (writes /tmp/j2-<screen>.png). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class J2Screen {

    @Test
    public void start() throws Exception {
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(ds -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(12000, 0));
        MainActivity main = AppDriver.launchAndDismissHint();
        AppDriver.idle(2000);
        View root = main.getWindow().getDecorView();
        for (String screen : System.getProperty("screen", "").split(",")) {
            System.out.println("=== SCREEN " + screen);
            if (!screen.isEmpty()) {
                de.galsator.stappy.content.ContentDriver.open(main, screen);
                AppDriver.idle(3000);
            }
            android.support.v7.widget.RecyclerView rv = de.galsator.stappy.content.ContentDriver.list(main);
            if (rv != null && rv.getItemDecorationCount() > 0 && rv.getItemDecorationAt(0) instanceof de.galsator.stappy.core.utils.stickyheaders.StickyRecyclerHeadersDecoration) {
                for (int i = 0; i < Math.min(3, rv.getAdapter().getItemCount()); i++) {
                    System.out.println("HEADER " + i + ": " + AppDriver.texts(((de.galsator.stappy.core.utils.stickyheaders.StickyRecyclerHeadersDecoration) rv.getItemDecorationAt(0)).getHeaderView(rv, i)));
                }
            }
            for (String text : AppDriver.texts(root)) {
                System.out.println("TEXT: " + text);
            }
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("/tmp/j2-" + screen + ".png");
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        AppDriver.endProcess();
    }
}
