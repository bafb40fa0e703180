package de.galsator.stappy.core.navigation;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import de.galsator.stappy.AppDriver;
import de.galsator.stappy.R;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.navigation.menu.MenuRegistry;
import de.galsator.stappy.core.objects.StappyMenu;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the menu and navigation tests do as a user beyond AppDriver: the drawers, plain taps and
 * the back button.
 * Drawers slide while the window is drawn, so settle() draws frames as the screen would.
 */
public final class MenuDriver {

    private MenuDriver() {
    }

    /** Draws the window frame by frame for a second, so that slides and fades finish. */
    public static void settle(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 40; i++) {
            root.draw(new Canvas(frame));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        AppDriver.idle(100);
    }

    /** Taps the menu button in the toolbar. */
    public static void openLeftMenu(MainActivity main) throws Exception {
        firstImageButton(main.findViewById(R.id.toolbar)).performClick();
        settle(main);
    }

    /** Opens the settings from the left menu, once the start page has its content. */
    public static void openSettings(MainActivity main) throws Exception {
        AppDriver.waitFor(() -> shows(main, "Mittagstisch"), 10000);
        openLeftMenu(main);
        click(AppDriver.find(main.findViewById(R.id.left_drawer), "Einstellungen"));
    }

    public static void back(MainActivity main) throws Exception {
        main.onBackPressed();
        settle(main);
    }

    /** Taps a view that is no list row: the first clickable view from it upwards. */
    public static void click(View view) throws Exception {
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppDriver.idle(300);
        if (view.getContext() instanceof Activity) {
            settle((Activity) view.getContext());
        }
    }

    /**
     * Taps the entry with the caption in the left menu or its sub-menus, scrolling the lists as a
     * user does until it shows.
     */
    public static void tapInLeftMenu(MainActivity main, String caption) throws Exception {
        tapInDrawer(main, R.id.left_drawer, caption);
    }

    /** Taps the entry with the caption in the right menu, scrolling it as a user does. */
    public static void tapInRightMenu(MainActivity main, String caption) throws Exception {
        tapInDrawer(main, R.id.right_drawer, caption);
    }

    private static void tapInDrawer(MainActivity main, int drawerId, String caption) throws Exception {
        View drawer = main.findViewById(drawerId);
        for (int i = 0; i < 20 && AppDriver.find(drawer, caption) == null; i++) {
            scrollDown(drawer);
            settle(main);
        }
        if (AppDriver.find(drawer, caption) == null) {
            throw new AssertionError("No menu entry " + caption);
        }
        AppDriver.tap(AppDriver.find(drawer, caption));
        AppDriver.idle(1000);
        settle(main);
    }

    /**
     * Taps the settings entry with the caption in the narrow icon column that the left menu
     * becomes while the settings are open (its rows show only the entry's icon).
     */
    public static void tapSettingsIcon(MainActivity main, String caption) throws Exception {
        List<StappyMenu> items = MenuRegistry.sharedInstance().getMainMenuSettingItems();
        int position = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getTitle().equals(caption)) {
                position = i;
            }
        }
        RecyclerView list = main.findViewById(R.id.left_drawer_content).findViewById(R.id.recyclerView);
        list.scrollToPosition(position);
        settle(main);
        AppDriver.tap(list.findViewHolderForAdapterPosition(position).itemView);
        AppDriver.idle(1000);
        settle(main);
    }

    private static void scrollDown(View view) {
        if (view instanceof RecyclerView && view.isShown() && view.canScrollVertically(1)) {
            ((RecyclerView) view).scrollBy(0, view.getHeight() / 2);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scrollDown(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    public static boolean isOpen(MainActivity main, int gravity) {
        return ((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(gravity);
    }

    public static boolean isLeftOpen(MainActivity main) {
        return isOpen(main, GravityCompat.START);
    }

    /** Whether the text is shown on screen (in a visible view). */
    public static boolean shows(Activity activity, String text) {
        return AppDriver.texts(activity.getWindow().getDecorView()).contains(text);
    }

    /** Taps the shown view with the text. */
    public static void tapShown(Activity activity, String text) throws Exception {
        View view = findShown(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("Not on screen: " + text);
        }
        click(view);
    }

    /** The first TextView below the view that is shown on screen with the text, or null. */
    public static TextView findShown(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findShown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static String title(MainActivity main) {
        return main.getToolbarTitle().getText().toString();
    }

    private static ImageButton firstImageButton(View view) {
        if (view instanceof ImageButton) {
            return (ImageButton) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ImageButton found = firstImageButton(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
