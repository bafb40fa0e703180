/*
 * Reaches a film's screen from "Kino" > "Filme" by allowing location, choosing an age label in the
 * filter panel and tapping the poster that shows the genre. The first test checks the texts, the
 * poster and the cinemas listed per day, then moves to the details tab and opens the trailer. The
 * second test holds back the film's detail response to show that a tap on the tab switch before
 * loading does no harm. The third checks the dialog and the empty list shown for a day without
 * shows.
 */
package de.galsator.stappy.content.kino;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import de.galsator.stappy.AppDriver;
import de.galsator.stappy.R;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.activity.VideoActivity;
import de.galsator.stappy.core.networking.ApiRequest;
import de.galsator.stappy.server.StappyServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A film's texts, poster, cinemas on the chosen day and trailer (a poster of "Kino" > "Filme"). */
@RunWith(RobolectricTestRunner.class)
public class MovieDetailActivityTest {

    @After
    public void endProcess() throws Exception {
        AppDriver.endProcess();
    }

    /** Opens the films, sets the age slider to the label and taps the poster of the genre. */
    private static MovieDetailActivity openFilm(String fsk, String genre) throws Exception {
        // follow pauses the main screen and builds the film's activity from the intent the poster
        // tap started.
        return KinoDriver.follow(tapFilm(fsk, genre), MovieDetailActivity.class).get();
    }

    private static MainActivity tapFilm(String fsk, String genre) throws Exception {
        MainActivity main = KinoDriver.openKino("Filme");
        // The location permission must be granted before the film grid loads.
        KinoDriver.allowLocation(main);
        View root = main.getWindow().getDecorView();
        AppDriver.tap(main.findViewById(R.id.settingButton));
        AppDriver.tap(AppDriver.find(root, fsk));
        AppDriver.tap(AppDriver.find(root, "Filter anwenden"));
        // Taps the first view showing the genre's text once the filtered grid has it.
        assertTrue(AppDriver.waitFor(() -> AppDriver.find(root, genre) != null, 10000));
        AppDriver.tap(AppDriver.find(root, genre));
        return main;
    }

    @Test
    public void textsPosterCinemasOfTheDayAndTrailer() throws Exception {
        MovieDetailActivity film = openFilm("FSK 0", "KinderAbenteuer");
        View root = film.getWindow().getDecorView();
        assertTrue(AppDriver.waitFor(() -> AppDriver.find(root, "Kinocenter Nordstadt") != null
                && ((ImageView) film.findViewById(R.id.featureImageView)).getDrawable() != null, 10000));
        assertTrue(AppDriver.texts(root).containsAll(Arrays.asList("Kalle und der Zauberhut", "KinderAbenteuer", "15:00")));
        // The age label field stays hidden for this FSK 0 film.
        assertEquals(View.GONE, film.findViewById(R.id.fskText).getVisibility());

        KinoDriver.pickDay(film, KinoDriver.daysUntil(Calendar.SATURDAY));
        assertTrue(AppDriver.waitFor(() -> AppDriver.find(root, "Lichtspielhaus am Markt") != null, 10000));
        // On Saturday "Lichtspielhaus am Markt" is added while the Nordstadt cinema stays, with
        // both 14:00 and 15:00 listed.
        assertTrue(AppDriver.texts(root).containsAll(Arrays.asList("Kinocenter Nordstadt", "14:00", "15:00")));

        View tabs = film.findViewById(R.id.customSwitch);
        // A touch lifted at 75% of the width lands in the switch's right half, which shows the
        // details tab and hides the cinema list.
        KinoDriver.touchAt(tabs, tabs.getWidth() * 0.75f);
        assertEquals(View.VISIBLE, film.findViewById(R.id.detailLayout).getVisibility());
        assertEquals(View.GONE, film.findViewById(R.id.kinosLayout).getVisibility());
        List<String> texts = AppDriver.texts(film.findViewById(R.id.detailLayout));
        // The expected web link is built from StappyServer's base URL, so it matches whatever port
        // that server runs on.
        assertTrue(texts.containsAll(Arrays.asList("Ute Lang", "Finn Maurer,\nIda Sommer", "Österreich", "1 Std 24 min",
                StappyServer.getBaseUrl() + "/www.lindenbrueck.example/kino/f3",
                "Kalle findet einen Hut, der jeden Wunsch erfüllt – aber nur einmal am Tag.")));

        AppDriver.tap(film.findViewById(R.id.trailerView));
        VideoActivity video = KinoDriver.follow(film, VideoActivity.class).get();
        VideoView player = video.findViewById(R.id.trailerVideo);
        // The trailer activity plays the video path built from the same base URL.
        assertEquals(StappyServer.getBaseUrl() + "/videos/f3.mp4", shadowOf(player).getVideoPath());
    }

