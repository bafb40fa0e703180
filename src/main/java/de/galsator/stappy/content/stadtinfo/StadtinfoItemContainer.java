/*
 * Wraps a raw list of city info items by passing it to the shared container base class.
 */
package de.galsator.stappy.content.stadtinfo;

import de.galsator.stappy.core.objects.StappyContentItemContainer;

import java.util.List;

public class StadtinfoItemContainer extends StappyContentItemContainer {

    public StadtinfoItemContainer(List dataset) {
        super(dataset);
    }

}
