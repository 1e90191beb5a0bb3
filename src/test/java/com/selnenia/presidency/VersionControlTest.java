/*
 * Sets the verdict PushServer gives for version "2.3", resumes or opens ContactUsActivity so it
 * asks for it, and checks the dialog showing the verdict's message and what its buttons do.
 * verdict waits until the newest dialog is showing with the wanted message; outcome then reports,
 * as two words, whether the screen is finishing and whether the next started intent opens the
 * market page.
 */
package com.selnenia.presidency;

import static com.selnenia.presidency.PushHelper.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.selnenia.presidency.data.local.LocalDataProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.PushServer;
import stubs.PushServer.Verdict;

/** The push server's verdict on the app's version, checked on each resume of any screen. */
public class VersionControlTest extends AppTestCase {

    /** The verdict's dialog, once it shows the message. */
    private static AlertDialog verdict(String message) {
        waitFor("the verdict", () -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing() && message.equals(shadowOf(dialog).getMessage().toString());
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** "finishing store" after the verdict's button: whether the screen closes and the store opens. */
    private static String outcome(Activity activity) {
        Intent store = nextStarted();
        // store is null when the button started nothing, which gives false for the second word.
        return activity.isFinishing() + " " + (store != null
                && store.getData().toString().equals("market://details?id=com.selnenia.presidency"));
    }

    @Test
    public void forcedUpdateOnResumeOnlyLetsTheUserUpdateAndClosesTheScreen() {
        LocalDataProvider.getInstance(app()).saveLanguage("en");
        ActivityController<ContactUsActivity> screen = Robolectric.buildActivity(ContactUsActivity.class).setup();
        idle(300);
        // Before a verdict is set, the first resume shows no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        PushServer.setVersionVerdict("2.3", Verdict.FORCE_UPDATE, "Please update.");
        // A pause and resume is enough to make the screen ask for the verdict again.
        screen.pause().resume();
        AlertDialog dialog = verdict("Please update.");
        // one verdict at a time: a resume while it shows adds none
        screen.pause().resume();
        idle(300);
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        // With the negative button hidden, updating is the only choice left.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        PushHelper.press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("true true", outcome(screen.get()));
    }

    @Test
    public void otherVerdictsAreShownAndActedOn() {
        LocalDataProvider.getInstance(app()).saveLanguage("en");
        // Each row holds a verdict, the button to press and the expected outcome, for example
        // "true false" when access is denied: the screen closes and no store opens.
        Object[][] cases = {
            {Verdict.OPTIONAL_UPDATE, DialogInterface.BUTTON_NEGATIVE, "false false"},
            {Verdict.OPTIONAL_UPDATE, DialogInterface.BUTTON_POSITIVE, "false true"},
            {Verdict.ALLOW_ACCESS, DialogInterface.BUTTON_POSITIVE, "false false"},
            {Verdict.DENY_ACCESS, DialogInterface.BUTTON_POSITIVE, "true false"}};
        for (int i = 0; i < cases.length; i++) {
            // The message carries the index, so each round waits for its own dialog and not the
            // one from the round before.
            PushServer.setVersionVerdict("2.3", (Verdict) cases[i][0], "Verdict " + i);
            // Opening the screen resumes it, which starts the check.
            Activity screen = open(ContactUsActivity.class);
            PushHelper.press(verdict("Verdict " + i), (Integer) cases[i][1]);
            assertEquals("case " + i, cases[i][2], outcome(screen));
        }
    }
}
