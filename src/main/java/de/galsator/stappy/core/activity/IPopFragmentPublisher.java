/*
 * Supplies and exposes the listener that reacts to a fragment's close event.
 */
package de.galsator.stappy.core.activity;

public interface IPopFragmentPublisher
{
	public void setPopListener();
	
	public IPopFragmentListener getPopListener();
}
