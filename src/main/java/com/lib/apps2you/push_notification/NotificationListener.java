/*
 * Mirrors the app's own notifications in the tray into a static list as the system reports them: a
 * connection rebuilds the list from scratch, each posted notification of this package replaces any
 * entry with the same package, id and tag, and each removal drops that entry.
 */
package com.lib.apps2you.push_notification;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Keeps the app's notifications in the tray, for systems where NotificationManager cannot list
 * them (before API 23).
 */
public class NotificationListener extends NotificationListenerService {

    /**
     * Holds only this package's notifications, at most one per package, id and tag pair, and is
     * read from outside the service.
     */
    public static ArrayList<StatusBarNotification> activeNotificationsList = new ArrayList<>();

    @Override
    public void onListenerConnected() {
        // Clearing before replaying the tray's current notifications drops entries left over from
        // an earlier connection, so the list matches the tray.
        activeNotificationsList.clear();
        for (StatusBarNotification notification : getActiveNotifications()) {
            onNotificationPosted(notification);
        }
    }

    @Override
    public void onNotificationPosted(StatusBarNotification notification) {
        // Other packages' notifications are ignored; removing before adding keeps one entry when a
        // notification is reposted with the same id and tag.
        if (getPackageName().equals(notification.getPackageName())) {
            remove(notification);
            activeNotificationsList.add(notification);
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification notification) {
        remove(notification);
    }

    /**
     * Drops the entry with the same package, id and tag.
     */
    private static void remove(StatusBarNotification notification) {
        Iterator<StatusBarNotification> iterator = activeNotificationsList.iterator();
        while (iterator.hasNext()) {
            StatusBarNotification active = iterator.next();
            // The tag test treats two null tags as equal.
            if (active.getId() == notification.getId()
                            && active.getPackageName().equals(notification.getPackageName())
                            && (active.getTag() == null ? notification.getTag() == null
                                            : active.getTag().equals(notification.getTag()))) {
                iterator.remove();
            }
        }
    }
}
