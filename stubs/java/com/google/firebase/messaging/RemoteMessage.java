/*
 * Stand-in for Firebase Cloud Messaging's RemoteMessage (real FCM needs Google Play services and
 * Google's servers, which this build does not have): a message's data, read from the extras of
 * the intent that delivers it. Members the app calls only.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data = new HashMap<>();

    /**
     * Each extra becomes a data entry, its value as text.
     */
    public RemoteMessage(Bundle bundle) {
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value != null) {
                    data.put(key, String.valueOf(value));
                }
            }
        }
    }

    public Map<String, String> getData() {
        return data;
    }
}
