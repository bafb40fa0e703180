/*
 * Package-private callback, so only classes in this package can implement it.
 */
package de.galsator.stappy.core.memory;

interface ILowMemoryListener {
    
    void onLowMemory();
    
}
