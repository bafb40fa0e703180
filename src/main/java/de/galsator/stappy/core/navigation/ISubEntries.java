/*
 * Setters through which an implementer receives a depth, a list of content items and a breadcrumb.
 */
package de.galsator.stappy.core.navigation;

import de.galsator.stappy.core.objects.IStappyContentItem;

import java.util.List;

public interface ISubEntries {

	void setDepth(int depth);

	void setEntries(List<IStappyContentItem> entries);

	void setBreadcrumb(String breadcrumb);

}
