/*
 * Sends each push server call as a POST of form fields and reads the JSON reply into an
 * ApiResponse whose Data is typed per call. Every public call builds its header and body fields,
 * passes them through the controller's onAllAPIs and then the call's own hook, and hands them to
 * post. post runs the request on one shared daemon thread, so requests go out one at a time in the
 * order they were made, and it reports the outcome on the main thread. checkVersionControl turns
 * its reply's verdict into one call on a CheckVersionListener.
 */
package com.lib.apps2you.push_notification.api;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.lib.apps2you.push_notification.PushNotificationController;
import com.lib.apps2you.push_notification.R;
import com.lib.apps2you.push_notification.api.http_handler.RequestParams;
import com.lib.apps2you.push_notification.api.listener.CheckVersionListener;
import com.lib.apps2you.push_notification.api.listener.OnActionTaken;
import com.lib.apps2you.push_notification.api.listener.ResponseListener;
import com.lib.apps2you.push_notification.api.model.ApiResponse;
import com.lib.apps2you.push_notification.api.model.Zone;
import com.lib.apps2you.push_notification.get_settings.SettingHeader;
import com.obtalia.reloaded.networking.HttpDownload;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The push server's calls. Each one is a POST of form fields to the push_server_url string
 * resource plus the call's path, with header fields beside; the reply is an ApiResponse in JSON.
 * The controller's customizer sees each call's header and body fields before it is sent. The
 * requests run one at a time off the main thread and the listeners are called on the main thread.
 */
public class APICalls {

    /**
     * Each path is appended straight to the push_server_url resource, with no separator added, for
     * example the resource followed by "RegisterPush".
     */
    public static final String REGISTER_PUSH = "RegisterPush";
    public static final String GET_REGISTRATION_SETTINGS = "GetRegistrationSettings";
    public static final String SET_REGISTRATION_SETTING = "SetRegistrationSetting";
    public static final String SET_PUSH_STATUS = "SetPushStatus";
    public static final String CHECK_VERSION_CONTROL = "CheckVersionControl";
    public static final String GET_ZONES = "GetZones";
    public static final String SET_ZONE = "SetZone";

    /** The verdicts of the version check. */
    public static final String VERDICT_UP_TO_DATE = "UP_TO_DATE";
    public static final String VERDICT_OPTIONAL_UPDATE = "OPTIONAL_UPDATE";
    public static final String VERDICT_FORCE_UPDATE = "FORCE_UPDATE";
    public static final String VERDICT_ALLOW_ACCESS = "ALLOW_ACCESS";
    /**
     * Verdicts are matched with equals, so case matters; any other string, null included, goes to
     * the listener's failure.
     */
    public static final String VERDICT_DENY_ACCESS = "DENY_ACCESS";

    private static final String TAG = "PushNotification";
    /**
     * One Gson instance serves all replies; Gson is thread-safe, and it is only used on the
     * executor thread.
     */
    private static final Gson GSON = new Gson();
    /**
     * A single worker thread means a slow request delays every request queued after it; as a
     * daemon thread it does not keep the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "push-api");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Registers this device's token; the reply's data is the registration id.
     */
    public static void registerPush(Context context, String token, String appGuid, String language,
                                    ResponseListener<ApiResponse<String>> listener) {
        RequestParams header = new RequestParams();
        RequestParams body = new RequestParams().add("Token", token).add("AppGuid", appGuid)
                        .add("Language", language);
        // onAllAPIs runs before the call's own hook, so the hook sees, and can change, what
        // onAllAPIs added.
        controller().onAllAPIs(header, body);
        controller().onRegisterPush(header, body);
        post(context, REGISTER_PUSH, header, body, String.class, listener);
    }

    public static void getRegistrationSettings(Context context, String registrationGuid, String appGuid,
                                               ResponseListener<ApiResponse<ArrayList<SettingHeader>>> listener) {
        RequestParams header = new RequestParams();
        RequestParams body = new RequestParams().add("RegistrationGuid", registrationGuid)
                        .add("AppGuid", appGuid);
        controller().onAllAPIs(header, body);
        controller().onGetRegistrationSettings(header, body);
        // The list type is built at runtime because generics are erased; post wraps it again as
        // ApiResponse of that list.
        post(context, GET_REGISTRATION_SETTINGS, header, body,
                        TypeToken.getParameterized(ArrayList.class, SettingHeader.class).getType(), listener);
    }

