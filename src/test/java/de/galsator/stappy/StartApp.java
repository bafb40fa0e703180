package de.galsator.stappy;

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

import de.galsator.stappy.core.activity.MainActivity;

/**
 * The start command (see README): starts the app from its launcher against the local server,
 * taps the left-menu entry named by -Dscreen (none: the start page), prints the texts on screen
 * and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity main = AppDriver.launchAndDismissHint();
        AppDriver.idle(2000);
        String screen = System.getProperty("screen", "");
        View root = main.getWindow().getDecorView();
        if (!screen.isEmpty()) {
            AppDriver.openFromLeftMenu(main, screen);
            AppDriver.idle(2000);
        }
        for (String text : AppDriver.texts(root)) {
            System.out.println(text);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
