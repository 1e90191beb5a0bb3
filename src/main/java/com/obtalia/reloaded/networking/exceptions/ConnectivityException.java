package com.obtalia.reloaded.networking.exceptions;

/**
 * Thrown when a request does not get a successful answer from the server.
 */
public class ConnectivityException extends Exception {

    public ConnectivityException() {
        super();
    }
}
