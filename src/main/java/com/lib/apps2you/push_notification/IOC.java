package com.lib.apps2you.push_notification;

import android.content.Intent;

import com.lib.apps2you.push_notification.response.Data;

/**
 * What the app supplies to the push library: how a push becomes a notification and the intent it
 * opens, and the configuration values the library reads.
 */
public interface IOC {

    /**
     * Shows the notification for a received push. The intent is the one the notification opens.
     */
    void onCreateNotification(Intent intent, Data data);

    /**
     * Sets the target and the extras of the intent that a push opens.
     */
    void buildPendingIntent(Intent intent, Data data);

    /**
     * The version sent to the push server's version check.
     */
    String getApplicationVersion();

    String getCountryCode();

    double getLatitude();

    double getLongitude();

    /**
     * Whether zones are fetched from and selected on the push server.
     */
    boolean enableZone();

    boolean enableFormURL();

    /**
     * When false, push data reaching the launcher activity is forwarded to the intent that
     * buildPendingIntent builds and the launcher is finished.
     */
    boolean enablePushHandlingOnLaunchActivity();

    /**
     * On which activities the version check runs.
     */
    VersionControlType getVersionControlType();
}
