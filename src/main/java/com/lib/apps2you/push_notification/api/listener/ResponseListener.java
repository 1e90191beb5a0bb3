package com.lib.apps2you.push_notification.api.listener;

/**
 * Result of a push server call, delivered on the main thread.
 */
public interface ResponseListener<T> {

    void Success(T response);

    /**
     * @param message why the call failed (network, unreadable reply, or the server's message)
     */
    void failure(String message);
}
