/*
 * Callback contract with one method, demoClosed, taking no arguments.
 */
package de.galsator.stappy.core.demos;

public interface DemoCloseListener {

    void demoClosed();
}
