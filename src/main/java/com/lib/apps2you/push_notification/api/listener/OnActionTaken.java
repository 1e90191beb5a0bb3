package com.lib.apps2you.push_notification.api.listener;

/**
 * Handed with a version-check verdict: a listener calls it when the user accepts the update the
 * verdict asks for, and the library opens the app's store page.
 */
public interface OnActionTaken {

    void onActionTaken();
}
