package com.lib.apps2you.push_notification.api;

import android.content.Context;
import android.util.Log;

import com.lib.apps2you.push_notification.api.listener.ResponseListener;
import com.lib.apps2you.push_notification.api.model.ApiResponse;
import com.lib.apps2you.push_notification.exception.PushException;
import com.lib.apps2you.push_notification.local.RegistrationSharedPreference;
import com.lib.apps2you.push_notification.utils.PushUtils;

/**
 * The push server calls that keep their result on the device or fill in the app's ids.
 */
public class PushProxy {

    public static final String STATUS_CLICKED = "Clicked";

    private static final String TAG = "PushNotification";

    /**
     * Registers the token and stores the registration id that the push server hands back.
     */
    public static void register(Context context, String token, String appGuid, String language) {
        final Context appContext = context.getApplicationContext();
        APICalls.registerPush(appContext, token, appGuid, language, new ResponseListener<ApiResponse<String>>() {
            @Override public void Success(ApiResponse<String> response) {
                try {
                    RegistrationSharedPreference registration = RegistrationSharedPreference.getStored(appContext);
                    registration.setRegistrationGuid(response.getData());
                    registration.save(appContext);
                } catch (PushException e) {
                    Log.w(TAG, "Registration not stored", e);
                }
            }

            @Override public void failure(String message) {
            }
        });
    }

    /**
     * Sets a registration setting ("1" or "0"). Without the app GUID the listener gets failure.
     */
    public static void updateRegistrationSettings(Context context, String registrationSettingId, String value,
                                                  ResponseListener<String> listener) {
        try {
            APICalls.setRegistrationSetting(context, PushUtils.getAppGUID(context), registrationSettingId, value,
                            listener);
        } catch (PushException e) {
            listener.failure(e.getMessage());
        }
    }

    /**
     * Tells the push server that this registration clicked the push.
     */
    public static void addStatusClickedPushNotification(Context context, String pushId, int isBroadcast,
                                                        String refId, String pushVersion) {
        try {
            APICalls.setPushStatus(context, PushUtils.getAppGUID(context),
                            RegistrationSharedPreference.getStored(context).getRegistrationGuid(), pushId,
                            isBroadcast, refId, pushVersion, STATUS_CLICKED, null);
        } catch (PushException e) {
            Log.w(TAG, "Click not reported", e);
        }
    }
}
