package com.lib.apps2you.push_notification.fcm;

import android.text.TextUtils;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.selnenia.core.common_resources.BaseApplication;

/**
 * The FCM token, delivered on the main thread.
 */
public class FCMAdditionalMethods {

    public interface SubscriptionCallback {
        void onResult(boolean subscribed);
    }

    public interface TokenCallback {
        void onToken(String token);
    }

    /**
     * The device is subscribed once FCM has given it a token.
     */
    public static void isUserSubscribedToFCM(final SubscriptionCallback callback) {
        messaging().getToken().addOnCompleteListener(task -> callback.onResult(
                        task.isSuccessful() && !TextUtils.isEmpty(task.getResult())));
    }

    /**
     * The callback is not called when FCM gives no token.
     */
    public static void getFCMToken(final TokenCallback callback) {
        messaging().getToken().addOnSuccessListener(token -> callback.onToken(token));
    }

    private static FirebaseMessaging messaging() {
        FirebaseApp.initializeApp(BaseApplication.getInstance());
        return FirebaseMessaging.getInstance();
    }
}
