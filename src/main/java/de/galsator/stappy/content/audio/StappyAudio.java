package de.galsator.stappy.content.audio;

import android.media.MediaPlayer;

import de.galsator.stappy.Logger;
import de.galsator.stappy.core.objects.IStappyContentItem;

import java.io.IOException;

/**
 * One audio row: the title and time (seconds) of the blog entry it comes from, and a player that
 * already has the entry's audio url as data source, so the row only needs to prepare it.
 */
public class StappyAudio implements IStappyContentItem {

    private static final String TAG = StappyAudio.class.getSimpleName();

    private String title;
    private long timestamp;
    private String cellType = "audio";
    /**
     * Not serializable, so it is not carried along when the item is.
     */
    private transient MediaPlayer mediaPlayer;

    public StappyAudio(String title, String url, long timestamp) {
        this.title = title;
        this.timestamp = timestamp;
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(url);
        } catch (IOException e) {
            Logger.getLogger().e(TAG, "setDataSource failed for " + url, e);
        }
    }

    public String getTitle() {
        return title;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    @Override
    public String getCellType() {
        return cellType;
    }

    @Override
    public void setCellType(String cellType) {
        this.cellType = cellType;
    }

    @Override
    public long getCategoryId() {
        return 0;
    }
}
