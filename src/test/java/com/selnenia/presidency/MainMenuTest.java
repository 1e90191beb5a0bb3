/*
 * Robolectric tests drive the main menu activity against a local content server. Each test opens
 * the menu through openMainMenu, which saves the language and then waits for both the news request
 * and the live stream check before it returns. The tests tap views and then read the next started
 * intent through nextStarted, the latest toast through ShadowToast, and the drawer's state through
 * DrawerLayout. While a BodyServer is open, its body is the reply the tests expect, and
 * ContentServer.stop and start bring about a network failure. Each drawer step ends in settle, so
 * the slide has finished before any state is asserted.
 */
package com.selnenia.presidency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.obtalia.reloaded.ui.loadingview.LoadingView;
import com.selnenia.presidency.data.local.LocalDataProvider;
import com.selnenia.presidency.data.server.objects.News;
import com.selnenia.presidency.dialogs.SettingsDialog;
import com.selnenia.presidency.widgets.NewsFlipper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.ContentServer;

/** The main menu's news flipper, its buttons, its side drawer and its live stream action. */
public class MainMenuTest extends AppTestCase {

    /**
     * The liveStream reply carries this URL, and the started intents are compared with it, so both
     * sides must use this one constant.
     */
    private static final String LIVE = "http://127.0.0.1:8090/live";

    @Test
    public void newsFlipperShowsImportantNewsOpensDetailsAndScrolls() {
        MainMenuActivity menu = openMainMenu("en");
        NewsFlipper flipper = menu.findViewById(R.id.main_menu_image_flipper);
        // The content server yields two important news items. Once they arrive, the loading view
        // is GONE and the banner stays INVISIBLE rather than GONE.
        assertEquals(2, flipper.getAdapter().getCount());
        assertEquals(View.GONE, loadingView(menu).getVisibility());
        assertEquals(View.INVISIBLE, menu.findViewById(R.id.main_news_banner).getVisibility());
        assertEquals("The President receives the Prime Minister in Baabda", pageTitle(flipper, 0));
        assertEquals("The President opens the national conference on education", pageTitle(flipper, 1));

        // Tapping the first page's image must start the details screen with news 301 and the
        // "important" string as its title.
        flipper.getChildAt(0).findViewById(R.id.main_menu_image).performClick();
        Intent details = nextStarted();
        assertEquals(NewsDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(301, details.<News>getParcelableExtra("news").getIdentity());
        assertEquals(menu.getString(R.string.news_important), details.getStringExtra("title"));

        // a page every 6 s, back to the first after the last
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(NewsFlipper.SCROLL_DELAY));
        // One SCROLL_DELAY of main-looper time moves the flipper from page 0 to page 1. The next
        // delay wraps from page 1, the last of two, back to 0.
        assertEquals(1, flipper.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(NewsFlipper.SCROLL_DELAY));
        assertEquals(0, flipper.getCurrentItem());
    }

    @Test
    public void newsNetworkErrorLeavesRetryThatLoadsAgainAndDataErrorToasts() throws Exception {
        MainMenuActivity menu;
        // With the server down, the first news request fails. The finally block restarts the
        // server even if opening throws, so the retry and later tests can still reach it.
        ContentServer.stop();
        try {
            menu = openMainMenu("en");
        } finally {
            ContentServer.start();
        }
        // The failure leaves a shown retry Button inside the loading view. Clicking it hides the
        // button and repeats the request, which now succeeds because the server is back.
        Button retry = find(loadingView(menu), Button.class);
        assertTrue(retry.isShown());
        retry.performClick();
        assertFalse(retry.isShown());
        NewsFlipper flipper = menu.findViewById(R.id.main_menu_image_flipper);
        waitFor("the news on retry", () -> flipper.getAdapter() != null);
        assertEquals(View.GONE, loadingView(menu).getVisibility());

        // This body is cut off in the middle of the JSON, so parsing fails. The menu then toasts
        // the data error, hides the loading view with no retry, and leaves the flipper without an
        // adapter.
        try (BodyServer server = new BodyServer("{\"Response\":1,\"Data\":[{\"Title\":")) {
            MainMenuActivity broken = openMainMenu("en");
            assertEquals(menu.getString(R.string.data_error_message), ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, loadingView(broken).getVisibility());
            assertNull(((NewsFlipper) broken.findViewById(R.id.main_menu_image_flipper)).getAdapter());
        }
    }

