/*
 * Listener with a single no-argument onClose callback.
 */
package de.galsator.stappy.core.navigation;

public interface ICellClickListener {
    
    void onClose();
    
}
