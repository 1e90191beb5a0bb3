package com.lib.apps2you.push_notification;

import android.content.Intent;

/**
 * Told when an activity is opened or resumed with push data in its intent.
 */
public interface PushNotificationReceiver {

    void onPushNotificationReceived(Intent intent);
}
