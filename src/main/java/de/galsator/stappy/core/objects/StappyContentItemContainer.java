/*
 * Wraps a list of content items with a flag telling callers whether more data can be loaded. The
 * list reference is fixed at construction and handed back as is, and the flag is false until it is
 * set.
 */
package de.galsator.stappy.core.objects;

import java.util.List;

public class StappyContentItemContainer<T extends Object & IStappyContentItem> {
    private boolean mHasMoreData;
    private final List<T> mDataset;

    public StappyContentItemContainer(List<T> dataset) {
        this.mDataset = dataset;
    }

    public List<T> getDataset() {
        return mDataset;
    }

    public boolean hasMoreData() {
        return mHasMoreData;
    }

    public void setHasMoreData(boolean mHasMoreData) {
        this.mHasMoreData = mHasMoreData;
    }
}
