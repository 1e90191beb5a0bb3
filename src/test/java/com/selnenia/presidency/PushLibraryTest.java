/*
 * Checks behaviour reached through the push library and analytics rather than through the app's
 * own screens: a tracked screen reporting its name, the controller's zone, setting, language and
 * forced-registration calls as PushServer records them, the disclaimer page loading its bundled
 * asset, and SplashActivity.forceUpdate either handing off to the main menu or raising an Update
 * dialog. Each test stands alone and leans on the AppTestCase helpers to open screens, wait on
 * conditions and take the next started intent. The push-server test builds on
 * PushHelper.registerDevice, which leaves one registration and one setting on PushServer.
 */
package com.selnenia.presidency;

import static com.selnenia.presidency.PushHelper.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.android.gms.analytics.Tracker;
import com.lib.apps2you.push_notification.PushNotificationController;
import com.lib.apps2you.push_notification.api.listener.ResponseListener;
import com.lib.apps2you.push_notification.api.model.Zone;
import com.lib.apps2you.push_notification.local.RegistrationSharedPreference;
import com.obtalia.reloaded.utils.WebActivity;
import com.selnenia.presidency.data.local.LocalDataProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.PushServer;

/**
 * Screen views to analytics, and the public calls of the push library that the app
 * does not make itself, the disclaimer page and the splash's update check.
 */
public class PushLibraryTest extends AppTestCase {

    @Test
    public void trackedScreenStartSendsItsScreenName() {
        // The expected name is read through the opened screen's own getString, so it is compared
        // in the locale that the saved language gives that screen.
        LocalDataProvider.getInstance(app()).saveLanguage("en");
        ContactUsActivity screen = open(ContactUsActivity.class);
        // List equality means exactly one view was sent: a second screen view, or a different
        // name, fails.
        assertEquals(Arrays.asList(screen.getString(R.string.screen_contact_us)), Tracker.SENT_SCREEN_NAMES);
    }

    @Test
    public void settingLanguageAndForcedRegistrationReachThePushServerButZonesNot() throws Exception {
        // Index 0 of each PushServer list is this device's entry, since registerDevice has just
        // created them.
        PushServer.Setting setting = PushHelper.registerDevice();
        PushServer.Registration registration = PushServer.registrations().get(0);
        PushNotificationController controller = PushNotificationController.getInstance();
        // the app's IOC turns zones off: with them on, the first call would fetch and keep the zones
        // and the next would select "here"
        PushServer.setZones(Arrays.asList(new PushServer.Zone("here", 33.85, 35.86, 500)));
        controller.setMyzone(33.85, 35.86);
        // The pause lets the first call's request finish before the second call, so the absent
        // zone checked below means zones stayed off, not that a fetch was still pending.
        idle(300);
        controller.setMyzone(33.85, 35.86);

        // Both callbacks are empty; the outcome is read from PushServer's stored setting instead.
        controller.setRegistrationSetting(app(), setting.id, false, new ResponseListener<String>() {
            @Override public void Success(String value) { }

            @Override public void failure(String message) { }
        });
        // A value of 0 is the server's record of the setting switched off by the false flag.
        waitFor("the setting off", () -> PushServer.settings().get(0).value == 0);
        // Neither the ZONES preference nor the registration's zone was written by the earlier
        // setMyzone calls.
        assertNull(RegistrationSharedPreference.getArrayList(app(), "ZONES", Zone.class));
        assertNull(registration.zone);

        controller.changeLanguage("fr");
        waitFor("the language", () -> "fr".equals(registration.language));

        LocalDataProvider.getInstance(app()).saveLanguage("en");
        // A live ContactUsActivity gives forceRegisterPush a current activity, whose saved
        // language "en" then replaces the "fr" sent just before.
        ActivityController<ContactUsActivity> screen = Robolectric.buildActivity(ContactUsActivity.class).setup();
        controller.forceRegisterPush();
        waitFor("the screen's language", () -> "en".equals(registration.language));
        // The forced registration updates the existing entry rather than adding a second one.
        assertEquals(1, PushServer.registrations().size());

        screen.pause().stop().destroy();
        // fail throws an AssertionError, which the catch of Exception does not take, so a normal
        // return from the call still fails the test.
        try {
            controller.forceRegisterPush();
            fail("registered without a screen");
        } catch (Exception expected) {
            assertEquals("No Activity active", expected.getMessage());
        }
    }

    @Test
    public void disclaimerOpensAndShowsItsPage() throws Exception {
        // The page is started from the application context; the intent it starts is then used to
        // build the WebActivity.
        WebActivity.loadDisclaimer(app());
        Intent intent = nextStarted();
        WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // The WebView is taken as the first child of the content frame, so the page must set it as
        // its content view directly.
        WebView view = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file:///android_asset/disclaimer.html", shadowOf(view).getLastLoadedUrl());
        // The asset has to exist and be non-empty, not just be named in the URL.
        assertTrue(page.getAssets().open("disclaimer.html").available() > 0);
    }

    @Test
    public void splashUpdateCheckOpensTheMainMenuOrAsksForTheUpdate() {
        SplashActivity splash = open(SplashActivity.class);
        // The start time is read before forceUpdate so the elapsed time covers the check's delay.
        long start = SystemClock.uptimeMillis();
        splash.forceUpdate();
        List<Intent> started = new ArrayList<>();
        // Each poll takes one started intent if any and keeps it, because the two starts arrive at
        // different times and only the count of two ends the wait.
        waitFor("the launcher's hand-off and the check's", () -> {
            Intent next = nextStarted();
            if (next != null) {
                started.add(next);
            }
            return started.size() == 2;
        });
        // the launcher's own hand-off (a new task) comes first, the check's a second after its answer
        assertTrue(SystemClock.uptimeMillis() - start >= 1000);
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.get(0).getFlags());
        assertEquals(0, started.get(1).getFlags());
        assertEquals(MainMenuActivity.class.getName(), started.get(1).getComponent().getClassName());

        // With the installed package's version code changed to 9, the same check answers with the
        // Update dialog instead of the hand-off.
        shadowOf(splash.getPackageManager()).getInternalMutablePackageInfo(splash.getPackageName()).versionCode = 9;
        splash = open(SplashActivity.class);
        splash.forceUpdate();
        waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update", shadowOf(dialog).getTitle().toString());
        PushHelper.press(dialog, DialogInterface.BUTTON_POSITIVE);
        // The positive button opens the store page over http, with the app's package as the id.
        assertEquals("http://play.google.com/store/apps/details?id=com.selnenia.presidency",
                nextStarted().getData().toString());
    }
}
