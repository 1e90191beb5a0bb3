package com.lib.apps2you.push_notification.api.listener;

import com.lib.apps2you.push_notification.ProceedToApp;

/**
 * The push server's verdict on the app's version, delivered on the main thread. An up-to-date
 * version is told through proceedToApp.
 */
public interface CheckVersionListener extends ProceedToApp {

    /** The version is no longer supported: the user must update. */
    void forceUpdate(String message, OnActionTaken onActionTaken);

    /** A newer version exists; the user may update or go on. */
    void optionalUpdate(String message, OnActionTaken onActionTaken);

    /** The version is allowed, with a message to show. */
    void allowAccess(String message, OnActionTaken onActionTaken);

    /** The version is refused access. */
    void denyAccess(String message, OnActionTaken onActionTaken);

    /** The check could not be made. */
    void failure(String message);
}
