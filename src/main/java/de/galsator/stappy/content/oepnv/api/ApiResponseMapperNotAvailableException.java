/*
 * Checked throwable with a fixed config-file message; catch (Exception) does not catch it.
 */
package de.galsator.stappy.content.oepnv.api;

public class ApiResponseMapperNotAvailableException extends Throwable {
    public ApiResponseMapperNotAvailableException() {
        super("ApiResponseMapper is not available. Please check your config file.");
    }
}
