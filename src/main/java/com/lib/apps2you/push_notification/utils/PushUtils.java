package com.lib.apps2you.push_notification.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lib.apps2you.push_notification.R;
import com.lib.apps2you.push_notification.exception.PushException;

public class PushUtils {

    /**
     * The app's GUID on the push server: the push_app_id string resource.
     *
     * @throws PushException without a context, or when push_app_id is empty
     */
    public static String getAppGUID(Context context) throws PushException {
        if (context == null) {
            throw new PushException("No context to read push_app_id from");
        }
        String appGuid = context.getString(R.string.push_app_id);
        if (TextUtils.isEmpty(appGuid)) {
            throw new PushException("push_app_id is not set");
        }
        return appGuid;
    }
}
