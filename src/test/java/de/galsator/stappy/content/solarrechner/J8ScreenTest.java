package de.galsator.stappy.content.solarrechner;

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

/** Temporary J8 helper (deleted before hand-off): screenshot of a screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class J8ScreenTest {
    @After
    public void end() throws Exception {
        AppDriver.endProcess();
    }

    static android.widget.TextView menuEntry(MainActivity main, String caption) throws Exception {
        java.util.List<android.support.v7.widget.RecyclerView> lists = new java.util.ArrayList<>();
        collectLists(main.findViewById(de.galsator.stappy.R.id.left_drawer), lists);
        for (android.support.v7.widget.RecyclerView list : lists) {
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                AppDriver.idle(50);
                android.widget.TextView t = AppDriver.find(list, caption);
                if (t != null) return t; if (i==0) System.out.println("LIST " + list.getAdapter().getItemCount() + " " + AppDriver.texts(list));
            }
        }
        return null;
    }

    static void collectLists(View v, java.util.List<android.support.v7.widget.RecyclerView> out) {
        if (v instanceof android.support.v7.widget.RecyclerView) out.add((android.support.v7.widget.RecyclerView) v);
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collectLists(((android.view.ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void start() throws Exception {
        MainActivity main = AppDriver.launchAndDismissHint();
        AppDriver.idle(1000);
        View root = main.getWindow().getDecorView();
        for (String s : System.getProperty("screen", "").split(">")) {
            if (!s.isEmpty()) {
                android.widget.TextView e = menuEntry(main, s);
                if (e == null) throw new AssertionError("no " + s);
                AppDriver.tap(e);
                AppDriver.idle(1500);
            }
        }
        for (String text : AppDriver.texts(root)) {
            System.out.println("TEXT: " + text);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(new File("/tmp/j8screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
