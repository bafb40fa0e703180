/*
 * Keeps named counters in a lazily created shared instance. Each increment stores the new count
 * and then synchronously notifies every registered listener with the key and its new value.
 * Listeners are held in registration order until removed.
 */
package de.galsator.stappylibrary.utils;

import java.util.ArrayList;
import java.util.HashMap;

public class DebugHelper {

    private static DebugHelper instance;
    private final ArrayList<DebugHelperListener> mListeners = new ArrayList<>();
    private final HashMap<String, Integer> mDebugMap = new HashMap<>();

    private DebugHelper() {

    }

    /**
     * The instance is created on first call and reused afterwards.
     */
    public static DebugHelper sharedInstance() {
        if(instance == null)
            instance = new DebugHelper();

        return instance;
    }

    /**
     * A key not seen before starts at 1, so the first notification for any key carries 1.
     */
    public void incrementCounterForKey(String pKey) {
        Integer currentValue = mDebugMap.get(pKey);
        if(currentValue == null) {
            currentValue = 1;
        } else {
            currentValue += 1;
        }
        mDebugMap.put(pKey, currentValue);
        fireDebugHelperDataChanged(pKey, currentValue);
    }

    private void fireDebugHelperDataChanged(String pKey, Integer pData) {
        // Null entries may be added through addListener and are skipped here.
        for(DebugHelperListener listener: mListeners)
            if(listener != null) {
                listener.debugHelperDataChanged(pKey, pData);
            }
    }

    public void addListener(DebugHelperListener pListener) {
        mListeners.add(pListener);
    }

    public void removeListener(DebugHelperListener pListener) {
        mListeners.remove(pListener);
    }

}