    @Test
    public void theSwitchTakesATapBeforeTheFilmHasLoaded() throws Exception {
        MainActivity main = tapFilm("FSK 0", "KinderAbenteuer");
        // The activity is built here by hand rather than through follow, so holdFilmDetails can be
        // installed first; the main screen is paused as follow would pause it.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        CompletableFuture<Void> slowNetwork = holdFilmDetails();
        MovieDetailActivity film = Robolectric.buildActivity(MovieDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        View root = film.getWindow().getDecorView();
        // While the response is held, the film's title is not on screen yet.
        assertNull(AppDriver.find(root, "Kalle und der Zauberhut"));
        View tabs = film.findViewById(R.id.customSwitch);
        KinoDriver.touchAt(tabs, tabs.getWidth() * 0.75f);
        // Releasing the response after the tap must still let the title load.
        slowNetwork.complete(null);
        assertTrue(AppDriver.waitFor(() -> AppDriver.find(root, "Kalle und der Zauberhut") != null, 10000));
    }

    /** Holds the answers to the film detail requests back until it completes, as a slow network would. */
    private static CompletableFuture<Void> holdFilmDetails() {
        // The future completes on its own after 10 seconds, so a test that never releases it
        // cannot block for longer than that.
        CompletableFuture<Void> open = new CompletableFuture<Void>().completeOnTimeout(null, 10, TimeUnit.SECONDS);
        OkHttpClient client = ReflectionHelpers.getField(ApiRequest.getInstance(), "mClient");
        // Replaces ApiRequest's client by reflection with a copy that adds one interceptor. The
        // interceptor blocks only requests whose path ends in "/kino/film" until the future
        // completes; all other requests pass through unchanged.
        ReflectionHelpers.setField(ApiRequest.getInstance(), "mClient", client.newBuilder().addInterceptor(chain -> {
            if (chain.request().url().encodedPath().endsWith("/kino/film")) {
                open.join();
            }
            return chain.proceed(chain.request());
        }).build());
        return open;
    }

    @Test
    public void aDayWithoutShowsSaysSoAndListsNoCinema() throws Exception {
        MovieDetailActivity film = openFilm("FSK 6", "Komoedie");
        View root = film.getWindow().getDecorView();
        assertTrue(AppDriver.waitFor(() -> AppDriver.find(root, "Midnight Laughs") != null, 10000));
        KinoDriver.pickDay(film, KinoDriver.daysUntil(Calendar.SATURDAY));
        // The Saturday show at 22:30 proves that the film loaded its cinemas before the empty day
        // is picked.
        assertTrue(AppDriver.waitFor(() -> AppDriver.find(root, "22:30") != null, 10000));

        KinoDriver.pickDay(film, KinoDriver.daysUntil(Calendar.MONDAY));
        assertTrue(AppDriver.waitFor(() -> KinoDriver.dialogMessage() != null, 10000));
        assertEquals("Für diesen Tag gibt es keine Vorstellungen.", KinoDriver.dialogMessage());
        // On Monday the dialog appears, and the list, the cinema name and the earlier time are all
        // gone.
        assertEquals(0, ((RecyclerView) film.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertFalse(AppDriver.texts(root).contains("Lichtspielhaus am Markt"));
        assertNull(AppDriver.find(root, "22:30"));
    }
}
