/*
 * Callback notified with a counter key and its new count.
 */
package de.galsator.stappylibrary.utils;

interface DebugHelperListener {
    void debugHelperDataChanged(String pKey, Integer pNumber);
}
