/*
 * Bus event wrapping a dataset; its own type lets the right menu's @Subscribe method receive it.
 */
package de.galsator.stappy.core.navigation.content;

import de.galsator.stappy.core.objects.StappyContentItemContainer;

import java.util.List;

public class RightMenuItemContainer extends StappyContentItemContainer {
    public RightMenuItemContainer(List dataset) {
        super(dataset);
    }
}
