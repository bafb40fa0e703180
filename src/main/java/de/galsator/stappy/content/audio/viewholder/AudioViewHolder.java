/*
 * Holds the views of one audio row so a binder can fill them without repeated lookups. The
 * constructor resolves the title, headline, play button and timeline by id once and casts each to
 * its custom widget type. A missing id leaves that field null.
 */
package de.galsator.stappy.content.audio.viewholder;

import android.view.View;

import de.galsator.stappy.R;
import de.galsator.stappy.core.utils.CustomPlayButton;
import de.galsator.stappy.core.utils.CustomTextView;
import de.galsator.stappy.core.utils.CustomTimeline;
import de.galsator.stappy.core.view.CoreTableViewHolder;

public class AudioViewHolder extends CoreTableViewHolder {

    public final CustomTextView title;
    public final CustomTextView headline;
    public final CustomPlayButton playButton;
    public final CustomTimeline timeline;

    public AudioViewHolder(View v, int typeView) {
        super(v, typeView);

        title = (CustomTextView) v.findViewById(R.id.title);
        headline = (CustomTextView) v.findViewById(R.id.headline);
        playButton = (CustomPlayButton) v.findViewById(R.id.playButton);
        timeline = (CustomTimeline) v.findViewById(R.id.timeline);
    }
}
