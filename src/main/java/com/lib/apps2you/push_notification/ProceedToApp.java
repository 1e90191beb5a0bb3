package com.lib.apps2you.push_notification;

/**
 * Called once the version check lets the user go on into the app.
 */
public interface ProceedToApp {

    void proceedToApp();
}
