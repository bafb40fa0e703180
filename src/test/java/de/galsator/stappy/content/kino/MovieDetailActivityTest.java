package de.galsator.stappy.content.kino;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import de.galsator.stappy.AppDriver;
import de.galsator.stappy.R;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.activity.VideoActivity;
import de.galsator.stappy.server.StappyServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: a film's texts, poster, cinemas on the chosen day and trailer (a poster of "Kino" > "Filme"). */
@RunWith(RobolectricTestRunner.class)
public class MovieDetailActivityTest {

    @After
    public void endProcess() throws Exception {
        AppDriver.endProcess();
    }

    /** Opens the films, sets the age slider to the label and taps the poster of the genre. */
    private static MovieDetailActivity openFilm(String fsk, String genre) throws Exception {
        MainActivity main = KinoDriver.openKino("Filme");
        KinoDriver.allowLocation(main);
        View root = main.getWindow().getDecorView();
        AppDriver.tap(main.findViewById(R.id.settingButton));
        AppDriver.tap(AppDriver.find(root, fsk));
        AppDriver.tap(AppDriver.find(root, "Filter anwenden"));
        assertTrue(AppDriver.waitFor(() -> AppDriver.find(root, genre) != null, 10000));
        AppDriver.tap(AppDriver.find(root, genre));
        return KinoDriver.follow(main, MovieDetailActivity.class).get();
    }

    @Test
    public void textsPosterCinemasOfTheDayAndTrailer() throws Exception {
        MovieDetailActivity film = openFilm("FSK 0", "KinderAbenteuer");
        View root = film.getWindow().getDecorView();
        assertTrue(AppDriver.waitFor(() -> AppDriver.find(root, "Kinocenter Nordstadt") != null
                && ((ImageView) film.findViewById(R.id.featureImageView)).getDrawable() != null, 10000));
        assertTrue(AppDriver.texts(root).containsAll(Arrays.asList("Kalle und der Zauberhut", "KinderAbenteuer", "15:00")));
        assertEquals(View.GONE, film.findViewById(R.id.fskText).getVisibility());

        KinoDriver.pickDay(film, KinoDriver.daysUntil(Calendar.SATURDAY));
        assertTrue(AppDriver.waitFor(() -> AppDriver.find(root, "Lichtspielhaus am Markt") != null, 10000));
        assertTrue(AppDriver.texts(root).containsAll(Arrays.asList("Kinocenter Nordstadt", "14:00", "15:00")));

        View tabs = film.findViewById(R.id.customSwitch);
        KinoDriver.touchAt(tabs, tabs.getWidth() * 0.75f);
        assertEquals(View.VISIBLE, film.findViewById(R.id.detailLayout).getVisibility());
        assertEquals(View.GONE, film.findViewById(R.id.kinosLayout).getVisibility());
        List<String> texts = AppDriver.texts(film.findViewById(R.id.detailLayout));
        assertTrue(texts.containsAll(Arrays.asList("Ute Lang", "Finn Maurer,\nIda Sommer", "Österreich", "1 Std 24 min",
                StappyServer.getBaseUrl() + "/www.lindenbrueck.example/kino/f3",
                "Kalle findet einen Hut, der jeden Wunsch erfüllt – aber nur einmal am Tag.")));

        AppDriver.tap(film.findViewById(R.id.trailerView));
        VideoActivity video = KinoDriver.follow(film, VideoActivity.class).get();
        VideoView player = video.findViewById(R.id.trailerVideo);
        assertEquals(StappyServer.getBaseUrl() + "/videos/f3.mp4", shadowOf(player).getVideoPath());
    }

    @Test
    public void aDayWithoutShowsSaysSoAndListsNoCinema() throws Exception {
        MovieDetailActivity film = openFilm("FSK 6", "Komoedie");
        View root = film.getWindow().getDecorView();
        assertTrue(AppDriver.waitFor(() -> AppDriver.find(root, "Midnight Laughs") != null, 10000));
        KinoDriver.pickDay(film, KinoDriver.daysUntil(Calendar.SATURDAY));
        assertTrue(AppDriver.waitFor(() -> AppDriver.find(root, "22:30") != null, 10000));

        KinoDriver.pickDay(film, KinoDriver.daysUntil(Calendar.MONDAY));
        assertTrue(AppDriver.waitFor(() -> KinoDriver.dialogMessage() != null, 10000));
        assertEquals("Für diesen Tag gibt es keine Vorstellungen.", KinoDriver.dialogMessage());
        assertEquals(0, ((RecyclerView) film.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertFalse(AppDriver.texts(root).contains("Lichtspielhaus am Markt"));
        assertNull(AppDriver.find(root, "22:30"));
    }
}
