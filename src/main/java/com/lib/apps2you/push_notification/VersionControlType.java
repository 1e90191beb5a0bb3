package com.lib.apps2you.push_notification;

/**
 * On which activities the push server's version check runs.
 */
public enum VersionControlType {
    /** On every activity's resume. */
    ALL_ACTIVITIES,
    /** Only on the launcher activity's resume. */
    LAUNCHER_ACTIVITY
}
