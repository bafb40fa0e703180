/*
 * Reports a navigation's outcome: an error text, or the area, action, value and resulting
 * fragment.
 */
package de.galsator.stappy.core.navigation.content;

import de.galsator.stappy.core.activity.AbstractSmartFragment;

public interface IContentSwitcherCallback {
	void onError(String error);
	
	void onFinish(String area, String action, String actionvalue, AbstractSmartFragment fragment);
}
