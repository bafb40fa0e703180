/*
 * An image view that shows the play icon after construction and swaps to the pause icon while
 * setPlaying(true) is in effect, keeping the flag alongside the icon.
 */
package de.galsator.stappy.core.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import de.galsator.stappy.R;

public class CustomPlayButton extends ImageView {
    private boolean playing;

    public CustomPlayButton(Context context) {
        super(context);
        init();
    }

    public CustomPlayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomPlayButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setImageResource(R.drawable.icon_content_audio_play);
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        // True shows the pause icon; false restores the play icon it starts with.
        if (playing) {
            setImageResource(R.drawable.icon_content_audio_pause);
        } else {
            setImageResource(R.drawable.icon_content_audio_play);
        }
    }
}