    /**
     * Sets one registration setting's value ("1" or "0"); the listener gets the value stored.
     */
    public static void setRegistrationSetting(Context context, String appGuid, String registrationSettingId,
                                              String value, final ResponseListener<String> listener) {
        RequestParams header = new RequestParams();
        RequestParams body = new RequestParams().add("AppGuid", appGuid)
                        .add("RegistrationSettingID", registrationSettingId).add("Value", value);
        controller().onAllAPIs(header, body);
        controller().onSetRegistrationSettings(header, body);
        // The adapter unwraps the reply: {"Success":true,"Data":"1"} reaches the caller as "1",
        // and failures pass through unchanged.
        post(context, SET_REGISTRATION_SETTING, header, body, String.class,
                        new ResponseListener<ApiResponse<String>>() {
                            @Override public void Success(ApiResponse<String> response) {
                                listener.Success(response.getData());
                            }

                            @Override public void failure(String message) {
                                listener.failure(message);
                            }
                        });
    }

    public static void setPushStatus(Context context, String appGuid, String registrationGuid, String pushId,
                                     int isBroadcast, String refId, String pushVersion, String status,
                                     ResponseListener<ApiResponse<Boolean>> listener) {
        RequestParams header = new RequestParams();
        // The broadcast flag is sent as text, so 1 becomes "1"; null ids become empty strings
        // through RequestParams.
        RequestParams body = new RequestParams().add("AppGuid", appGuid)
                        .add("RegistrationGuid", registrationGuid).add("PushID", pushId)
                        .add("IsBroadcast", String.valueOf(isBroadcast)).add("RefId", refId)
                        .add("PushVersion", pushVersion).add("Status", status);
        controller().onAllAPIs(header, body);
        controller().onSetPushStatus(header, body);
        post(context, SET_PUSH_STATUS, header, body, Boolean.class, listener);
    }

    /**
     * Asks the push server for its verdict on this version and tells the listener. An up-to-date
     * version goes to proceedToApp; an update the user accepts opens the app's store page.
     */
    public static void checkVersionControl(Context context, String appGuid, String version, String language,
                                           final CheckVersionListener listener) {
        // The store lambda keeps the application context rather than the caller's, so running it
        // later does not depend on that activity still being alive.
        final Context appContext = context.getApplicationContext();
        RequestParams header = new RequestParams();
        RequestParams body = new RequestParams().add("AppGuid", appGuid).add("Version", version)
                        .add("Language", language);
        controller().onAllAPIs(header, body);
        controller().onCheckVersionControl(header, body);
        post(context, CHECK_VERSION_CONTROL, header, body, VersionVerdict.class,
                        new ResponseListener<ApiResponse<VersionVerdict>>() {
                            @Override public void Success(ApiResponse<VersionVerdict> response) {
                                VersionVerdict verdict = response.getData();
                                // A reply without Data leaves the type null, which ends in failure
                                // with "Unknown version verdict: null".
                                String type = verdict == null ? null : verdict.verdict;
                                String message = verdict == null ? null : verdict.message;
                                // The same store action goes with every verdict; only the listener
                                // decides whether to call it, for example when the user taps
                                // update.
                                OnActionTaken openStore = () -> openStorePage(appContext);
                                if (VERDICT_UP_TO_DATE.equals(type)) {
                                    listener.proceedToApp();
                                } else if (VERDICT_OPTIONAL_UPDATE.equals(type)) {
                                    listener.optionalUpdate(message, openStore);
                                } else if (VERDICT_FORCE_UPDATE.equals(type)) {
                                    listener.forceUpdate(message, openStore);
                                } else if (VERDICT_ALLOW_ACCESS.equals(type)) {
                                    listener.allowAccess(message, openStore);
                                } else if (VERDICT_DENY_ACCESS.equals(type)) {
                                    listener.denyAccess(message, openStore);
                                } else {
                                    // A verdict the client does not know is reported as a failed
                                    // check, not as an allowed one.
                                    listener.failure("Unknown version verdict: " + type);
                                }
                            }

                            @Override public void failure(String message) {
                                listener.failure(message);
                            }
                        });
    }

