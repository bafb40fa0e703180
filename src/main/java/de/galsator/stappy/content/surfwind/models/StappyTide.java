/*
 * Holds whether an entry is high tide and its time as display text, starting as not high tide with
 * an empty string; it is not an IPathItem.
 */
package de.galsator.stappy.content.surfwind.models;

public class StappyTide {

	private boolean highTide;
	private String timeString;

	public StappyTide() {
		highTide = false;
		timeString = ""; //$NON-NLS-1$
	}

	public boolean isHighTide() {
		return highTide;
	}

	public void setHighTide(final boolean highTide) {
		this.highTide = highTide;
	}

	public String getTimeString() {
		return timeString;
	}

	public void setTimeString(final String timeString) {
		this.timeString = timeString;
	}

}