    @Test
    public void buttonsOpenTheirScreensAndPages() {
        MainMenuActivity menu = openMainMenu("en");
        // Each row pairs a button id with either the activity class it must start or the URL
        // string it must open with ACTION_VIEW.
        Object[][] targets = {{R.id.main_menu_about_us, AboutUsActivity.class},
                {R.id.main_menu_contact_us, ContactUsActivity.class}, {R.id.main_menu_email, FollowUsActivity.class},
                {R.id.main_menu_picture_gallery, GalleryAlbumActivity.class},
                {R.id.main_menu_video_gallery, VideoGalleryActivity.class}, {R.id.main_menu_all_news, NewsActivity.class},
                {R.id.main_menu_facebook, menu.getString(R.string.presidency_facebook)},
                {R.id.main_menu_twitter, menu.getString(R.string.presidency_twitter)}};
        for (Object[] target : targets) {
            // performClick returns true only when a click listener is set, so this also checks
            // that each button is wired.
            assertTrue(menu.findViewById((Integer) target[0]).performClick());
            Intent started = nextStarted();
            if (target[1] instanceof Class) {
                assertEquals(((Class<?>) target[1]).getName(), started.getComponent().getClassName());
                // resolveActivity checks that the target activity is declared in the manifest, not
                // only named in the intent.
                assertNotNull(menu.getPackageManager().resolveActivity(started, 0));
            } else {
                assertEquals(Intent.ACTION_VIEW, started.getAction());
                assertEquals(target[1], started.getDataString());
            }
        }
    }

