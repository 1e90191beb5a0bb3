/*
 * Follows a push from the device's registration through its delivery to PushControllerFcm, the
 * notification it shows, and the PopupActivity that the notification's tap opens, checking what
 * the popup's button starts and which click reports reach PushServer. It also checks how
 * PushNotificationController.getDataFromIntent reads each intent shape, and how a delivered push
 * removes the oldest untagged notifications. PushHelper supplies registration and delivery;
 * notificationTap joins them by returning the tap intent of the single notification a delivery
 * shows, and that intent is what PopupActivity is opened with.
 */
package com.selnenia.presidency;

import static com.selnenia.presidency.PushHelper.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.lib.apps2you.push_notification.NotificationListener;
import com.lib.apps2you.push_notification.PushNotificationController;
import com.lib.apps2you.push_notification.response.Data;
import com.selnenia.presidency.data.local.LocalDataProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.PushServer;

/** The device's registration, and an incoming push up to its popup's buttons. */
public class PushTest extends AppTestCase {

    /**
     * The NewsId "101" in this payload is what the popup and the launcher pass on as the NewsId
     * extra.
     */
    private static final String NEWS = "{\"NewsId\":\"101\"}";

    @Test
    public void launcherRegistersTheFcmTokenWithThePushServer() {
        open(SplashActivity.class);
        waitFor("the registration", () -> PushServer.registrations().size() == 1);
        PushServer.Registration registration = PushServer.registrations().get(0);
        // The registration carries the token FCM hands out, and the push library's push_app_id
        // string as the app id.
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), registration.token);
        assertEquals(app().getString(com.lib.apps2you.push_notification.R.string.push_app_id), registration.appGuid);
        // In this setup the language reaches the server as "1" and the version as "2.3".
        assertEquals("1", registration.language);
        assertEquals("2.3", registration.appVersion);
        // The id the server assigned is stored locally only after its answer, so this waits rather
        // than reading at once.
        waitFor("the stored id", () -> registration.id.equals(PushHelper.storedRegistration()));
    }

    /** Delivers the push and returns the intent that its notification's tap opens. */
    private static Intent notificationTap(String... message) {
        PushHelper.deliver(message);
        List<Notification> shown = shadowOf(app().getSystemService(NotificationManager.class)).getAllNotifications();
        // Exactly one notification may be showing, so no earlier notification can remain when this
        // helper is used.
        assertEquals(1, shown.size());
        // message[1] is the value of the first pair, so callers must pass "title" as the first
        // name.
        assertEquals(message[1], shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        return shadowOf(shown.get(0).contentIntent).getSavedIntent();
    }

    @Test
    public void pushBecomesANotificationWhosePopupOpensTheNews() {
        PushServer.Setting setting = PushHelper.registerDevice();
        LocalDataProvider.getInstance(app()).saveLanguage("en");
        // The old main menu is opened first so the test can check it is finished when the news
        // opens in a new one.
        MainMenuActivity oldMenu = open(MainMenuActivity.class);
        Intent tap = notificationTap("title", "Visit", "body", "The <b>President</b> visits", "PushID", "77",
                "IsBroadcast", "1", "DataPayload", NEWS);

        PopupActivity popup = open(PopupActivity.class, tap);
        assertEquals("Visit", ((TextView) popup.findViewById(R.id.popup_title)).getText().toString());
        // The body's <b> markup is rendered, so only its text remains in the view.
        assertEquals("The President visits", ((TextView) popup.findViewById(R.id.popup_message)).getText().toString());
        popup.findViewById(R.id.popup_btn_open).performClick();
        // A short idle lets the work started by the click run before the finishing checks.
        idle(40);
        assertTrue(popup.isFinishing());
        assertTrue(oldMenu.isFinishing());
        Intent menu = nextStarted();
        assertEquals(MainMenuActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals("101", menu.getStringExtra("NewsId"));
        waitFor("the click report", () -> PushServer.clickedPushIds().size() == 1);
        // The click report carries the push id and broadcast flag from the message and the
        // registration id of the device's setting.
        PushServer.PushStatus click = PushServer.pushStatuses().get(0);
        assertEquals("77", click.pushId);
        assertEquals("1", click.isBroadcast);
        assertEquals(setting.registrationId, click.registrationGuid);
    }

    @Test
    public void popupWithoutNewsRestartsTheAppWhenAloneElseCloses() {
        PushHelper.registerDevice();
        LocalDataProvider.getInstance(app()).saveLanguage("en");
        // This push has no DataPayload, so the popup has no news to open.
        Intent tap = notificationTap("title", "Notice", "body", "No news", "PushID", "78", "IsBroadcast", "0");

        PopupActivity popup = open(PopupActivity.class, tap);
        popup.findViewById(R.id.popup_btn_open).performClick();
        assertTrue(popup.isFinishing());
        // Before any task is set up, the button only closes the popup and starts nothing.
        assertNull(nextStarted());

        // the popup is its task's root
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app(), PopupActivity.class);
        // The shadow's task list is replaced by this one task, whose base activity is the popup.
        shadowOf(app().getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
        // and a push with a title but no body shows the title over an empty message
        tap.removeExtra("Body");
        // The same tap intent, now without its Body extra, opens a second popup.
        popup = open(PopupActivity.class, tap);
        assertEquals("Notice", ((TextView) popup.findViewById(R.id.popup_title)).getText().toString());
        assertEquals("", ((TextView) popup.findViewById(R.id.popup_message)).getText().toString());
        popup.findViewById(R.id.popup_btn_open).performClick();
        assertTrue(popup.isFinishing());
        // As the task's root, the popup's button restarts the app from SplashActivity.
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Each of the two button presses sends a click report, so two ids reach the server.
        waitFor("the click reports", () -> PushServer.clickedPushIds().size() == 2);
    }

    @Test
    public void controllerReadsPushDataFromEachIntentShape() {
        PushNotificationController controller = PushNotificationController.getInstance();
        assertNull(controller.getDataFromIntent(null));
        // Null, and an intent holding only a NewsId extra, both give no data.
        assertNull(controller.getDataFromIntent(new Intent().putExtra("NewsId", "101")));
        Data own = new Data();
        own.setPushID("5");
        // A Data placed under RECEIVED_NOTIFICATION comes back with its own push id.
        assertEquals("5", controller.getDataFromIntent(
                new Intent().putExtra(PushNotificationController.RECEIVED_NOTIFICATION, own)).getPushID());

        // a Firebase tray notification: its JSON beside the message's entries
        Intent tray = new Intent().putExtra("notification", "{\"title\":\"T\",\"body\":\"B\"}").putExtra("PushID", "6")
                .putExtra("IsBroadcast", "1").putExtra("EnableStatistics", "True").putExtra("DataPayload", NEWS);
        Data data = controller.getDataFromIntent(tray);
        // The notification JSON gives title and body, and the string "True" for EnableStatistics
        // is read as the boolean true.
        assertEquals("T B 6 1 true " + NEWS, data.getNotification().getTitle() + " " + data.getNotification().getBody()
                + " " + data.getPushID() + " " + data.getIsBroadcast() + " " + data.getEnableStatistics() + " "
                + data.getDataPayload());
        data = controller.getDataFromIntent(new Intent().putExtra("notification", "not json"));
        // A notification extra that is not JSON still yields a notification, with an empty title.
        assertEquals("", data.getNotification().getTitle());

        // the message's entries alone
        data = controller.getDataFromIntent(new Intent().putExtra("DataPayload", NEWS).putExtra("PushID", "7")
                .putExtra("IsBroadcast", "0"));
        // Without any notification extra the push id and payload are still read from the plain
        // entries.
        assertEquals("7 " + NEWS, data.getPushID() + " " + data.getDataPayload());

        // the launcher opened with push data hands it to the popup and closes
        SplashActivity splash = open(SplashActivity.class, tray.setClass(app(), SplashActivity.class));
        Intent popup = nextStarted();
        assertEquals(PopupActivity.class.getName(), popup.getComponent().getClassName());
        // The popup's Title comes from the notification JSON and its NewsId from the payload.
        assertEquals("T 101", popup.getStringExtra("Title") + " " + popup.getStringExtra("NewsId"));
        assertTrue(splash.isFinishing());
    }

    private static List<Integer> untaggedIds(NotificationManager manager) {
        List<Integer> ids = new ArrayList<>();
        for (StatusBarNotification active : manager.getActiveNotifications()) {
            // Tagged notifications, such as "kept", are left out of the count.
            if (active.getTag() == null) {
                ids.add(active.getId());
            }
        }
        return ids;
    }

    @Test
    public void pushTrimsTheOldestUntaggedNotificationsAboveTheLimit() {
        NotificationManager manager = app().getSystemService(NotificationManager.class);
        Notification plain = new Notification.Builder(app(), "other").setSmallIcon(R.drawable.ic_notification_icon).build();
        // Tag "kept" makes this a separate notification from the untagged id 1 posted below.
        manager.notify("kept", 1, plain);
        for (int id = 1; id <= 21; id++) {
            manager.notify(id, plain);
            // The 5 ms of main-looper time after each post gives the 21 notifications distinct
            // post times, which set their age order.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
        }
        // 21 and the push make 22 untagged ones: the three oldest go, the tagged one stays
        PushHelper.deliver("title", "T", "body", "B", "PushID", "9");
        List<Integer> ids = untaggedIds(manager);
        assertEquals(19, ids.size());
        assertTrue(ids.contains(4) && !ids.contains(3));
        // 19 untagged plus the tagged one make 20 active notifications.
        assertEquals(20, manager.getActiveNotifications().length);

        // before API 23 the listener's list is what is counted (the new push is not in it yet)
        int sdk = Build.VERSION.SDK_INT;
        NotificationListener listener = Robolectric.buildService(NotificationListener.class).create().get();
        manager.notify(30, plain);
        for (StatusBarNotification active : manager.getActiveNotifications()) {
            // Feeding each active notification to the listener fills its list, which the library
            // reads on the older API path.
            listener.onNotificationPosted(active);
        }
        try {
            // SDK_INT is forced to 22 so the delivery takes the pre-23 path.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1);
            PushHelper.deliver("title", "T", "body", "B", "PushID", "10");
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
            // The SDK level and the listener's static list are restored in finally so later tests
            // see neither change.
            NotificationListener.activeNotificationsList.clear();
        }
        ids = untaggedIds(manager);
        assertEquals(20, ids.size());
        // Before the push, 20 untagged were active; the push made 21 and only the oldest, 4, was
        // removed, leaving 20.
        assertFalse(ids.contains(4));
    }
}
