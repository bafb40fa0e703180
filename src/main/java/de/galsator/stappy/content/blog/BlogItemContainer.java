/*
 * Gives blog results their own event type, so bus subscribers taking BlogItemContainer receive
 * these.
 */
package de.galsator.stappy.content.blog;

import de.galsator.stappy.core.objects.StappyContentItemContainer;

import java.util.List;

public class BlogItemContainer extends StappyContentItemContainer {

    public BlogItemContainer(List dataset) {
        super(dataset);
    }
}
