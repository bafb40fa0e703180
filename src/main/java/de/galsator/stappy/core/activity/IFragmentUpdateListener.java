package de.galsator.stappy.core.activity;

public interface IFragmentUpdateListener
{
	/**
	 * Asks the fragment to refresh the information it shows.
	 */
	public void update();

	/**
	 * called if Fragment may not (re)load information
	 */
	public void stop();
}
