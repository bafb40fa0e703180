/*
 * Adds and deletes favourite cinemas by opening a cinema's screen from the list and tapping its
 * first button, which switches the favourite on or off. The "Lieblingskinos" list is then read as
 * plain texts. The second test ends and restarts the process between steps, to check that
 * favourites persist and that changes made after a restart are kept even though the list was not
 * opened first.
 */
package de.galsator.stappy.content.kino;

import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import de.galsator.stappy.AppDriver;
import de.galsator.stappy.R;
import de.galsator.stappy.core.activity.MainActivity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Favourite cinemas, added and deleted on a cinema's screen, listed in "Kino" > "Lieblingskinos". */
@RunWith(RobolectricTestRunner.class)
public class KinoFavoriteListFragmentTest {

    @After
    public void endProcess() throws Exception {
        AppDriver.endProcess();
    }

    /** Opens the cinema from the list on screen, taps its favourite button and goes back. */
    private static void tapFavourite(MainActivity main, String cinema) throws Exception {
        View root = main.getWindow().getDecorView();
        // The name must be on screen (in the cinema list or in the favourites list) before it can
        // be tapped.
        assertTrue(AppDriver.waitFor(() -> AppDriver.find(root, cinema) != null, 10000));
        AppDriver.tap(AppDriver.find(root, cinema));
        ActivityController<CinemaDetailActivity> detail = KinoDriver.follow(main, CinemaDetailActivity.class);
        ViewGroup buttons = detail.get().findViewById(R.id.detailButtonLayout);
        // Waits until the detail's title shows this cinema, so the button below acts on the loaded
        // cinema.
        assertTrue(AppDriver.waitFor(() -> AppDriver.find(detail.get().findViewById(R.id.titleText), cinema) != null, 10000));
        // The same first button adds the cinema on one tap and removes it on the next.
        AppDriver.tap(buttons.getChildAt(0));
        // Finishes the detail and resumes the main screen as the back key would, so the list below
        // can be read again.
        KinoDriver.back(detail, main);
    }

    private static List<String> favourites(MainActivity main) throws Exception {
        AppDriver.openFromLeftMenu(main, "Lieblingskinos");
        // Every text in the favourites list, in screen order: each cinema's name followed by its
        // other texts.
        return AppDriver.texts(main.findViewById(R.id.recyclerView));
    }

    @Test
    public void addListAndDelete() throws Exception {
        MainActivity main = KinoDriver.openKino("Kinos");
        tapFavourite(main, "Kinocenter Nordstadt");
        List<String> listed = favourites(main);
        assertTrue(listed.contains("Kinocenter Nordstadt"));
        // The text right after the name is the distance line, for example "1,2 km entfernt".
        assertTrue(listed.get(listed.indexOf("Kinocenter Nordstadt") + 1).endsWith("km entfernt"));
        assertFalse(listed.contains("Lichtspielhaus am Markt"));

        // The cinema is now tapped in the favourites list itself; this second tap removes it
        // again.
        tapFavourite(main, "Kinocenter Nordstadt");
        // After going back, the list already on screen is empty, and reopening it shows no entries
        // either.
        assertTrue(AppDriver.texts(main.findViewById(R.id.recyclerView)).isEmpty());
        assertTrue(favourites(main).isEmpty());
    }

    @Test
    public void favouritesOutliveTheProcess() throws Exception {
        tapFavourite(KinoDriver.openKino("Kinos"), "Lichtspielhaus am Markt");
        // Ends the process and runs Application.onCreate again, as a new start of the app would.
        KinoDriver.restartProcess();

        // After a restart, without opening the favourites: add one, delete the earlier one.
        MainActivity main = KinoDriver.openKino("Kinos");
        tapFavourite(main, "Kinocenter Nordstadt");
        tapFavourite(main, "Lichtspielhaus am Markt");
        KinoDriver.restartProcess();

        // After the second restart only the cinema added after the first restart is left.
        List<String> listed = favourites(KinoDriver.openKino("Kinos"));
        assertTrue(listed.contains("Kinocenter Nordstadt"));
        assertFalse(listed.contains("Lichtspielhaus am Markt"));
    }
}
