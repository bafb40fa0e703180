/*
 * Checked error that ContentSwitcher.replaceFragment can throw; it extends Throwable, so only
 * catching it by type handles it.
 */
package de.galsator.stappy.core.navigation.exceptions;

public class AreaNotAvailableException extends Throwable {
    public AreaNotAvailableException(String detailMessage) {
        super(detailMessage);
    }
}
