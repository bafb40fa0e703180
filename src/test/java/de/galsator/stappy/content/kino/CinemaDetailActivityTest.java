/*
 * Opens the cinema "Lichtspielhaus am Markt" from "Kino" > "Kinos" and drives its day picker. It
 * checks which of three known films and which show times appear on a Monday and on a Saturday, and
 * what date the last cinema request carried. A pick 8 days ahead must be refused with a dialog, no
 * new request and no change on screen. openMarketCinema is the shared setup and waits until the
 * screen has loaded; titlesShown narrows the screen's texts to known film titles.
 */
package de.galsator.stappy.content.kino;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import de.galsator.stappy.AppDriver;
import de.galsator.stappy.R;
import de.galsator.stappy.core.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A cinema's films on the chosen day (opened from "Kino" > "Kinos"). */
@RunWith(RobolectricTestRunner.class)
public class CinemaDetailActivityTest {

    /**
     * The order matters: titlesShown keeps the screen's order, so TITLES.subList(0, 1) stands for
     * exactly "Die Brücke am Fluss" shown alone.
     */
    private static final List<String> TITLES = Arrays.asList("Die Brücke am Fluss", "Kalle und der Zauberhut", "Midnight Laughs");

    @After
    public void endProcess() throws Exception {
        AppDriver.endProcess();
    }

    private static CinemaDetailActivity openMarketCinema() throws Exception {
        MainActivity main = KinoDriver.openKino("Kinos");
        // Waits up to 10000 ms for the cinema list to load before the cinema's name can be tapped.
        assertTrue(AppDriver.waitFor(() -> AppDriver.find(main.getWindow().getDecorView(), "Lichtspielhaus am Markt") != null, 10000));
        AppDriver.tap(AppDriver.find(main.getWindow().getDecorView(), "Lichtspielhaus am Markt"));
        // follow pauses the main screen and builds CinemaDetailActivity from the intent the tap
        // started.
        CinemaDetailActivity cinema = KinoDriver.follow(main, CinemaDetailActivity.class).get();
        View root = cinema.getWindow().getDecorView();
        // Returns only after a film title and the cinema's name are both on screen, so every test
        // starts from loaded data.
        assertTrue(AppDriver.waitFor(() -> AppDriver.find(root, "Die Brücke am Fluss") != null
                && AppDriver.find(root, "Lichtspielhaus am Markt") != null, 10000));
        return cinema;
    }

    /**
     * Keeps only the texts that are known film titles, in the order the screen lists them; a title
     * shown twice stays twice.
     */
    private static List<String> titlesShown(View root) {
        List<String> shown = AppDriver.texts(root);
        shown.retainAll(TITLES);
        return shown;
    }

    @Test
    public void filmsOfTheChosenDay() throws Exception {
        CinemaDetailActivity cinema = openMarketCinema();
        View root = cinema.getWindow().getDecorView();
        // Today's programme must include these two show times.
        assertTrue(AppDriver.texts(root).containsAll(Arrays.asList("17:30", "20:15")));

        // daysUntil counts forward to the next Monday, or 0 when today is Monday. For example, on
        // a Wednesday (DAY_OF_WEEK 4) it gives (2 - 4 + 7) % 7 = 5.
        KinoDriver.pickDay(cinema, KinoDriver.daysUntil(Calendar.MONDAY));
        assertTrue(AppDriver.waitFor(() -> titlesShown(root).equals(TITLES.subList(0, 1)), 10000));
        // The date label of the picked day starts with the weekday abbreviation "Mo.".
        assertTrue(((android.widget.TextView) cinema.findViewById(R.id.dateText)).getText().toString().startsWith("Mo."));

        int saturday = KinoDriver.daysUntil(Calendar.SATURDAY);
        KinoDriver.pickDay(cinema, saturday);
        // On Saturday all three films are listed, together with their times 14:00 and 22:30.
        assertTrue(AppDriver.waitFor(() -> titlesShown(root).size() == 3, 10000));
        assertTrue(AppDriver.texts(root).containsAll(Arrays.asList("14:00", "22:30")));
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, saturday);
        List<String> requests = KinoDriver.kinoRequests();
        // The last cinema request must carry the cinema id c1 and the Saturday's date, formatted
        // with dots, for example 2024.06.15. The date comes from the same clock that daysUntil
        // used.
        assertTrue(requests.get(requests.size() - 1).endsWith("id=c1&date=" + new SimpleDateFormat("yyyy.MM.dd").format(day.getTime())));
    }

    @Test
    public void aDayBeyondTheWeekIsRefused() throws Exception {
        CinemaDetailActivity cinema = openMarketCinema();
        View root = cinema.getWindow().getDecorView();
        // The request count is recorded before the pick so the test can show that the refused day
        // sends nothing.
        int requests = KinoDriver.kinoRequests().size();
        String today = ((android.widget.TextView) cinema.findViewById(R.id.dateText)).getText().toString();

        // A value of 8 is past the week the picker allows; the screen must show the dialog and
        // keep today's date and films.
        KinoDriver.pickDay(cinema, 8);
        assertEquals("In dieser Woche gibt es keine Vorstellungen.", KinoDriver.dialogMessage());
        assertEquals(requests, KinoDriver.kinoRequests().size());
        assertEquals(today, ((android.widget.TextView) cinema.findViewById(R.id.dateText)).getText().toString());
        assertFalse(titlesShown(root).isEmpty());
    }
}
