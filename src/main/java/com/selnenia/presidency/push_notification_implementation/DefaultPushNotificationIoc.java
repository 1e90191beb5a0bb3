/*
 * A lazily created singleton that the push library calls to build and post notifications and to
 * read fixed configuration values. onCreateNotification sets up a high-importance channel on
 * Android O and later. It calls buildPendingIntent to point the incoming intent at PopupActivity
 * with the news id, title and body. It then posts a notification that opens that intent when
 * tapped. The remaining methods give constant answers for the library's version, location and
 * feature settings.
 */
package com.selnenia.presidency.push_notification_implementation;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.selnenia.presidency.ApplicationContext;
import com.selnenia.presidency.PopupActivity;
import com.selnenia.presidency.R;
import com.lib.apps2you.push_notification.IOC;
import com.lib.apps2you.push_notification.VersionControlType;
import com.lib.apps2you.push_notification.response.Data;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultPushNotificationIoc implements IOC {

  private static DefaultPushNotificationIoc instance;

  private DefaultPushNotificationIoc() {}

  /**
   * Created on first call and the same instance returned afterwards.
   */
  public static DefaultPushNotificationIoc getInstance() {
    if (instance == null) {
      instance = new DefaultPushNotificationIoc();
    }
    return instance;
  }


  @Override
  public void onCreateNotification(Intent intent, Data data) {
    System.out.println("PushNotification >>>> 0");

    NotificationCompat.Builder builder =
        new NotificationCompat.Builder(ApplicationContext.getInstance(), null);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // The app name serves as both the channel id and its visible name, so every notification
      // shares one channel.
      String mChannelId = ApplicationContext.getInstance().getString(R.string.app_name);
      CharSequence channelName = ApplicationContext.getInstance().getString(R.string.app_name);
      NotificationChannel mChannel =
          new NotificationChannel(
              mChannelId,
              channelName,
              NotificationManager.IMPORTANCE_HIGH);

      builder.setChannelId(mChannelId);

      ((NotificationManager)
              ApplicationContext.getInstance()
                  .getSystemService(Context.NOTIFICATION_SERVICE))
          .createNotificationChannel(mChannel);
    }

    // The low 32 bits of the clock serve as both the pending-intent request code and the
    // notification id. Notifications posted at different milliseconds therefore get separate
    // entries, and FLAG_UPDATE_CURRENT does not overwrite an earlier notification's extras.
    int requestCode = (int) System.currentTimeMillis();
    // This must run before getActivity, so the wrapped intent already targets PopupActivity and
    // carries its extras.
    buildPendingIntent(intent, data);
    PendingIntent contentIntent =
        PendingIntent.getActivity(
            ApplicationContext.getInstance(),
            requestCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT);

    builder.setContentTitle(data.getNotification().getTitle());
    builder.setContentText(data.getNotification().getBody());

    builder.setStyle(
        new NotificationCompat.BigTextStyle().bigText(data.getNotification().getBody()));

    builder.setSmallIcon(R.drawable.ic_notification_icon);
    builder.setContentIntent(contentIntent);
    builder.setTicker(data.getNotification().getBody());

    Notification notification = builder.build();
    // Lights and sound come from the system defaults, and the LED blinks green for 300 ms on and
    // 1000 ms off.
    notification.defaults |= Notification.DEFAULT_LIGHTS;
    notification.defaults |= Notification.DEFAULT_SOUND;
    notification.ledARGB = Color.GREEN;
    notification.ledOnMS = 300;
    notification.ledOffMS = 1000;
    notification.flags |= Notification.FLAG_SHOW_LIGHTS;
    // AUTO_CANCEL removes the notification once it is tapped.
    notification.flags |= Notification.FLAG_AUTO_CANCEL;

    ((NotificationManager)
            ApplicationContext.getInstance().getSystemService(Context.NOTIFICATION_SERVICE))
        .notify(requestCode, notification);
  }

  @Override
  public void buildPendingIntent(Intent intent, Data data) {

    JSONObject payloadDataJSON;
    // Missing values stay empty strings. If the payload fails to parse or lacks NewsId, only the
    // NewsId extra goes out empty.
    String newsId = "";

    String titulo = "";
    String mensaje = "";
    try {
      if (null != data) {
        titulo = data.getNotification().getTitle();
        mensaje = data.getNotification().getBody();

        if (data.getDataPayload() != null) {
          // For a payload such as {"NewsId":"42"}, newsId becomes "42".
          payloadDataJSON = new JSONObject(data.getDataPayload());
          newsId = payloadDataJSON.getString("NewsId");
        }
      }
    } catch (JSONException jsonException) {
      jsonException.printStackTrace();
    }

    // The target is always PopupActivity, whatever the intent carried before.
    intent.setClass(ApplicationContext.getInstance(), PopupActivity.class);
    intent.putExtra("NewsId", newsId);
    intent.putExtra("Title", titulo);
    intent.putExtra("Body", mensaje);
  }

  // **********************************************************
  // Config functions
  // **********************************************************
  @Override
  public String getApplicationVersion() {
    return "2.3"; //Version of the application
  }

  @Override
  public String getCountryCode() {
    return "";
  }

  /**
   * No location is reported; both coordinates return zero.
   */
  @Override
  public double getLatitude() { //GPS latitude
    return 0;
  }

  @Override
  public double getLongitude() { //GPS longitude
    return 0;
  }

  /**
   * The zone feature, the form URL and push handling on the launch activity are all turned off for
   * the library.
   */
  @Override
  public boolean enableZone() {
    return false;
  }

  @Override
  public boolean enableFormURL() {
    return false;
  }

  @Override
  public boolean enablePushHandlingOnLaunchActivity() {
    return false;
  }

  @Override
  public VersionControlType getVersionControlType() {
    return VersionControlType.ALL_ACTIVITIES;
  }
}
