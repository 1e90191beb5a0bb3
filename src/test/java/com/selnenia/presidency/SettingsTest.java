/*
 * Opens the settings dialog from the main menu's drawer and checks its two parts: picking a
 * language row saves the code, changes the default Locale, closes the dialog and restarts the main
 * menu with CLEAR_TOP, while the notification switch goes through PushServer or shows a toast when
 * it cannot. openSettings clicks drawer row 2 and returns the newest dialog, asserting it is
 * showing; resId reads which drawable resource a view shows, with 0 for none.
 */
package com.selnenia.presidency;

import static com.selnenia.presidency.PushHelper.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnenia.presidency.data.local.LocalDataProvider;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import stubs.PushServer;

/** The settings dialog from the main menu's drawer (languages, notifications). */
public class SettingsTest extends AppTestCase {

    private static Dialog openSettings(MainMenuActivity menu) {
        ListView drawer = menu.findViewById(R.id.drawer_list);
        drawer.performItemClick(null, 2, 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static int resId(Drawable drawable) {
        // A missing drawable counts as 0, so unchecked rows compare equal to 0.
        return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void languagesAreSavedAndRestartTheMainMenuWhoseNextRequestUsesThem() {
        LocalDataProvider local = LocalDataProvider.getInstance(app());
        local.saveLanguage("ar");
        Intent restart = new Intent(app(), MainMenuActivity.class);
        String[] codes = {"ar", "fr", "en"};
        // Rows are visited 1, 0, 2, so starting from "ar" each pick changes the language: ar to
        // fr, fr to ar, ar to en.
        for (int row : new int[] {1, 0, 2}) {
            // Each round opens the main menu with the restart intent from the round before.
            Dialog dialog = openSettings(open(MainMenuActivity.class, restart));
            ListView list = dialog.findViewById(R.id.settings_list);
            assertEquals(3, list.getAdapter().getCount());
            for (int i = 0; i < 3; i++) {
                ImageView check = list.getAdapter().getView(i, null, list).findViewById(R.id.row_settings_image);
                // Only the row of the saved language shows the checked icon.
                assertEquals(local.getLanguage().equals(codes[i]) ? R.drawable.settings_language_checked_icon : 0,
                        resId(check.getBackground()));
            }
            // Any intent already started is taken here, so the next take returns the restart the
            // click causes.
            nextStarted();
            list.performItemClick(null, row, row);
            assertEquals(codes[row], local.getLanguage());
            assertEquals(codes[row], Locale.getDefault().getLanguage());
            assertFalse(dialog.isShowing());
            restart = nextStarted();
            assertEquals(MainMenuActivity.class.getName(), restart.getComponent().getClassName());
            // The restart must carry CLEAR_TOP among its flags.
            assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        }

        // the restarted main menu asks for its news in English and gets the English ones
        MainMenuActivity english = open(MainMenuActivity.class, restart);
        waitFor("the news", () -> english.findViewById(R.id.main_menu_news_text) != null);
        assertTrue(((TextView) english.findViewById(R.id.main_menu_news_text)).getText().toString()
                .startsWith("The President"));
    }

    @Test
    public void notificationsSwitchThroughThePushServerElseToast() {
        PushServer.Setting setting = PushHelper.registerDevice();
        LocalDataProvider local = LocalDataProvider.getInstance(app());
        local.saveLanguage("en");
        MainMenuActivity menu = open(MainMenuActivity.class);
        Dialog dialog = openSettings(menu);
        View push = dialog.findViewById(R.id.settings_push_notification);
        ImageView icon = dialog.findViewById(R.id.settings_push_icon);
        // Notifications start switched on.
        assertEquals(R.drawable.settings_notification_on, resId(icon.getDrawable()));

        // without a registration nothing is sent; an id the server does not know gets its message
        push.performClick();
        assertEquals(menu.getString(R.string.settings_push_error), ShadowToast.getTextOfLatestToast());
        // "999" is a registration id PushServer does not know, so its own error text is shown as
        // the toast.
        local.savePushRegId("999");
        push.performClick();
        waitFor("the error toast", () -> "Unknown registration setting".equals(ShadowToast.getTextOfLatestToast()));
        // After the server's refusal the local notification flag stays on.
        assertTrue(local.getNotification());

        local.savePushRegId(setting.id);
        push.performClick();
        waitFor("notifications off", () -> !local.getNotification());
        // The server's setting and the local flag both end up off, and the icon follows.
        assertEquals(0, PushServer.settings().get(0).value);
        assertEquals(R.drawable.settings_notification_off, resId(icon.getDrawable()));
    }
}
