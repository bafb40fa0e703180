/*
 * Binds one StappyAudio to an audio row and keeps the row, its player and the fragment's
 * one-second tick in step. bind fills the texts, starts asynchronous preparation and wires the
 * prepared, completion and click listeners; the prepared callback sizes the timeline from the
 * duration. Starting playback first stops all other rows through the fragment and then registers
 * this binder, so update moves the timeline each second. Pausing, stopping or completing
 * unregisters it. Timeline taps come back through setCurrentSecond and seek the player.
 */
package de.galsator.stappy.content.audio.viewholder;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;

import de.galsator.stappy.Logger;
import de.galsator.stappy.content.audio.AudioFragmentOverview;
import de.galsator.stappy.content.audio.ITimelineClickListener;
import de.galsator.stappy.content.audio.StappyAudio;
import de.galsator.stappy.core.activity.AbstractSmartFragment;
import de.galsator.stappy.core.activity.IFragmentUpdateListener;
import de.galsator.stappy.core.binders.IViewHolderBinder;
import de.galsator.stappy.core.objects.IStappyContentItem;
import de.galsator.stappy.core.view.CoreTableViewHolder;
import de.galsator.stappylibrary.utils.DateHelper;

public class AudioViewHolderBinder implements IViewHolderBinder, IFragmentUpdateListener, ITimelineClickListener {
    private final static String TAG = AudioViewHolderBinder.class.getSimpleName();

    /**
     * Set by bind; update, stop and setCurrentSecond use whatever row and item the last bind
     * stored.
     */
    private StappyAudio audioItem;
    private AudioFragmentOverview mFragment;
    private AudioViewHolder audioViewHolder;

    @Override
    public void bind(Context context, CoreTableViewHolder viewHolder, IStappyContentItem item, AbstractSmartFragment fragment, int position) {
        audioViewHolder = (AudioViewHolder) viewHolder;
        mFragment = (AudioFragmentOverview) fragment;
        audioItem = (StappyAudio) item;

        audioViewHolder.headline.setText(audioItem.getTitle());
        audioViewHolder.title.setText(DateHelper.getDateStringLong(audioItem.getTimestamp()));
        audioViewHolder.timeline.setListener(this);

        try {
            audioItem.getMediaPlayer().prepareAsync();
        } catch (IllegalStateException e) {
            // The player was already prepared or is preparing from an earlier bind.
            Logger.getLogger().v(TAG, "Player not prepared again: " + e.getMessage());
        }
        audioItem.getMediaPlayer().setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Integer division drops the fraction: 125400 ms becomes 125 seconds, and anything
                // under one second gives 0 and hides the timeline.
                float totalSeconds = audioItem.getMediaPlayer().getDuration() / 1000;
                if (totalSeconds > 0) {
                    audioViewHolder.timeline.setTotalSeconds(totalSeconds);
                } else {
                    audioViewHolder.timeline.setVisibility(View.GONE);
                }
            }
        });

        audioItem.getMediaPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Finished audio leaves the tick so update no longer runs for it.
                mFragment.removeUpdateListener(AudioViewHolderBinder.this);
                audioViewHolder.playButton.setPlaying(false);
            }
        });

        audioViewHolder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (audioItem.getMediaPlayer().isPlaying()) {
                    audioItem.getMediaPlayer().pause();
                    mFragment.removeUpdateListener(AudioViewHolderBinder.this);
                } else {
                    // Other registered rows are paused before this one starts.
                    mFragment.stopAllAudio();
                    audioItem.getMediaPlayer().start();
                    mFragment.addUpdateListener(AudioViewHolderBinder.this);
                }
                // Reads the player state back rather than assuming the toggle took effect.
                audioViewHolder.playButton.setPlaying(audioItem.getMediaPlayer().isPlaying());
            }
        });
    }

    @Override
    public void update() {
        Logger.getLogger().v(TAG, "Duration: " + audioItem.getMediaPlayer().getDuration());
        // Position is cut to whole seconds: 83950 ms moves the timeline to 83.
        audioViewHolder.timeline.setCurrentSecond(audioItem.getMediaPlayer().getCurrentPosition() / 1000);
    }

    @Override
    public void stop() {
        // A player that is not playing is left alone, so stop does nothing for idle rows.
        if (audioItem.getMediaPlayer().isPlaying()) {
            audioItem.getMediaPlayer().pause();
            mFragment.removeUpdateListener(this);
            audioViewHolder.playButton.setPlaying(false);
        }
    }

    @Override
    public void setCurrentSecond(float second) {
        // The cast applies before the multiply: 12.7 becomes 12 and seeks to 12000 ms.
        int currentMillisecond = (int) second * 1000;
        audioItem.getMediaPlayer().seekTo(currentMillisecond);
    }
}
