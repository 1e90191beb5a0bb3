/*
 * Tests NewsDetailsActivity, its photo gallery and PushNewsActivity against the content server.
 * details builds the intent a news list would pass on, fetching the news from ServerDataProvider
 * on the test thread. menu taps items through the action bar's real ActionMenuView. assertTextSize
 * converts sp to pixels and checks the title, the date and the description together. The text size
 * changed on one screen is kept through LocalDataProvider and read back on the next.
 */
package com.selnenia.presidency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ActionMenuView;
import androidx.fragment.app.Fragment;

import com.selnenia.presidency.data.local.LocalDataProvider;
import com.selnenia.presidency.data.server.ServerDataProvider;
import com.selnenia.presidency.data.server.objects.News;
import com.selnenia.presidency.widgets.ImageFlipper;
import com.obtalia.reloaded.ui.loadingview.LoadingView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The news details, their photo gallery and a pushed news item. */
public class NewsDetailsTest extends AppTestCase {

    @Test
    public void detailsShowTheNewsKeepTheTextSizeAndShare() {
        NewsDetailsActivity activity = open(NewsDetailsActivity.class, details("301"));
        News news = activity.getIntent().getParcelableExtra("news");
        assertEquals("News title", activity.getSupportActionBar().getTitle().toString());
        assertEquals(news.getTitle(), text(activity, R.id.news_details_title));
        assertEquals("21/03/2016", text(activity, R.id.news_details_date));
        assertEquals(news.getDescription(), text(activity, R.id.news_details_description));
        assertEquals(2, ((ImageFlipper) activity.findViewById(R.id.news_details_image_flipper)).getAdapter().getCount());
        // News 301 has a video and two images, so the play button and the page indicator show. For
        // news 302 below, both are GONE.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.news_details_indicator).getVisibility());

        activity.findViewById(R.id.news_play_video).performClick();
        Intent video = nextStarted();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        // The video URL and the share link below are built from the news identity, 301 here.
        assertEquals("http://127.0.0.1:8090/videos/301", video.getDataString());

        menu(activity, R.id.menu_news_details_share);
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(news.getTitle() + "\nhttp://127.0.0.1:8090/news/301", share.getStringExtra(Intent.EXTRA_TEXT));

        menu(activity, R.id.menu_news_details_increase_textsize);
        // One increase from the default of 14 gives 16 sp on all three text views.
        assertTextSize(activity, 16);

        // the size is kept for the next screen; it goes no lower than 14
        NewsDetailsActivity next = open(NewsDetailsActivity.class, details("302"));
        assertTextSize(next, 16);
        assertEquals(View.GONE, next.findViewById(R.id.news_play_video).getVisibility());
        assertEquals(View.GONE, next.findViewById(R.id.news_details_indicator).getVisibility());
        // Starting from 16, the first decrease gives 14 and the second is refused at the floor, so
        // 14 is also the saved value.
        menu(next, R.id.menu_news_details_decrease_textsize);
        menu(next, R.id.menu_news_details_decrease_textsize);
        assertTextSize(next, 14);
        assertEquals(14f, LocalDataProvider.getInstance(next).getFontSize(), 0);
    }

    @Test
    public void tappingADetailsImageOpensTheGalleryAtThatImage() {
        NewsDetailsActivity activity = open(NewsDetailsActivity.class, details("303"));
        ImageFlipper flipper = activity.findViewById(R.id.news_details_image_flipper);
        flipper.setCurrentItem(1);
        // Idling lets the pager attach the fragment for page 1 before it is looked up.
        idle(100);
        // A FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<position>".
        Fragment page = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.news_details_image_flipper + ":1");
        page.getView().performClick();

        NewsPhotoGalleryActivity gallery = open(NewsPhotoGalleryActivity.class, nextStarted());
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) gallery.findViewById(R.id.imagespager)).getCurrentItem());
        // The gallery opens at the tapped index 1. Its title "2 of 3" shows that index counted
        // from one, out of three images, and the caption repeats the news title.
        assertEquals("2 of 3", gallery.getSupportActionBar().getTitle().toString());
        assertEquals(text(activity, R.id.news_details_title), text(gallery, R.id.image_caption_text));
    }

    @Test
    public void mainMenuWithANewsIdShowsThatNewsWithShareAndTextSize() throws Exception {
        Intent menuIntent = new Intent(RuntimeEnvironment.getApplication(), MainMenuActivity.class);
        // With a NewsId extra, the menu starts PushNewsActivity among other intents. The loop
        // skips the others until it finds it or the queue runs out.
        open(MainMenuActivity.class, menuIntent.putExtra("NewsId", "303"));
        Intent pushed = nextStarted();
        while (pushed != null && !String.valueOf(pushed.getComponent()).contains(PushNewsActivity.class.getName())) {
            pushed = nextStarted();
        }
        assertNotNull("PushNewsActivity started", pushed);

        // The reply arrives before the first frame makes the menu; share is still bound.
        ActivityController<PushNewsActivity> controller = Robolectric.buildActivity(PushNewsActivity.class, pushed).create();
        // Only create has run, and 1 s of idling lets the news reply be handled; the remaining
        // lifecycle steps are then driven one by one.
        idle(1000);
        PushNewsActivity activity = controller.start().postCreate(null).resume().visible().get();
        LoadingView loading = find(activity.findViewById(android.R.id.content), LoadingView.class);
        // The title stays empty until the reply fills it, so a non-empty title marks the load as
        // done.
        waitFor("the news", () -> !text(activity, R.id.news_details_title).isEmpty());
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals("The President opens the national conference on education", text(activity, R.id.news_details_title));
        assertEquals("15/03/2016", text(activity, R.id.news_details_date));
        assertEquals(3, ((ImageFlipper) activity.findViewById(R.id.news_details_image_flipper)).getAdapter().getCount());

        menu(activity, R.id.menu_news_details_increase_textsize);
        assertTextSize(activity, 16);
        menu(activity, R.id.menu_news_details_share);
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(text(activity, R.id.news_details_title) + "\nhttp://127.0.0.1:8090/news/303",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The intent a news list hands to the details: the news from the content server. */
    private static Intent details(String id) {
        // English is saved before the fetch, so both the fetch and the screen opened with this
        // intent run under English.
        LocalDataProvider.getInstance(RuntimeEnvironment.getApplication()).saveLanguage("en");
        // This is a blocking request made on the test thread; getData is the parsed News.
        News news = ServerDataProvider.getInstance(RuntimeEnvironment.getApplication()).getNewsById(id).getData();
        return new Intent(RuntimeEnvironment.getApplication(), NewsDetailsActivity.class)
                .putExtra("news", news).putExtra("title", "News title");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void assertTextSize(Activity activity, float sp) {
        // scaledDensity converts sp to pixels. For example, 16 sp at a scaledDensity of 1.0 gives
        // 16 px, checked within 0.01.
        float px = sp * activity.getResources().getDisplayMetrics().scaledDensity;
        for (int id : new int[]{R.id.news_details_title, R.id.news_details_date, R.id.news_details_description}) {
            assertEquals(px, ((TextView) activity.findViewById(id)).getTextSize(), 0.01);
        }
    }

    /** Taps the item of the action bar's own menu, as the user does. */
    private static void menu(AppCompatActivity activity, int id) {
        // Idling 40 ms lets the action bar's menu be built before its ActionMenuView is searched
        // for.
        idle(40);
        ActionMenuView bar = find(activity.getWindow().getDecorView(), ActionMenuView.class);
        // performIdentifierAction runs the item's action as a tap would; flags 0 means no special
        // handling.
        bar.getMenu().performIdentifierAction(id, 0);
    }
}
