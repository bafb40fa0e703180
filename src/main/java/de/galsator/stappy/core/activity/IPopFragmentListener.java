package de.galsator.stappy.core.activity;

/**
 * interface for publishing an event 
 * {@link IPopFragmentPublisher} publishes with the publish mechanism {@link IPopFragmentListener} 
 * may react on that publish 
 */
public interface IPopFragmentListener
{
	/**
	 * the callback to react on publishing 
	 * 
	 * @param sender - the sender of the event
	 */
	public void onClose(Object sender);
}
