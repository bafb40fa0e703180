package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Status (com.google.android.gms.common.api): a status code, 0
 * meaning success, and an optional message.
 */
public final class Status {

    public static final int SUCCESS = 0;
    /** Code of the real CommonStatusCodes.NETWORK_ERROR. */
    public static final int NETWORK_ERROR = 7;
    /** Code of the real CommonStatusCodes.TIMEOUT. */
    public static final int TIMEOUT = 15;

    private final int statusCode;
    private final String statusMessage;

    public Status(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public boolean isSuccess() {
        return statusCode == SUCCESS;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + statusCode + ", statusMessage=" + statusMessage + "}";
    }
}
