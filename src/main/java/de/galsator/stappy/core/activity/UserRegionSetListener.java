/*
 * Callback told the numeric id of a region once it is set.
 */
package de.galsator.stappy.core.activity;

public interface UserRegionSetListener {
    void regionSet(int regionId);
}
