/*
 * Turns each FCM data message into a Data and hands it, with an intent carrying that Data's
 * extras, to PushNotificationController.createNotification. toData reads every field from the
 * message map by the controller's KEY_* names, trying a newer key before an older one for the
 * title, the body and the notification JSON. PushReceiver builds the intent a push opens: the same
 * extras as the received intent, then whatever the controller's setPendingIntent adds.
 */
package com.lib.apps2you.push_notification;

import android.content.Intent;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lib.apps2you.push_notification.response.Data;
import com.lib.apps2you.push_notification.response.Notification;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Receives the FCM data messages: each becomes a Data, read with the controller's KEY_* names,
 * and goes to PushNotificationController.createNotification with the intent that the
 * notification opens.
 */
public class PushControllerFcm extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The map is read as it came; nothing is taken from the message's notification part.
        Data data = toData(remoteMessage.getData());
        Intent intent = new Intent();
        PushReceiver.putExtras(intent, data);
        PushNotificationController.getInstance().createNotification(intent, data);
    }

    /**
     * The title and body come from the message's notification JSON object when it has one, else
     * from its title and body entries.
     */
    static Data toData(Map<String, String> message) {
        // For example, an empty KEY_TITLE with "Hi" under KEY_TITLE_OLD gives "Hi"; both missing
        // gives null.
        String title = first(message, PushNotificationController.KEY_TITLE, PushNotificationController.KEY_TITLE_OLD);
        String body = first(message, PushNotificationController.KEY_BODY, PushNotificationController.KEY_BODY_OLD);
        String notificationJson = first(message, PushNotificationController.MESSAGE_NOTIFICATION_OBJECT,
                        PushNotificationController.MESSAGE_NOTIFICATION_OBJECT_OLD);
        if (notificationJson != null) {
            try {
                JSONObject object = new JSONObject(notificationJson);
                // Inside the JSON the new key wins, then the old key, then the value from the map;
                // unlike first, a key that is present with an empty string wins here.
                title = object.optString(PushNotificationController.KEY_TITLE,
                                object.optString(PushNotificationController.KEY_TITLE_OLD, title));
                body = object.optString(PushNotificationController.KEY_BODY,
                                object.optString(PushNotificationController.KEY_BODY_OLD, body));
            } catch (JSONException e) {
                // Malformed JSON keeps the title and body read from the map.
                e.printStackTrace();
            }
        }
        Data data = new Data();
        data.setNotification(new Notification(title, title, body));
        data.setDataPayload(message.get(PushNotificationController.KEY_DATA_PAYLOAD));
        data.setPushID(message.get(PushNotificationController.KEY_PUSH_ID));
        data.setRefId(message.get(PushNotificationController.KEY_REF_ID));
        data.setPushVersion(message.get(PushNotificationController.KEY_PUSH_VERSION));
        // Only the exact string "1" gives 1; a missing value, "0" or "true" gives 0.
        data.setIsBroadcast("1".equals(message.get(PushNotificationController.KEY_IS_BROADCAST)) ? 1 : 0);
        // Boolean.parseBoolean is true only for "true" in any case, so a missing entry gives
        // false.
        data.setEnableStatistics(Boolean.parseBoolean(message.get(PushNotificationController.KEY_IS_ENABLESTATISTICS)));
        data.setCloseOnClick(Boolean.parseBoolean(message.get(PushNotificationController.KEY_CLOSE_ON_CLICK)));
        return data;
    }

    private static String first(Map<String, String> message, String key, String oldKey) {
        // TextUtils.isEmpty treats null and "" alike, so an empty new value falls back to the old
        // key, which may itself be null.
        return !TextUtils.isEmpty(message.get(key)) ? message.get(key) : message.get(oldKey);
    }

    /**
     * Builds the intent that a push opens.
     */
    public static class PushReceiver {

        private static PushReceiver instance;

        /**
         * Created lazily on first use and kept for the life of the process.
         */
        public static PushReceiver getInstance() {
            if (instance == null) {
                instance = new PushReceiver();
            }
            return instance;
        }

        /**
         * The intent carries the Data, the push id and broadcast flag, and whatever the app's
         * IOC.buildPendingIntent sets.
         */
        public Intent getPendingIntent(Data data) {
            Intent intent = new Intent();
            // The extras go in first, so anything setPendingIntent puts under the same keys
            // replaces them.
            putExtras(intent, data);
            PushNotificationController.getInstance().setPendingIntent(intent, data);
            return intent;
        }

        static void putExtras(Intent intent, Data data) {
            intent.putExtra(PushNotificationController.RECEIVED_NOTIFICATION, data);
            intent.putExtra(PushNotificationController.MESSAGE_PUSH_ID, data.getPushID());
            // The broadcast flag is stored as a String, for example "1", so readers must take it
            // with getStringExtra.
            intent.putExtra(PushNotificationController.MESSAGE_IS_BROADCAST, String.valueOf(data.getIsBroadcast()));
        }
    }
}
