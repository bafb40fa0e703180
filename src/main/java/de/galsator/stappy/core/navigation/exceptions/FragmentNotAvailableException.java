/*
 * Checked error from ContentSwitcher.replaceFragment that the right menu catches, logs, and shows
 * as a toast with its message.
 */
package de.galsator.stappy.core.navigation.exceptions;

public class FragmentNotAvailableException extends Throwable {
    public FragmentNotAvailableException(String detailMessage) {
        super(detailMessage);
    }
}