    public static void getZones(Context context, String token, String appGuid,
                                ResponseListener<ApiResponse<ArrayList<Zone>>> listener) {
        RequestParams header = new RequestParams();
        RequestParams body = new RequestParams().add("Token", token).add("AppGuid", appGuid);
        controller().onAllAPIs(header, body);
        controller().onZoneRequest(header, body);
        post(context, GET_ZONES, header, body,
                        TypeToken.getParameterized(ArrayList.class, Zone.class).getType(), listener);
    }

    /**
     * Selects a zone for this registration; an empty identity clears the selection.
     */
    public static void setZone(Context context, String identity, String registrationGuid, String token,
                               String appGuid, ResponseListener<ApiResponse<Boolean>> listener) {
        RequestParams header = new RequestParams();
        // RequestParams sends null as "", so a null identity clears the selection just as an empty
        // one does.
        RequestParams body = new RequestParams().add("Identity", identity)
                        .add("RegistrationGuid", registrationGuid).add("Token", token).add("AppGuid", appGuid);
        controller().onAllAPIs(header, body);
        controller().onSetZoneRequest(header, body);
        post(context, SET_ZONE, header, body, Boolean.class, listener);
    }

    private static PushNotificationController controller() {
        return PushNotificationController.getInstance();
    }

    /**
     * Runs the request off the main thread. A failed request, an unreadable reply or a reply whose
     * Success is false goes to failure; the listener is called on the main thread.
     */
    private static <T> void post(Context context, String path, RequestParams header, RequestParams body,
                                 Type dataType, final ResponseListener<ApiResponse<T>> listener) {
        // The request is built on the calling thread, which needs the Context only to read the URL
        // resource.
        HttpDownload.HttpDownloadRequest request = new HttpDownload.HttpDownloadRequest(
                        context.getString(R.string.push_server_url) + path,
                        HttpDownload.HttpDownloadRequest.METHOD_POST);
        request.setHeaderParams(header.getParams());
        request.setPostParams(body.getParams());
        // The full reply type is ApiResponse of the call's data type, for example ApiResponse of
        // Boolean for setPushStatus.
        final Type type = TypeToken.getParameterized(ApiResponse.class, dataType).getType();
        EXECUTOR.execute(() -> {
            // startSync blocks the worker thread until the request ends, which is what keeps
            // requests one at a time.
            HttpDownload.HttpDownloadResult result = new HttpDownload(request).startSync();
            ApiResponse<T> response = null;
            String error = null;
            if (!result.getSuccess()) {
                // The result code is appended, so the failure text shows what HttpDownload
                // reported.
                error = "The push server could not be reached (" + result.getResultCode() + ")";
            } else {
                try {
                    // Gson returns null for an empty body and throws on malformed JSON; both cases
                    // end as the same unreadable-reply error.
                    response = GSON.fromJson(result.getStringData(), type);
                } catch (JsonParseException e) {
                    Log.w(TAG, path + ": unreadable reply", e);
                }
                if (response == null) {
                    error = "The push server's reply could not be read";
                } else if (!response.isSuccess()) {
                    error = response.getMessage();
                }
            }
            final ApiResponse<T> finalResponse = response;
            final String finalError = error;
            // Results cross to the main thread through a Handler on the main Looper; with a null
            // listener, as PushProxy passes for click reports, the result is dropped without
            // logging.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener == null) {
                    return;
                }
                if (finalError == null) {
                    listener.Success(finalResponse);
                } else {
                    Log.w(TAG, path + ": " + finalError);
                    listener.failure(finalError);
                }
            });
        });
    }

    private static void openStorePage(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + context.getPackageName()));
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
        // context, not from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "No store to open", e);
        }
    }

    /**
     * The version check's reply data.
     */
    private static class VersionVerdict {

        /**
         * These names match the keys inside the reply's Data object, not the top level of the
         * reply.
         */
        @SerializedName("Verdict")
        String verdict;

        @SerializedName("Message")
        String message;
    }
}
