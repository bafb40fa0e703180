/*
 * Checked error carrying only a message; as a direct Throwable subclass, catch (Exception) does
 * not catch it.
 */
package de.galsator.stappy.core.navigation.exceptions;

public class ActionNotAvailableException extends Throwable {
    public ActionNotAvailableException(String detailMessage) {
        super(detailMessage);
    }
}
