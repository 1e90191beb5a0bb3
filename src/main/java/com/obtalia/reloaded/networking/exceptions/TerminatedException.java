package com.obtalia.reloaded.networking.exceptions;

/**
 * Thrown when a request is aborted before it completes.
 */
public class TerminatedException extends ConnectivityException {

    public TerminatedException() {
        super();
    }
}
