package com.lib.apps2you.push_notification.exception;

/**
 * Thrown when the push library lacks what a call needs (a context, the app GUID).
 */
public class PushException extends Exception {

    public PushException(String message) {
        super(message);
    }
}
