/*
 * Callback reporting the position of a tab when it is clicked.
 */
package de.galsator.stappy.core.utils.listener;

public interface CustomTabClickListener {
    void onTabClick(int position);
}
