/*
 * Opens the splash screen twice. The first launch registers the device with the stub push server;
 * the second finds the stored setting id and notifications on, and only after about a second
 * starts the main menu and finishes.
 */
package com.selnenia.presidency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.selnenia.presidency.data.local.LocalDataProvider;

import org.junit.Test;

import stubs.PushServer;

/** The launcher stores the push registration settings and hands over to the main menu. */
public class LaunchTest extends AppTestCase {

    @Test
    public void splashStoresPushSettingsAndOpensMainMenuAfterOneSecond() {
        SplashActivity first = open(SplashActivity.class);
        // Exactly one setting on the push server shows the first launch registered once.
        waitFor("the device registration", () -> PushServer.settings().size() == 1);
        idle(1200);
        assertTrue(first.isFinishing());
        // Drops the first launch's start so the assertNull below sees only the second launch.
        nextStarted();

        PushServer.Setting setting = PushServer.settings().get(0);
        SplashActivity splash = open(SplashActivity.class);
        waitFor("the stored setting id", () -> LocalDataProvider.getInstance(splash).hasPushRegId());
        assertEquals(setting.id, LocalDataProvider.getInstance(splash).getPushRegId());
        assertTrue(LocalDataProvider.getInstance(splash).getNotification());

        assertNull(nextStarted());
        // Moves past the one-second delay so the main menu start has happened.
        idle(1100);
        Intent next = nextStarted();
        assertEquals(MainMenuActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // the first launch took the device's language, English here
        assertEquals("en", LocalDataProvider.getInstance(splash).getLanguage());
    }
}
