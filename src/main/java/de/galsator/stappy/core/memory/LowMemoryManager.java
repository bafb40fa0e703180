/*
 * Lazily created shared registry that forwards a low-memory call to each registered listener in
 * the order they were added.
 */
package de.galsator.stappy.core.memory;

import java.util.ArrayList;

public class LowMemoryManager {
    
    private static LowMemoryManager instance;
    
    /**
     * Duplicates are kept, so a listener added twice is called twice. Listeners must not add or
     * remove themselves inside onLowMemory, or the for-each loop throws
     * ConcurrentModificationException.
     */
    private ArrayList<ILowMemoryListener> mLowMemoryListeners = new ArrayList<ILowMemoryListener>();
    
    public static LowMemoryManager sharedInstance() {
        if (instance == null) {
            instance = new LowMemoryManager();
        }
        
        return instance;
    }
    
    public void onLowMemory() {
        for (ILowMemoryListener item : mLowMemoryListeners) {
            item.onLowMemory();
        }
    }
    
    public void addOnLowMemoryListener(ILowMemoryListener iLowMemoryListener) {
        mLowMemoryListeners.add(iLowMemoryListener);
    }
    
    public void removeOnLowMemoryListener(ILowMemoryListener iLowMemoryListener) {
        mLowMemoryListeners.remove(iLowMemoryListener);
    }
    
}
