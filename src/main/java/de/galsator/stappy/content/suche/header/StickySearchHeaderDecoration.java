package de.galsator.stappy.content.suche.header;

import de.galsator.stappy.core.utils.stickyheaders.StickyRecyclerHeadersDecoration;

/**
 * Draws the sticky category headers (Event, Stadtinfo, Angebot) above the search results. It is
 * the core sticky header decoration bound to the search header adapter.
 */
public class StickySearchHeaderDecoration extends StickyRecyclerHeadersDecoration {

    public StickySearchHeaderDecoration(StappySearchHeaderAdapter adapter) {
        super(adapter);
    }
}
