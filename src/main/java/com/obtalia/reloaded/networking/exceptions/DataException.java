package com.obtalia.reloaded.networking.exceptions;

/**
 * Thrown when the data returned by the server cannot be read.
 */
public class DataException extends Exception {

    public DataException(Throwable cause) {
        super(cause);
    }
}
