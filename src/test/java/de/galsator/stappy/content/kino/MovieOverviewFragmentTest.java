/*
 * Checks the film grid of "Kino" > "Filme" and the request it sends: the device position, the
 * chosen genres and the age label. The first test sets a position and then changes the genre and
 * age filter by tapping "Filter anwenden". The second grants location through the permission
 * dialog and shows that a filter matching nothing empties the grid. It also shows that closing the
 * panel with its settings button applies the filter as well.
 */
package de.galsator.stappy.content.kino;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import de.galsator.stappy.AppDriver;
import de.galsator.stappy.R;
import de.galsator.stappy.core.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The films near the user, filtered by genre and age rating ("Kino" > "Filme"). */
@RunWith(RobolectricTestRunner.class)
public class MovieOverviewFragmentTest {

    @After
    public void endProcess() throws Exception {
        AppDriver.endProcess();
    }

    @Test
    public void filmsNearTheUserFilteredByGenreAndAge() throws Exception {
        MainActivity main = AppDriver.launchAndDismissHint();
        // The position is set before the screen opens so the first request carries it.
        AppDriver.placeDeviceAt(51.9440, 8.8700);
        AppDriver.openFromLeftMenu(main, "Kino", "Filme");
        View root = main.getWindow().getDecorView();
        // The slider starts at FSK 0: only the children's film.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(root).contains("KinderAbenteuer"), 10000));
        assertFalse(AppDriver.texts(root).contains("Drama"));
        List<String> requests = KinoDriver.kinoRequests();
        // The request shows the coordinates shortened, 8.8700 as 8.87 and 51.9440 as 51.944, with
        // no genres and fsk=0.
        assertTrue(requests.get(requests.size() - 1).contains("lng=8.87&lat=51.944&genres=&fsk=0"));

        AppDriver.tap(main.findViewById(R.id.settingButton));
        AppDriver.tap(AppDriver.find(root, "Drama"));
        AppDriver.tap(AppDriver.find(root, "Action"));
        // Choosing FSK 16 lets films rated 12 and 16 through, as the labels below show.
        AppDriver.tap(AppDriver.find(root, "FSK 16"));
        AppDriver.tap(AppDriver.find(root, "Filter anwenden"));
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(root).contains("Action"), 10000));
        List<String> texts = AppDriver.texts(root);
        assertTrue(texts.contains("Drama"));
        assertTrue(texts.contains("FSK 12"));
        assertTrue(texts.contains("FSK 16"));
        assertFalse(texts.contains("KinderAbenteuer"));
        // Drama and Action at FSK 16 match exactly two films, and the children's film is no longer
        // listed.
        assertEquals(2, ((android.support.v7.widget.RecyclerView) main.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void aFilterWithoutMatchesEmptiesTheGridAndClosingTheSettingsApplies() throws Exception {
        MainActivity main = KinoDriver.openKino("Filme");
        KinoDriver.allowLocation(main);
        View root = main.getWindow().getDecorView();
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(root).contains("KinderAbenteuer"), 10000));

        // No drama is free for all ages; the settings button closes the panel and applies the filter.
        AppDriver.tap(main.findViewById(R.id.settingButton));
        AppDriver.tap(AppDriver.find(root, "Drama"));
        // A second tap on the settings button closes the panel and applies the Drama filter
        // without "Filter anwenden".
        AppDriver.tap(main.findViewById(R.id.settingButton));
        assertEquals(View.GONE, main.findViewById(R.id.settingLayout).getVisibility());
        assertTrue(AppDriver.waitFor(() -> !AppDriver.texts(root).contains("KinderAbenteuer"), 10000));
        // No drama is rated FSK 0, so the grid has no entries at all.
        assertEquals(0, ((android.support.v7.widget.RecyclerView) main.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
