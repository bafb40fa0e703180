/*
 * Callback through which a timeline reports a chosen playback position in seconds.
 */
package de.galsator.stappy.content.audio;

public interface ITimelineClickListener {
    void setCurrentSecond(float second);
}
