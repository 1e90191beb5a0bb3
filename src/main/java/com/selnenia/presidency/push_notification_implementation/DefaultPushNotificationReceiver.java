/*
 * Implements the library's push receiver callback with an empty body, so received intents are
 * ignored here.
 */
package com.selnenia.presidency.push_notification_implementation;

import android.content.Intent;

import com.lib.apps2you.push_notification.PushNotificationReceiver;

public class DefaultPushNotificationReceiver implements PushNotificationReceiver {

  @Override
  public void onPushNotificationReceived(Intent intent) {}
}
