/*
 * Typed wrapper around a ticker dataset, so event-bus subscribers can match ticker results by
 * class.
 */
package de.galsator.stappy.content.ticker;

import de.galsator.stappy.core.objects.StappyContentItemContainer;

import java.util.List;

public class TickerItemContainer extends StappyContentItemContainer {
  public TickerItemContainer(List dataset) {
    super(dataset);
  }
}
