/*
 * A singleton that plugs into the app's activity lifecycle to register the device for push
 * messages, manage geographic zones, run version checks and turn incoming intents into Data
 * objects. `init` must run before any lifecycle callback, because `ioc` and the stored context are
 * read throughout. When the launcher activity is created, the controller fetches zones and
 * schedules registration retries; every created activity and every new intent then goes through
 * `getDataFromIntent` and `onReceivingIntent`, which end by handing the intent to the receiver.
 * State shared across calls includes the retry counter, which each resume resets, the static
 * extra-key strings, which the setters can rewrite, and the zones cached in shared preferences
 * under "ZONES" and "ZoneSelected".
 */
package com.lib.apps2you.push_notification;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PersistableBundle;
import android.service.notification.StatusBarNotification;
import android.util.Log;
import android.widget.Toast;

import com.selnenia.core.common_resources.BaseActivity;
import com.selnenia.core.common_resources.BaseApplication;
import com.selnenia.core.common_resources.application_life_cycle_listener.ApplicationLifeCycleListener;
import com.lib.apps2you.push_notification.api.APICalls;
import com.lib.apps2you.push_notification.api.PushProxy;
import com.lib.apps2you.push_notification.api.http_handler.RequestParams;
import com.lib.apps2you.push_notification.api.listener.CheckVersionListener;
import com.lib.apps2you.push_notification.api.listener.ResponseListener;
import com.lib.apps2you.push_notification.api.model.ApiResponse;
import com.lib.apps2you.push_notification.api.model.Zone;
import com.lib.apps2you.push_notification.exception.PushException;
import com.lib.apps2you.push_notification.fcm.FCMAdditionalMethods;
import com.lib.apps2you.push_notification.get_settings.SettingHeader;
import com.lib.apps2you.push_notification.local.RegistrationSharedPreference;
import com.lib.apps2you.push_notification.response.Data;
import com.lib.apps2you.push_notification.response.Notification;
import com.lib.apps2you.push_notification.utils.PushUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotificationController implements ApplicationLifeCycleListener {

    /**
     * These key strings are static but not final, so the fluent setters below change them for
     * every user of the class, not just one reference.
     */
    public static String MESSAGE_PUSH_ID = "PushID";
    public static String MESSAGE_IS_BROADCAST = "IsBroadcast";
    public static String MESSAGE_NOTIFICATION_OBJECT = "notification";
    public static String MESSAGE_NOTIFICATION_OBJECT_OLD = "Notification";

    /**
     * Extra key under which a whole serialized Data object may travel; `getDataFromIntent` checks
     * it before any other key.
     */
    public static String RECEIVED_NOTIFICATION = "RECEIVED_NOTIFICATION";

    /**
     * `KEY_DATA_PAYLOAD`, `KEY_PUSH_ID` and `KEY_IS_ENABLESTATISTICS` are read by
     * `getDataFromIntent`, so changing them through the setters changes which extras are parsed.
     */
    public static String KEY_DATA_PAYLOAD = "DataPayload";
    public static String KEY_PUSH_ID = "PushID";
    public static String KEY_IS_BROADCAST = "IsBroadcast";
    public static String KEY_REF_ID = "RefId";
    public static String KEY_IS_ENABLESTATISTICS = "EnableStatistics";

    public static String KEY_TITLE = "title";
    public static String KEY_TITLE_OLD = "Title";
    public static String KEY_BODY = "body";
    public static String KEY_BODY_OLD = "Body";
    public static String KEY_CLOSE_ON_CLICK = "CloseOnClick";

    public static String PUSH_VERSION_1 = "1";
    public static String PUSH_VERSION_2 = "2";
    public static String KEY_PUSH_VERSION = "PushVersion";

    /**
     * The only final key here; no setter can change it.
     */
    public static final String KEY_IMAGE = "image";

    private PushNotificationReceiver pushNotificationReceiver;
    private static PushNotificationController instance;
    private ApiRequestCustomizer apiRequestCustomizer;
    private IOC ioc;
    private Context context;
    private String language;
    /**
     * Number of untagged active notifications kept after trimming; with 19 and 25 active, the 6
     * oldest are cancelled.
     */
    private int NOTIFICATION_MAX_LIMIT = 19;

    public int getNOTIFICATION_MAX_LIMIT() {
        return NOTIFICATION_MAX_LIMIT;
    }

    public void setNOTIFICATION_MAX_LIMIT(int NOTIFICATION_MAX_LIMIT) {
        this.NOTIFICATION_MAX_LIMIT = NOTIFICATION_MAX_LIMIT;
    }

    /**
     * Creates the singleton lazily and, only on that first creation, overwrites the retry count
     * and interval from string resources, falling back to 5 and 1000 when a resource does not
     * parse.
     */
    public static PushNotificationController getInstance() {
        if (instance == null) {
            instance = new PushNotificationController();
            NUMBER_OF_REGISTRATION_TRIAL = tryParseInteger(
                            BaseApplication.getInstance().getString(R.string.number_of_registration_trial), 5);
            TRIAL_INTERVAL_IN_MILLISECONDS = tryParseInteger(
                            BaseApplication.getInstance().getString(R.string.trial_interval_in_milliseconds),
                            1000);
        }
        return instance;
    }

    /**
     * Any exception, including a NumberFormatException from a null or non-numeric string, yields
     * the default; for example "abc" with default 5 returns 5.
     */
    private static int tryParseInteger(String value, int defaultVal) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return defaultVal;
        }
    }

    /**
     * Counts scheduled registration attempts; `checkPushServices` stops once it reaches
     * `NUMBER_OF_REGISTRATION_TRIAL`, and `onResumeActivity` sets it back to 0.
     */
    private int numberOfRegistrationTrial = 0;
    /**
     * The static defaults match the fallbacks used in `getInstance`, so the values stay 5 and 1000
     * when the resources are unusable.
     */
    private static int NUMBER_OF_REGISTRATION_TRIAL = 5;
    private static int TRIAL_INTERVAL_IN_MILLISECONDS = 1000;
    private CheckVersionListener checkVersionListener;

    /**
     * This Method is set the ApiRequestCustomizer which listen to all Api
     * called,to modify,edit,change and implement new interface to request
     * to the server may it's params or header
     * @param apiRequestCustomizer listener to interface to encapsulate the Requested
     *                             Params
     */
    public void setApiRequestCustomizer(ApiRequestCustomizer apiRequestCustomizer) {
        this.apiRequestCustomizer = apiRequestCustomizer;
    }

    /**
     * Lazily builds an anonymous customizer that relies only on the interface's default methods,
     * so the on* forwarding methods below never receive null.
     */
    public ApiRequestCustomizer getApiRequestCustomizer() {
        if(apiRequestCustomizer==null){
            apiRequestCustomizer=new ApiRequestCustomizer() {};
        }
        return apiRequestCustomizer;
    }

    /**
     * Must be called before lifecycle events arrive, since the receiver, IOC and context are read
     * there. It returns the static instance rather than `this`, which is the same object when the
     * caller got it from `getInstance`.
     */
    public PushNotificationController init(PushNotificationReceiver pushNotificationReceiver,
            CheckVersionListener checkVersionListener, IOC ioc, Context context) {
        this.checkVersionListener = checkVersionListener;
        this.pushNotificationReceiver = pushNotificationReceiver;
        this.ioc = ioc;
        this.context = context;
        return instance;
    }

    /**
     * Does nothing unless the intent carries push data. The receiver is notified after either
     * branch has run.
     */
    private void onReceivingIntent(BaseActivity currentActivity, Intent intent) {
        Data data = getDataFromIntent(intent);
        if (data != null) {
            // When a push opens the launcher activity and the IOC does not allow handling there,
            // the launcher starts the push's target intent and finishes itself. Otherwise a click
            // status is sent, but only when the push enabled statistics.
            if (currentActivity.isLauncherActivity() && !ioc.enablePushHandlingOnLaunchActivity()) {
                Intent pendingIntent = PushControllerFcm.PushReceiver.getInstance().getPendingIntent(data);
                BaseActivity.getCurrentActivity().startActivity(pendingIntent);
                BaseActivity.getCurrentActivity().finish();
            } else {
                if (data.getEnableStatistics()) {
                    PushProxy.addStatusClickedPushNotification(BaseApplication.getInstance(),
                                    data.getPushID(), data.getIsBroadcast(),
                                    data.getRefId(), data.getPushVersion());
                }
            }

            // Should be located at end
            pushNotificationReceiver.onPushNotificationReceived(intent);
        }
    }

    @Override
    public void onResumeActivity(BaseActivity currentActivity) {
        // Each resume grants a fresh set of registration attempts.
        numberOfRegistrationTrial = 0;

        // With `ALL_ACTIVITIES` every resumed activity checks the version; otherwise only the
        // launcher activity does.
        if (ioc.getVersionControlType() == VersionControlType.ALL_ACTIVITIES || currentActivity.isLauncherActivity()) {
            checkVersionControl(currentActivity);
        }
    }

    @Override
    public void onPauseActivity(BaseActivity currentActivity) {
    }

    @Override
    public void onNewIntent(BaseActivity currentActivity,Intent intent) {
        onReceivingIntent(currentActivity, intent);
    }

    /**
     * Needs a current activity, whose language is passed straight through; unlike
     * `onCreateActivity`, a blank language is not replaced here. Registration is posted with a
     * delay, while the zone fetch starts as soon as its token arrives.
     */
    public void forceRegisterPush() throws Exception {
        if(BaseActivity.getCurrentActivity()==null){
            throw new Exception("No Activity active");
        }
        String language = BaseActivity.getCurrentActivity().getLanguage();
        checkPushServices(getApplicationContext(), language);
        checkZone();
    }

    @Override
    public void onCreateActivity(BaseActivity currentActivity, Bundle savedInstanceState, Intent intent, String language) {
        // Saved as received, possibly null; the "1" substitution below only affects what
        // registration gets.
        this.language = language;
        if (currentActivity != null && currentActivity.isLauncherActivity()) {
            try {
                // Zone fetching and registration start only from the launcher activity. A
                // PushException raised while scheduling is printed and does not stop intent
                // handling.
                checkZone();
                // A null, empty or all-whitespace language is sent to registration as "1".
                checkPushServices(currentActivity, language==null || language.trim().equalsIgnoreCase("")?"1":language);
            } catch (PushException e) {
                e.printStackTrace();
            }
        }
        // Runs for every created activity, launcher or not, so a push that started any screen is
        // still parsed.
        onReceivingIntent(currentActivity, intent);
    }

    /**
     * Does nothing before `init`. Building the notification is left to the IOC; the trim is then
     * posted 200 ms later on the main looper, after `onCreateNotification` has returned.
     */
    public void createNotification(Intent intent, Data data) {
        if (ioc == null)
            return;
        ioc.onCreateNotification(intent, data);

        //delete all other notifications if exists and keep only specified number ..
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
            return;

        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override public void run() {
                checkAndScheduleNotifications(
                                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
            }
        }, 200);
    }

    /**
     * Gathers active notifications with a null tag, sorts them oldest first by post time, and
     * cancels the oldest ones beyond the limit. Tagged notifications are never counted or
     * cancelled.
     */
    private void checkAndScheduleNotifications(NotificationManager notificationManager) {
        ArrayList<StatusBarNotification> activeNotifications = new ArrayList<>();
        activeNotifications.clear();
        // From API 23 the NotificationManager lists active notifications itself; on older versions
        // the list kept by `NotificationListener` is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarNotification[] statusBarNotifications = notificationManager.getActiveNotifications();
            for (StatusBarNotification statusBarNotification : statusBarNotifications) {
                if (statusBarNotification.getTag() == null) {
                    activeNotifications.add(statusBarNotification);
                }
            }
        } else {
            for (StatusBarNotification statusBarNotification : NotificationListener.activeNotificationsList) {
                if (statusBarNotification.getTag() == null) {
                    activeNotifications.add(statusBarNotification);
                }
            }
        }

        if (activeNotifications.size() <= NOTIFICATION_MAX_LIMIT) {
            return;
        }
        if (activeNotifications.size() > 0) {
            // Oldest first, so index 0 is removed first; with limit 19 and 22 entries, indices 0
            // to 2 are cancelled.
            Collections.sort(activeNotifications, new Comparator<StatusBarNotification>() {
                @Override public int compare(StatusBarNotification notification,
                                             StatusBarNotification t1) {

                    return Long.valueOf(notification.getPostTime()).compareTo(t1.getPostTime());
                }

            });
            synchronized (notificationManager) {
                for (int i = 0; i < activeNotifications.size()
                                                - getNOTIFICATION_MAX_LIMIT(); i++) {
                    int id = activeNotifications.get(i).getId();
                    // `cancel(id)` cancels the untagged notification with that id, which matches
                    // the null-tag filter above.
                    notificationManager.cancel(id);
                }
                // Wakes any threads waiting on the manager's monitor; this call is legal only
                // because it is inside the synchronized block.
                notificationManager.notifyAll();
            }
        }

    }

    /**
     * Picks the nearest cached zone whose distance in metres is at most its `getDiameter` value,
     * then applies it through `setZone`. With no cached zones it starts a zone fetch and returns
     * without choosing, so the caller must call again after the cache fills.
     */
    public void setMyzone(double lat, double lng) {
        Location myLoc = new Location("");
        myLoc.setLatitude(lat);
        myLoc.setLongitude(lng);

        ArrayList<Zone> zoneArrayList = RegistrationSharedPreference
                        .getArrayList(getApplicationContext(), "ZONES", Zone.class);
        if (zoneArrayList == null || zoneArrayList.isEmpty()) {
            checkZone();
            return;
        }
        Zone selectedZone = null;
        // Zero marks that no zone has matched yet. For example, zone A at 300 m with diameter 500
        // is taken first; zone B at 100 m with diameter 150 then replaces it, because 100 < 300
        // and 100 <= 150.
        float shortestDistance = 0;
        for (Zone zone : zoneArrayList) {
            Location zoneLocation = new Location("");
            zoneLocation.setLatitude(zone.getLatitude());
            zoneLocation.setLongitude(zone.getLongitude());

            float distanceInMeters = myLoc.distanceTo(zoneLocation);
            if ((shortestDistance == 0 || distanceInMeters < shortestDistance) && distanceInMeters <= zone
                            .getDiameter()) {
                selectedZone = zone;
                shortestDistance = distanceInMeters;
            }
        }
        // When no zone is close enough, the previously selected zone is left as it was.
        if (selectedZone != null) {
            setZone(selectedZone);
        }
    }

    /**
     * Sends the zone identity to the server unless zones are disabled or the identity equals the
     * saved "ZoneSelected" one. A null zone is sent as an empty identity.
     */
    private void setZone(final Zone zone) {
        if (!ioc.enableZone()) {
            return;
        }
        String identity = "";
        if (zone != null) {
            identity = zone.getIdentity();
        }
        Zone zoneSelected = RegistrationSharedPreference
                        .getPrefObject("ZoneSelected", getApplicationContext(),
                                Zone.class);
        if (zoneSelected != null && identity.equals(zoneSelected.getIdentity())) {
            return;
        }
        final String finalIdentity = identity;
        // The request waits for the FCM token; the zone is saved only on success, so after a
        // failure the next call sends it again.
        FCMAdditionalMethods.getFCMToken(token -> {
            try {
                APICalls.setZone(getApplicationContext(), finalIdentity, getSubscriberID(), token,
                                PushUtils.getAppGUID(getApplicationContext()),
                                new ResponseListener<ApiResponse<Boolean>>() {
                                    @Override public void Success(ApiResponse<Boolean> response) {
                                        RegistrationSharedPreference.savePrefObject(zone,
                                                        "ZoneSelected",
                                                        getApplicationContext());
                                    }

                                    @Override public void failure(String message) {

                                    }
                                });
            } catch (PushException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Fetches the zone list using the FCM token and app GUID, and on success replaces the "ZONES"
     * cache that `setMyzone` reads. Failures are ignored, leaving the old cache in place.
     */
    private void checkZone() {
        if (!ioc.enableZone()) {
            return;
        }
        FCMAdditionalMethods.getFCMToken(token -> {
            try {
                APICalls.getZones(getApplicationContext(), token,
                                PushUtils.getAppGUID(getApplicationContext()),
                                new ResponseListener<ApiResponse<ArrayList<Zone>>>() {
                                    @Override public void Success(ApiResponse<ArrayList<Zone>> response) {

                                        RegistrationSharedPreference
                                                .putArrayOfObject(getApplicationContext(),
                                                        response.getData(),
                                                        "ZONES");
                                    }

                                    @Override public void failure(String message) {

                                    }
                                });
            } catch (PushException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Each attempt is posted after `TRIAL_INTERVAL_IN_MILLISECONDS` and increments the counter.
     * When the user is subscribed it registers with the token; otherwise, or when a PushException
     * is thrown, it schedules another attempt. With 5 and 1000 this gives at most 5 attempts about
     * a second apart until the next resume.
     */
    private void checkPushServices(final Context context, final String language) throws PushException {
        // The no-argument Handler binds to the calling thread's Looper, so this must be called
        // from a thread that has one, such as the main thread.
        final Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            public void run() {
                if (numberOfRegistrationTrial >= NUMBER_OF_REGISTRATION_TRIAL) {
                    return;
                }
                numberOfRegistrationTrial++;
                FCMAdditionalMethods.isUserSubscribedToFCM(subscribed -> {
                    if (subscribed) {
                        try {
                            // Registration and retries use the singleton's stored context, not the
                            // context argument.
                            String appGuid = PushUtils.getAppGUID(getInstance().context);
                            RegistrationSharedPreference.getStored(context).getRegistrationGuid();
                            FCMAdditionalMethods.getFCMToken(token -> PushProxy
                                            .register(getInstance().context, token, appGuid,
                                                            language));
                        } catch (PushException e) {
                            e.printStackTrace();
                            try {
                                checkPushServices(getInstance().context, language);
                            } catch (PushException e1) {
                                e1.printStackTrace();
                            }
                        }
                    } else {
                        try {
                            checkPushServices(getInstance().context, language);
                        } catch (PushException e) {
                            e.printStackTrace();
                        }
                    }

                });
            }
        }, TRIAL_INTERVAL_IN_MILLISECONDS);
    }

    /**
     * Like the setters below, this writes a static field through `this`. The first branch of
     * `getDataFromIntent` uses literal keys such as "notification" and "PushID", so it is not
     * affected by these values.
     */
    public PushNotificationController setMESSAGE_PUSH_ID(String MESSAGE_PUSH_ID) {
        this.MESSAGE_PUSH_ID = MESSAGE_PUSH_ID;
        return this;
    }

    public PushNotificationController setMESSAGE_IS_BROADCAST(String MESSAGE_IS_BROADCAST) {
        this.MESSAGE_IS_BROADCAST = MESSAGE_IS_BROADCAST;
        return this;
    }

    public PushNotificationController setMESSAGE_NOTIFICATION_OBJECT(String MESSAGE_NOTIFICATION_OBJECT) {
        this.MESSAGE_NOTIFICATION_OBJECT = MESSAGE_NOTIFICATION_OBJECT;
        return this;
    }

    public PushNotificationController setPushVersion1(String PUSH_VERSION_1) {
        this.PUSH_VERSION_1 = PUSH_VERSION_1;
        return this;
    }

    public PushNotificationController setPushVersion2(String PUSH_VERSION_2) {
        this.PUSH_VERSION_2 = PUSH_VERSION_2;
        return this;
    }

    public PushNotificationController setReceivedNotification(String RECEIVED_NOTIFICATION) {
        this.RECEIVED_NOTIFICATION = RECEIVED_NOTIFICATION;
        return this;
    }

    public PushNotificationController setKeyCloseOnClick(String KEY_CLOSE_ON_CLICK) {
        this.KEY_CLOSE_ON_CLICK = KEY_CLOSE_ON_CLICK;
        return this;
    }

    public PushNotificationController setKeyDataPayload(String KEY_DATA_PAYLOAD) {
        this.KEY_DATA_PAYLOAD = KEY_DATA_PAYLOAD;
        return this;
    }

    public PushNotificationController setKeyPushId(String KEY_PUSH_ID) {
        this.KEY_PUSH_ID = KEY_PUSH_ID;
        return this;
    }

    public PushNotificationController setKeyIsBroadcast(String KEY_IS_BROADCAST) {
        this.KEY_IS_BROADCAST = KEY_IS_BROADCAST;
        return this;
    }

    public PushNotificationController setKeyTitle(String KEY_TITLE) {
        this.KEY_TITLE = KEY_TITLE;
        return this;
    }

    public PushNotificationController setKeyBody(String KEY_BODY) {
        this.KEY_BODY = KEY_BODY;
        return this;
    }

    /**
     * Reads the app GUID and the stored registration GUID first; either lookup can throw
     * PushException before any request is sent.
     */
    public void getRegistrationSettings(Context context, String lang, ResponseListener<ApiResponse<ArrayList<SettingHeader>>> listener) throws PushException {
        String appGuid = PushUtils.getAppGUID(context);
        String registrationGuid = RegistrationSharedPreference.getStored(context).getRegistrationGuid();
        APICalls.getRegistrationSettings(context, registrationGuid, appGuid, listener);
    }

    public void setRegistrationSetting(Context context, String id, boolean isActive, ResponseListener<String> listener) throws PushException {
        String appGuid = PushUtils.getAppGUID(context);
        // The server receives the flag as "1" for active and "0" for inactive.
        APICalls.setRegistrationSetting(context, appGuid, id, isActive ? "1" : "0", listener);
    }

    /**
     * The stored registration GUID serves as the subscriber id sent with zone updates.
     */
    public String getSubscriberID() throws PushException {
        return RegistrationSharedPreference.getStored(BaseApplication.getInstance()).getRegistrationGuid();
    }

    public String getAppGuid() throws PushException {
        return PushUtils.getAppGUID(BaseApplication.getInstance());
    }

    /**
     * Shares the retry counter, so once attempts are used up nothing is sent until the next
     * `onResumeActivity` resets it.
     */
    public void changeLanguage(String locale) throws PushException {
        checkPushServices(BaseApplication.getInstance(), locale);
    }

    public void setPendingIntent(Intent pending3rdPartyIntent, Data data) {
        ioc.buildPendingIntent(pending3rdPartyIntent, data);
    }



    /**
     * Uses the `push_app_id` resource and the IOC's version; the result goes to the listener
     * passed to `init`.
     */
    public void checkVersionControl(BaseActivity activity) {
        APICalls.checkVersionControl(getApplicationContext(), getApplicationContext().getString(R.string.push_app_id),
                        ioc.getApplicationVersion(), activity.getLanguage(), checkVersionListener);
    }

    /**
     * Shows a short toast and logs the same text, so it needs a valid context from `init`.
     */
    public void ShowLog(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        Log.d("PushlogShowLog", message);
    }

    /**
     * Tries three sources in order: a serialized Data under `RECEIVED_NOTIFICATION`, then a
     * "notification" JSON extra, then a `DataPayload` extra. It returns null for a null intent or
     * when none of these match.
     */
    public Data getDataFromIntent(Intent intent) {
        if (intent != null && intent.hasExtra(RECEIVED_NOTIFICATION)) {
            return (Data) intent.getSerializableExtra(RECEIVED_NOTIFICATION);
        }
        if (intent == null) {
            return null;
        }
        /***
         * Start Firebase key values ..
         */
        if (intent.getExtras() != null && intent.getExtras().containsKey("notification")) {
            Data data = new Data();
            String title = "", description = "";
            try {
                // A JSON error leaves the title or body as an empty string; the title fills both
                // of the first two Notification arguments.
                JSONObject jsonObject = new JSONObject(intent.getExtras().getString("notification"));
                title = (String) jsonObject.get("title");
                jsonObject = new JSONObject(intent.getExtras().getString("notification"));
                description = (String) jsonObject.get("body");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Notification notification = new Notification(title, title, description);
            boolean isCloseOnClick = intent.getBooleanExtra("isCloseOnClick", false);
            String pushID = intent.getExtras().getString("PushID");
            // String concatenation turns a missing extra into "null", so only a value equal to
            // "1", ignoring case, gives 1; anything else gives 0.
            int isBroadCast = ("" + intent.getExtras().get("IsBroadcast")).equalsIgnoreCase("1") ? 1 : 0;
            boolean enableStatistics = false;
            try {
                // A missing extra throws on `toString` and is caught, so statistics default to
                // false.
                enableStatistics = Boolean.parseBoolean(intent.getExtras().get(KEY_IS_ENABLESTATISTICS)
                                .toString()
                                .toLowerCase());
            } catch (Exception e) {
                e.printStackTrace();
            }
            String dataPayload = intent.getStringExtra(KEY_DATA_PAYLOAD);
            data.setNotification(notification);
            data.setCloseOnClick(isCloseOnClick);
            data.setDataPayload(dataPayload);
            data.setPushID(pushID);
            data.setIsBroadcast(isBroadCast);
            data.setEnableStatistics(enableStatistics);

            return data;
        }
        if (intent.getExtras() != null && intent.getExtras().getSerializable(KEY_DATA_PAYLOAD) != null) {
            Data data = new Data();
            String dataPayload = (String) intent.getExtras().getSerializable(KEY_DATA_PAYLOAD);
            String pushID = (String) intent.getExtras().getSerializable(KEY_PUSH_ID);
            // Not wrapped in a try block, so a missing or non-numeric "IsBroadcast" throws out of
            // this method.
            int isBroadCast = Integer
                            .parseInt((String) intent.getExtras().getSerializable("IsBroadcast"));

            boolean enableStatistics = false;
            try {
                enableStatistics = Boolean.parseBoolean(((String) intent.getExtras()
                                .getSerializable(KEY_IS_ENABLESTATISTICS))
                                .toLowerCase());
            } catch (Exception e) {
                e.printStackTrace();
            }
            data.setDataPayload(dataPayload);
            data.setPushID(pushID);
            data.setIsBroadcast(isBroadCast);
            data.setEnableStatistics(enableStatistics);

            return data;
        }
        // A null result makes `onReceivingIntent` skip both branches and the receiver call.
        return null;
    }

    /**
     * This and the following getters delegate to the IOC set in `init`.
     */
    public boolean getEnableFormURL() {
        return ioc.enableFormURL();
    }

    protected VersionControlType getVersionControlType() {
        return ioc.getVersionControlType();
    }

    /**
     * Holds the language from the last `onCreateActivity`, which may be null or blank.
     */
    public String getLanguage() {
        return language;
    }

    public String getCountryCode() {
        return ioc.getCountryCode();
    }

    /**
     * These callbacks do nothing; only the create, resume and new-intent events drive the
     * controller.
     */
    @Override public void onActivityResult(BaseActivity currentActivity, int requestCode, int resultCode, Intent data) {
    }

    @Override public void onSaveInstanceStateActivity(BaseActivity currentActivity, Bundle outState,
                                                      PersistableBundle outPersistentState) {
    }

    @Override public void onRestoreInstanceStateActivity(BaseActivity currentActivity, Bundle savedInstanceState) {
    }

    @Override public void onDestroyActivity(BaseActivity currentActivity) {
    }

    @Override
    public void onApplicationCreated(BaseApplication application) {
    }

    @Override
    public void onAttachBaseContext(BaseApplication application) {
    }

    @Override
    public void onPauseActivity(BaseActivity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * Each on* method passes the header and body parameter sets to the customizer, which gets a
     * default if none was set.
     */
    public void onAllAPIs(RequestParams headerParams, RequestParams bodyParams){
        getApiRequestCustomizer().onAllAPIs(headerParams,bodyParams);
    }

    public void onRegisterPush(RequestParams headerParams, RequestParams bodyParams) {
        getApiRequestCustomizer().onRegisterPush(headerParams,bodyParams);
    }

    public void onZoneRequest(RequestParams headerParams, RequestParams bodyParams) {
        getApiRequestCustomizer().onZoneRequest(headerParams,bodyParams);
    }
    public void onSetZoneRequest(RequestParams headerParams, RequestParams bodyParams) {
        getApiRequestCustomizer().onSetZoneRequest(headerParams,bodyParams);
    }

    public void onRegisterPushSync(RequestParams headerParams, RequestParams bodyParams) {
        getApiRequestCustomizer().onRegisterPushSync(headerParams,bodyParams);
    }

    public void onUnRegisterPush(RequestParams headerParams, RequestParams bodyParams) {
        getApiRequestCustomizer().onUnRegisterPush(headerParams,bodyParams);
    }

    public void onGetLanguage(RequestParams headerParams, RequestParams bodyParams) {
        getApiRequestCustomizer().onGetLanguage(headerParams,bodyParams);
    }

    public void onGetRegistrationSettings(RequestParams headerParams, RequestParams bodyParams) {
        getApiRequestCustomizer().onGetRegistrationSettings(headerParams,bodyParams);
    }

    public void onSetRegistrationSettings(RequestParams headerParams, RequestParams bodyParams) {
        getApiRequestCustomizer().onSetRegistrationSettings(headerParams,bodyParams);
    }

    public void onSetPushStatus(RequestParams headerParams, RequestParams bodyParams) {
        getApiRequestCustomizer().onSetPushStatus(headerParams,bodyParams);
    }

    public void onSetPushStatusList(RequestParams headerParams, RequestParams bodyParams) {
        getApiRequestCustomizer().onSetPushStatusList(headerParams,bodyParams);
    }
    public void onSetPushStatusListSync(RequestParams headerParams, RequestParams bodyParams) {
        getApiRequestCustomizer().onSetPushStatusListSync(headerParams,bodyParams);
    }

    public void onCheckVersionControl(RequestParams headerParams, RequestParams bodyParams) {
        getApiRequestCustomizer().onCheckVersionControl(headerParams,bodyParams);
    }

    public void onSetUserInfo(RequestParams headerParams, RequestParams bodyParams) {
        getApiRequestCustomizer().onSetUserInfo(headerParams,bodyParams);
    }

    /**
     * Returns an empty string before `init` instead of reaching the IOC.
     */
    public String getApplicationVersion() {
        if(ioc==null){
            return "";
        }
        return ioc.getApplicationVersion();
    }

    /**
     * Holds the context from `init`, which is null before it; zone, version and toast calls depend
     * on it.
     */
    public Context getApplicationContext() {
        return context;
    }

    /**
     * Prints the app GUID and subscriber id right away, and the token later when its callback
     * fires. A PushException from either lookup prints its message instead, and no token is
     * requested.
     */
    public void printPushNotificationInfo() {
        try {
            System.out.println("PUSH_NOTIFICATION >>>>>>>>>>App Guid >>>" + getInstance().getAppGuid());
            System.out.println("PUSH_NOTIFICATION >>>>>>>>>>Subscriber ID >>>" + getInstance().getSubscriberID());
            FCMAdditionalMethods.getFCMToken(id ->
                    System.out.println("PUSH_NOTIFICATION >>>>>>>>>>App Guid >>>FCMToken ID >>>" + id));
        } catch (PushException e) {
            System.out.println("PUSH_NOTIFICATION >>>>>>>>>>Failed to retrieve Push Info \n" +e.getMessage());
        }
    }
}
