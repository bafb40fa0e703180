package de.galsator.stappy.core.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import de.galsator.stappy.AppDriver;
import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.DetailButtonLayout;

import static org.robolectric.Shadows.shadowOf;

/** Temporary J3 exploration (deleted before hand-off). */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "h1200dp")
public class J3ScratchTest {
    @After
    public void end() throws Exception {
        AppDriver.endProcess();
    }

    static void tapc(View v) throws Exception {
        AppDriver.tap(v);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        AppDriver.idle(200);
    }

    static Intent next() throws Exception {
        AppDriver.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void dismiss(View root) throws Exception {
        TextView t;
        for (int k = 0; k < 3 && (t = AppDriver.find(root, "Verstanden")) != null; k++) AppDriver.tap(t);
    }

    static Activity detail(Intent i) throws Exception {
        Activity d = Robolectric.buildActivity(DetailActivity.class, i).setup().get();
        AppDriver.idle(500);
        dismiss(d.getWindow().getDecorView());
        System.out.println("DETAIL: " + AppDriver.texts(d.getWindow().getDecorView()));
        DetailButtonLayout bl = d.findViewById(R.id.detailButtonLayout);
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < bl.getAdapter().getItemCount(); k++) sb.append(bl.getButton(k).getKey()).append(' ');
        System.out.println("BTN " + sb + " children " + bl.getChildCount());
        return d;
    }

    static java.util.List<String> all(View v) {
        java.util.List<String> out = new java.util.ArrayList<>();
        all(v, out);
        return out;
    }
    static void all(View v, java.util.List<String> out) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString() + (v.isShown() ? "" : "(h)"));
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) all(((android.view.ViewGroup) v).getChildAt(i), out);
    }

    static void tapButton(Activity d, String key) throws Exception {
        DetailButtonLayout bl = d.findViewById(R.id.detailButtonLayout);
        for (int k = 0; k < bl.getAdapter().getItemCount(); k++) {
            if (bl.getButton(k).getKey().equals(key)) {
                bl.scrollToPosition(k);
                AppDriver.idle(100);
                AppDriver.tap(bl.getLayoutManager().findViewByPosition(k));
                return;
            }
        }
        throw new AssertionError("no button " + key);
    }

    static void longPress(View view) throws Exception {
        View child = view;
        while (!(child.getParent() instanceof android.support.v7.widget.RecyclerView)) child = (View) child.getParent();
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) child.getParent();
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 1000, android.view.MotionEvent.ACTION_UP, x, y, 0));
        AppDriver.idle(200);
    }

    @Test
    public void explore() throws Exception {
        MainActivity main = AppDriver.launchAndDismissHint();
        View root = main.getWindow().getDecorView();
        View mainArea = main.findViewById(R.id.fragment_container_main);
        View left2 = main.findViewById(R.id.left_drawer_content_2);
        AppDriver.openFromLeftMenu(main, "Stadtinfos");
        AppDriver.tap(AppDriver.find(left2, "Verwaltung"));
        AppDriver.idle(1500);
        dismiss(root);
        tapc(AppDriver.find(mainArea, "Rathaus Lindenbrück"));
        Activity d = detail(next());
        tapButton(d, "Favorite");
        tapButton(d, "Website");
        Intent w = next();
        System.out.println("WEB " + w + " " + w.getExtras().keySet() + " " + w.getStringExtra("url"));
        Activity wa = Robolectric.buildActivity(WebViewActivity.class, w).setup().get();
        System.out.println("WEBLOADED " + shadowOf((android.webkit.WebView) ((android.view.ViewGroup) wa.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl());
        tapButton(d, "Map");
        Intent m = next();
        System.out.println("MAP " + m);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        MapActivity ma = Robolectric.buildActivity(MapActivity.class, m).setup().get();
        AppDriver.idle(300);
        com.google.android.gms.maps.SupportMapFragment mf = (com.google.android.gms.maps.SupportMapFragment) ma.getSupportFragmentManager().findFragmentById(R.id.map);
        com.google.android.gms.maps.GoogleMap[] g = new com.google.android.gms.maps.GoogleMap[1];
        mf.getMapAsync(x -> g[0] = x);
        for (com.google.android.gms.maps.model.Marker mk : g[0].getMarkers()) System.out.println("MARKER " + mk.getTitle() + " " + mk.getSnippet() + " " + mk.getPosition());
        g[0].clickInfoWindow(g[0].getMarkers().get(0));
        System.out.println("FROMMAP " + next());
        android.widget.LinearLayout ic = d.findViewById(R.id.imageContainer);
        System.out.println("THUMBS " + ic.getChildCount());
        AppDriver.tap(ic.getChildAt(0));
        Intent f = next();
        System.out.println("FULL " + f + " " + f.getIntExtra("currentFile", -1));
        Activity fa = Robolectric.buildActivity(FullscreenActivity.class, f).setup().get();
        android.support.v4.view.ViewPager vp = (android.support.v4.view.ViewPager) ((android.view.ViewGroup) fa.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println("PAGER " + vp.getAdapter().getCount() + " cur " + vp.getCurrentItem());
        d.finish();
        AppDriver.tap(AppDriver.find(root, "Favoriten"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        AppDriver.idle(500);
        System.out.println("LEFT: " + all(main.findViewById(R.id.left_drawer)));
        System.out.println("LEFT2: " + all(left2));
        android.support.v4.app.Fragment lf = main.getSupportFragmentManager().findFragmentByTag("menu_left");
        java.lang.reflect.Field lmi = lf.getClass().getDeclaredField("leftMenuItems"); lmi.setAccessible(true);
        for (Object o : (java.util.List) lmi.get(lf)) System.out.println("LMI " + ((de.galsator.stappy.core.objects.StappyMenu) o).getTitle());
        android.support.v7.widget.RecyclerView lrv = (android.support.v7.widget.RecyclerView) lf.getView().findViewById(R.id.recyclerView);
        System.out.println("LRV h=" + lrv.getHeight() + " children=" + lrv.getChildCount() + " count=" + lrv.getAdapter().getItemCount() + " shown=" + lrv.isShown() + " vis=" + lrv.getVisibility() + " adapterSame=" + lrv.getAdapter());
        for (int q = 0; q < lrv.getChildCount(); q++) System.out.println("  CH " + lrv.getChildAt(q) + " " + all(lrv.getChildAt(q)));
        java.lang.reflect.Field cm = lf.getClass().getDeclaredField("currentMenu"); cm.setAccessible(true); System.out.println("CUR " + cm.get(lf));
        System.out.println("FS " + de.galsator.stappy.content.favoriten.FavouriteStorage.sharedInstance().getFavoriteCategoryItems(main).size());
        AppDriver.tap(AppDriver.find(main.findViewById(R.id.left_drawer_content), "Stadtinfos"));
        AppDriver.idle(500);
        System.out.println("LEFT2: " + all(left2));
        tapc(AppDriver.find(left2, "Rathaus Lindenbrück"));
        System.out.println("FAVNEXT " + next());
        longPress(AppDriver.find(left2, "Rathaus Lindenbrück"));
        android.app.Dialog dlg = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("DIALOG " + all(dlg.getWindow().getDecorView()));
        AppDriver.tap(AppDriver.find(dlg.getWindow().getDecorView(), "Entfernen"));
        System.out.println("LEFT2: " + all(left2));
        System.out.println("LEFT: " + all(main.findViewById(R.id.left_drawer)));
    }
}
