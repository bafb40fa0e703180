/*
 * Callback reporting the position of a clicked element.
 */
package de.galsator.stappy.core.utils.listener;

public interface PositionClickListener {
    void onClick(int position);
}
