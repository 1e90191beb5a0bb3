package com.selnenia.presidency;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.lib.apps2you.push_notification.PushControllerFcm;
import com.lib.apps2you.push_notification.local.RegistrationSharedPreference;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.PushServer;

/** Steps that the push tests share: the device's registration and an FCM message's delivery. */
final class PushHelper {

    private PushHelper() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The registration id that the app stored, or null. */
    static String storedRegistration() {
        try {
            return RegistrationSharedPreference.getStored(app()).getRegistrationGuid();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the launcher until the push server has registered the device and the id is stored. */
    static PushServer.Setting registerDevice() {
        AppTestCase.open(SplashActivity.class);
        AppTestCase.waitFor("the stored registration", () -> storedRegistration() != null);
        AppTestCase.nextStarted();
        return PushServer.settings().get(0);
    }

    /** Clicks a dialog's button; the dialog handles the click on the main looper. */
    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands an FCM data message (name, value pairs) to the app's messaging service. */
    static void deliver(String... namesAndValues) {
        Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT);
        for (int i = 0; i < namesAndValues.length; i += 2) {
            intent.putExtra(namesAndValues[i], namesAndValues[i + 1]);
        }
        Robolectric.buildService(PushControllerFcm.class, intent).create().startCommand(0, 1);
        AppTestCase.idle(220);
    }
}