    @Test
    public void drawerOpensAndItsItemsOpenAnthemFlagAndSettings() {
        MainMenuActivity menu = openMainMenu("en");
        checkDrawerToggles(menu, GravityCompat.START);
        Class<?>[] screens = {NationalAnthemActivity.class, LebaneseFlagActivity.class};
        // Positions 0 and 1 open the anthem and flag screens. Position 2 has no entry in screens,
        // and its SettingsDialog is checked after the loop. Each pass opens the drawer with the
        // action item, taps a row and expects the drawer to be closed.
        for (int position = 0; position < 3; position++) {
            toggleDrawer(menu, false);
            clickDrawerItem(menu, position);
            assertFalse(((DrawerLayout) menu.findViewById(R.id.drawer_layout)).isDrawerVisible(GravityCompat.START));
            if (position < screens.length) {
                assertEquals(screens[position].getName(), nextStarted().getComponent().getClassName());
            }
        }
        assertTrue(ShadowDialog.getLatestDialog() instanceof SettingsDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void drawerSitsAtTheEndInArabic() {
        // In Arabic the drawer sits at END. Here the MENU key, not the action item, opens it
        // before row 1 is tapped.
        MainMenuActivity menu = openMainMenu("ar");
        checkDrawerToggles(menu, GravityCompat.END);
        toggleDrawer(menu, true);
        clickDrawerItem(menu, 1);
        assertFalse(((DrawerLayout) menu.findViewById(R.id.drawer_layout)).isDrawerVisible(GravityCompat.END));
    }

    @Test
    public void liveStreamTurnsIconOnAndToastsMessageWhenNotStarted() {
        MainMenuActivity menu = openMainMenu("en");
        // With the default reply, the icon is already on after opening and no toast has shown. The
        // check made on opening therefore toasts nothing; only the tap below shows the message.
        assertEquals(R.drawable.actionbar_live_streaming_icon_on, liveIcon(menu));
        assertNull(ShadowToast.getTextOfLatestToast());
        menu.findViewById(R.id.menu_main_video).performClick();
        // The tap makes its own request, and that request must end in the server's message with no
        // activity started.
        waitFor("the stream's message", () -> "There is no live stream at the moment".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStarted());
    }

    @Test
    public void liveStreamOpensUrlWhenStartedAndTurnsIconOffWhenDisabled() throws Exception {
        MainMenuActivity menu;
        try (BodyServer server = new BodyServer(liveStream(true, true))) {
            menu = openMainMenu("en");
            // With the stream enabled and started, the check made on opening already starts its
            // VIEW intent. It is taken from the queue here so that the tap's intent can be told
            // apart from it.
            assertEquals(LIVE, nextStarted().getDataString()); // the silent check on opening
            menu.findViewById(R.id.menu_main_video).performClick();
            // peekNextStartedActivity waits without taking the intent from the queue, so
            // nextStarted below still returns the tap's intent.
            waitFor("the stream opened", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent stream = nextStarted();
            assertEquals(Intent.ACTION_VIEW, stream.getAction());
            assertEquals(LIVE, stream.getDataString());
        }
        // The same menu instance now meets a disabled, stopped stream. The tap toasts the reply's
        // Msg, switches the icon to off and starts nothing.
        try (BodyServer server = new BodyServer(liveStream(false, false))) {
            menu.findViewById(R.id.menu_main_video).performClick();
            waitFor("the off message", () -> "Off air".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(R.drawable.actionbar_live_streaming_icon_off, liveIcon(menu));
            assertNull(nextStarted());
        }
    }

    /**
     * Opens the main menu in the language and waits for its news request and its silent live
     * stream check to end.
     */
    private static MainMenuActivity openMainMenu(String language) {
        // The language is saved before the activity is created, so the screen is built in that
        // language.
        LocalDataProvider.getInstance(RuntimeEnvironment.getApplication()).saveLanguage(language);
        MainMenuActivity menu = open(MainMenuActivity.class);
        // The news request counts as ended once the loading view's ProgressBar is hidden, whether
        // it succeeded or left a retry button. The view can still be null before the layout is
        // inflated.
        waitFor("the news request", () -> loadingView(menu) != null && !find(loadingView(menu), ProgressBar.class).isShown());
        // The menu_main_video item view exists only once the action bar menu is laid out, and the
        // test takes that as the end of the live stream check.
        waitFor("the live stream check", () -> menu.findViewById(R.id.menu_main_video) != null);
        return menu;
    }

    private static String liveStream(boolean enabled, boolean started) {
        // The reply always carries "Off air" as its Msg, which the disabled case expects as its
        // toast. For example, liveStream(true, false) gives "Enabled":true,"Started":false.
        return "{\"Response\":1,\"Data\":{\"Enabled\":" + enabled + ",\"Started\":" + started
                + ",\"Url\":\"" + LIVE + "\",\"Msg\":\"Off air\"}}";
    }

    private static LoadingView loadingView(MainMenuActivity menu) {
        return find(menu.findViewById(R.id.main_layout), LoadingView.class);
    }

    private static String pageTitle(NewsFlipper flipper, int page) {
        return ((TextView) flipper.getChildAt(page).findViewById(R.id.main_menu_news_text)).getText().toString();
    }

    private static int liveIcon(MainMenuActivity menu) {
        ActionMenuItemView item = menu.findViewById(R.id.menu_main_video);
        // getCreatedFromResId tells which drawable resource the item's current icon came from, so
        // the on and off states are compared as resource ids.
        return shadowOf(item.getItemData().getIcon()).getCreatedFromResId();
    }

    /** Checks that the action item and the MENU key each open the drawer on the side, then close it. */
    private static void checkDrawerToggles(MainMenuActivity menu, int side) {
        DrawerLayout drawer = menu.findViewById(R.id.drawer_layout);
        // false taps the action item and true sends a MENU key. Each way must first open the
        // drawer on that side and then close it.
        for (boolean menuKey : new boolean[]{false, true}) {
            toggleDrawer(menu, menuKey);
            assertTrue(drawer.isDrawerOpen(side));
            toggleDrawer(menu, menuKey);
            // isDrawerVisible is false only once the drawer is fully off screen, so this passes
            // only if settle ran the close to its end.
            assertFalse(drawer.isDrawerVisible(side));
        }
    }

    private static void toggleDrawer(MainMenuActivity menu, boolean menuKey) {
        if (menuKey) {
            menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        } else {
            menu.findViewById(R.id.menu_main_drawer).performClick();
        }
        settle(menu);
    }

    private static void clickDrawerItem(MainMenuActivity menu, int position) {
        ListView list = menu.findViewById(R.id.drawer_list);
        // The position is passed as both the row position and the row id.
        list.performItemClick(list.getChildAt(position), position, position);
        settle(menu);
    }

    /** Lets the drawer finish sliding: nothing draws here, so its scroll is stepped by hand. */
    private static void settle(MainMenuActivity menu) {
        DrawerLayout drawer = menu.findViewById(R.id.drawer_layout);
        // Forty steps of 20 ms give 800 ms of looper time. In each step, computeScroll advances
        // the drawer's settling scroll. With too few steps, the drawer could stay partly visible
        // and the closed-state asserts would fail.
        for (int i = 0; i < 40; i++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
