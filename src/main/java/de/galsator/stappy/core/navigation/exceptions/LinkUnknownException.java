/*
 * Message-only checked error; extending Throwable directly, it escapes any handler that catches
 * only Exception.
 */
package de.galsator.stappy.core.navigation.exceptions;

public class LinkUnknownException extends Throwable {
    public LinkUnknownException(String detailMessage) {
        super(detailMessage);
    }
}
