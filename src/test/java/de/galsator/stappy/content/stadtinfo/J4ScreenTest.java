package de.galsator.stappy.content.stadtinfo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import de.galsator.stappy.AppDriver;
import de.galsator.stappy.core.activity.MainActivity;

/** Temporary J4 helper (deleted before hand-off): screenshot of a screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class J4ScreenTest {
    @After
    public void end() throws Exception {
        AppDriver.endProcess();
    }

    @Test
    public void start() throws Exception {
        MainActivity main = AppDriver.launchAndDismissHint();
        AppDriver.idle(1000);
        View root = main.getWindow().getDecorView();
        for (String s : System.getProperty("screen", "").split(">")) {
            if (!s.isEmpty()) {
                AppDriver.openFromLeftMenu(main, s);
                AppDriver.idle(1500);
            }
        }
        for (String text : AppDriver.texts(root)) {
            System.out.println("TEXT: " + text);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(new File("/tmp/j4screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
