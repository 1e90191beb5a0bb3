/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (real FCM needs Google Play
 * services and Google's servers, which this build does not have). A message is delivered by
 * starting the service with the com.google.firebase.MESSAGING_EVENT action and the message's data
 * as string extras; it reaches onMessageReceived on the main thread. Members the app calls only.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
