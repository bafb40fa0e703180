/*
 * Callback run after SucheStorage replaces any of its search result lists.
 */
package de.galsator.stappy.content.suche;

public interface SucheStorageChangeListener {

    void onSucheStorageChanged();
}
