package de.galsator.stappy.content.start;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import de.galsator.stappy.AppDriver;
import de.galsator.stappy.R;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.navigation.content.ContentSwitcher;
import de.galsator.stappy.server.StappyServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class J1Scratch {
    @After
    public void end() throws Exception {
        AppDriver.endProcess();
    }

    static void shot(View root, String name) throws Exception {
        for (String text : AppDriver.texts(root)) {
            System.out.println("  | " + text);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(new File("/tmp/j1-" + name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static ImageButton navButton(View v) {
        if (v instanceof ImageButton) return (ImageButton) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            ImageButton b = navButton(((ViewGroup) v).getChildAt(i));
            if (b != null) return b;
        }
        return null;
    }

    static View R0;
    static void frames() throws Exception {
        Bitmap b = Bitmap.createBitmap(R0.getWidth(), R0.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 40; i++) {
            R0.draw(new Canvas(b));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        AppDriver.idle(100);
    }

    @Test
    public void explore() throws Exception {
        MainActivity main = AppDriver.launchAndDismissHint();
        View root = main.getWindow().getDecorView();
        R0 = root;
        AppDriver.idle(1000);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        Toolbar tb = main.findViewById(R.id.toolbar);
        ImageButton nav = navButton(tb);
        System.out.println("nav=" + nav);
        nav.performClick();
        frames();
        System.out.println("left open: " + drawer.isDrawerOpen(GravityCompat.START));
        System.out.println("visible " + drawer.isDrawerVisible(GravityCompat.START) + " w=" + drawer.getWidth() + " lock=" + drawer.getDrawerLockMode(GravityCompat.START));
        drawer.openDrawer(GravityCompat.START);
        frames();
        System.out.println("after openDrawer: open " + drawer.isDrawerOpen(GravityCompat.START) + " visible " + drawer.isDrawerVisible(GravityCompat.START));
        shot(root, "drawer");
        AppDriver.openFromLeftMenu(main, "Veranstaltungen");
        frames();
        System.out.println("left open: " + drawer.isDrawerOpen(GravityCompat.START) + " events top " + ContentSwitcher.sharedInstance().isTopFragment("main", "events_overview"));
        shot(root, "events");
        main.onBackPressed();
        frames();
        System.out.println("after back: start top " + ContentSwitcher.sharedInstance().isTopFragment("main", "start"));
        shot(root, "back1");
        main.onBackPressed();
        frames();
        shot(root, "back2");
        main.onBackPressed();
        frames();
        shot(root, "back3");
        main.onBackPressed();
        frames();
        shot(root, "back4");
        System.out.println("after back4: start top " + ContentSwitcher.sharedInstance().isTopFragment("main", "start"));
        main.onBackPressed();
        frames();
        shot(root, "back5");
        System.out.println("dialog " + org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog());
    }
}
