package de.galsator.stappy.content;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import de.galsator.stappy.AppDriver;
import de.galsator.stappy.R;
import de.galsator.stappy.core.activity.DetailDriver;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.utils.CommonHelper;
import de.galsator.stappy.core.utils.stickyheaders.StickyRecyclerHeadersAdapter;
import de.galsator.stappy.core.utils.stickyheaders.StickyRecyclerHeadersDecoration;
import de.galsator.stappy.server.StappyServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps of the content-list tests on top of AppDriver. */
public final class ContentDriver {

    private ContentDriver() {
    }

    /** Opens the left-menu entry, scrolling the menu to it as a finger would, and closes the one-time hints. */
    public static RecyclerView open(MainActivity main, String caption) throws Exception {
        RecyclerView menu = firstList(main.findViewById(R.id.left_drawer_content));
        for (int i = 0; AppDriver.find(menu, caption) == null && i < menu.getAdapter().getItemCount(); i++) {
            menu.scrollToPosition(i);
            AppDriver.idle(20);
        }
        AppDriver.openFromLeftMenu(main, caption);
        DetailDriver.closeHints(main);
        return list(main);
    }

    /** Taps the exclusive offer in the list and answers the contract-number question with the number. */
    public static void openExclusiveOffer(RecyclerView list, String number) throws Exception {
        AppDriver.tap(scrollTo(list, "Zwei Pizzen zum Preis von einer"));
        Dialog question = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.texts(question.getWindow().getDecorView()).contains("Exklusive Angebote"));
        AppDriver.editText(question.getWindow().getDecorView()).setText(number);
        ((AlertDialog) question).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle(300);
    }

    /** Taps the view twice in quick succession. */
    public static void doubleTap(View view) throws Exception {
        AppDriver.press(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        AppDriver.tap(view);
    }

    /** The list of the screen in the main area. */
    public static RecyclerView list(Activity main) {
        return firstList(main.findViewById(R.id.fragment_container_main));
    }

    /** The first RecyclerView below root, or null. */
    public static RecyclerView firstList(View root) {
        if (root instanceof RecyclerView) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = firstList(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Scrolls the list down as a finger would until it shows the text, and returns its view. */
    public static TextView scrollTo(RecyclerView list, String text) throws Exception {
        // Pages asked for on the way come in and lay the list out anew, so a second pass starts
        // at the top again.
        for (int pass = 0; pass < 2; pass++) {
            list.scrollToPosition(0);
            AppDriver.idle(300);
            for (int i = 0; i < 40 && AppDriver.find(list, text) == null; i++) {
                list.scrollBy(0, list.getHeight() / 3);
                AppDriver.idle(50);
            }
            AppDriver.idle(500);
            if (AppDriver.find(list, text) != null) {
                break;
            }
        }
        return DetailDriver.waitForText(list, text);
    }

    /** The texts of the sticky header above the row that holds the view. */
    public static List<String> header(RecyclerView list, View view) {
        View header = headerView(list, view);
        return header == null ? new ArrayList<>() : AppDriver.texts(header);
    }

    /** The sticky header above the row that holds the view, or null if the view is in no row of the list. */
    public static View headerView(RecyclerView list, View view) {
        while (view.getParent() != list) {
            if (!(view.getParent() instanceof View)) {
                return null;
            }
            view = (View) view.getParent();
        }
        StickyRecyclerHeadersDecoration headers = (StickyRecyclerHeadersDecoration) list.getItemDecorationAt(0);
        return headers.getHeaderView(list, list.getChildAdapterPosition(view));
    }

    /** The x of a sticky header's map button, at the right edge. */
    public static int mapX(View view) {
        return CommonHelper.getScreenWidth() - (int) view.getResources().getDimension(R.dimen.header_map_button_bounds) / 2;
    }

    /**
     * Taps the sticky header above the row that holds the view, at x pixels from the left, once the
     * list has been drawn (the headers are drawn over the list).
     */
    public static void tapHeader(RecyclerView list, View view, int x) throws Exception {
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        int position = list.getChildAdapterPosition(view);
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
        StickyRecyclerHeadersDecoration headers = (StickyRecyclerHeadersDecoration) list.getItemDecorationAt(0);
        StickyRecyclerHeadersAdapter adapter = (StickyRecyclerHeadersAdapter) list.getAdapter();
        int y = 0;
        while (y < list.getHeight() && (headers.findHeaderPositionUnder(x, y) == -1
                || adapter.getHeaderId(headers.findHeaderPositionUnder(x, y)) != adapter.getHeaderId(position))) {
            y++;
        }
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        AppDriver.idle(300);
    }

    /** Pulls the screen's list down, as a finger does to refresh it. */
    public static void pullToRefresh(Activity main) throws Exception {
        View layout = list(main);
        while (!(layout instanceof SwipeRefreshLayout)) {
            layout = (View) layout.getParent();
        }
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout) layout).setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        AppDriver.idle(300);
    }

    /** The requests the local server received whose path and query contain all the parts. */
    public static List<String> requests(String... parts) {
        List<String> found = new ArrayList<>();
        for (String request : StappyServer.getRequests()) {
            boolean all = true;
            for (String part : parts) {
                all &= request.contains(part);
            }
            if (all) {
                found.add(request);
            }
        }
        return found;
    }
}
