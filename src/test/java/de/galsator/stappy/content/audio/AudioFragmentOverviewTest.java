/*
 * Robolectric test of the podcast list: episodes play, pause and seek, and starting one pauses the
 * other. Before the launch, ShadowMediaPlayer gets a provider that records each data source and
 * reports a 12000 ms duration, so players prepare without real media. row climbs from a shown text
 * to its row in the list. player reads the adapter's private mEntries by reflection to reach the
 * StappyAudio at that row's position and its MediaPlayer.
 */
package de.galsator.stappy.content.audio;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import de.galsator.stappy.AppDriver;
import de.galsator.stappy.R;
import de.galsator.stappy.content.ContentDriver;
import de.galsator.stappy.core.activity.DetailDriver;
import de.galsator.stappy.core.activity.MainActivity;
import de.galsator.stappy.core.adapters.StappyCoreTableAdapter;
import de.galsator.stappy.core.navigation.MenuDriver;
import de.galsator.stappy.server.StappyServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AudioFragmentOverviewTest {

    @After
    public void endProcess() throws Exception {
        AppDriver.endProcess();
    }

    /** The row of the list that shows the text. */
    private static View row(RecyclerView list, String text) throws Exception {
        // Climbs until the parent is the RecyclerView itself, so the result is a direct child, as
        // getChildAdapterPosition needs.
        View view = DetailDriver.waitForText(list, text);
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The player of the episode in the row, as the list holds it. */
    private static MediaPlayer player(RecyclerView list, View row) throws Exception {
        Field entries = StappyCoreTableAdapter.class.getDeclaredField("mEntries");
        entries.setAccessible(true);
        // The row's adapter position, not its index among the visible children, picks the entry.
        return ((StappyAudio) ((List<?>) entries.get(list.getAdapter())).get(list.getChildAdapterPosition(row))).getMediaPlayer();
    }

    @Test
    public void episodesPlayPauseAndSeekAndPlayingAnotherOnePausesTheFirst() throws Exception {
        // The episodes the server offers, as the media framework would find them: 12 s each.
        List<DataSource> sources = new ArrayList<>();
        // Set before the launch, so it sees the data source of every player the app prepares after
        // it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sources.add(source);
            return new ShadowMediaPlayer.MediaInfo(12000, 0);
        });
        MainActivity main = AppDriver.launchAndDismissHint();
        RecyclerView list = ContentDriver.open(main, "Podcast");
        View first = row(list, "Podcast: 100 Jahre Stadtbad");
        View second = row(list, "Podcast: Vereinsleben in Eichenhain");
        // One of the players must have been pointed at folge12.wav on the test server's base URL.
        assertTrue(sources.contains(DataSource.toDataSource(StappyServer.getBaseUrl() + "/audio/folge12.wav")));

        MenuDriver.click(first.findViewById(R.id.playButton));
        assertTrue(player(list, first).isPlaying());
        // Playing the second episode must pause the first, and a second click on the same button
        // pauses the second.
        MenuDriver.click(second.findViewById(R.id.playButton));
        assertFalse(player(list, first).isPlaying());
        assertTrue(player(list, second).isPlaying());
        MenuDriver.click(second.findViewById(R.id.playButton));
        assertFalse(player(list, second).isPlaying());

        // A touch in the middle of the time line goes to the middle of the episode.
        View timeline = second.findViewById(R.id.timeline);
        // The timeline is drawn into a bitmap of its own width and height before it is touched.
        timeline.draw(new Canvas(Bitmap.createBitmap(timeline.getWidth(), timeline.getHeight(), Bitmap.Config.ARGB_8888)));
        long now = SystemClock.uptimeMillis();
        // A tap at half the width must seek to half of the 12000 ms duration, so 6000.
        timeline.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, timeline.getWidth() / 2f, timeline.getHeight() / 2f, 0));
        timeline.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, timeline.getWidth() / 2f, timeline.getHeight() / 2f, 0));
        AppDriver.idle(300);
        assertEquals(6000, player(list, second).getCurrentPosition());
    }
}
