/*
 * Tests NewsActivity's three pager tabs, NewsFragment's refresh and NewsSearchActivity's queries
 * against the content server. Page fragments are found by the tag a FragmentPagerAdapter gives
 * them, and list contents are compared as identity lists built by ids. While a BodyServer is open,
 * its body is the reply the tests expect, and ContentServer.stop and start bring about the failed
 * search whose retry is checked.
 */
package com.selnenia.presidency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.viewpager.widget.ViewPager;

import com.selnenia.presidency.data.local.LocalDataProvider;
import com.selnenia.presidency.data.server.objects.News;
import com.selnenia.presidency.fragments.NewsFragment;
import com.obtalia.reloaded.ui.loadingview.LoadingView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.ContentServer;

/** The news tabs and the news search. */
public class NewsTest extends AppTestCase {

    @Test
    public void tabsListTheirNewsReloadOnSwipeAndOpenDetails() {
        LocalDataProvider.getInstance(RuntimeEnvironment.getApplication()).saveLanguage("ar");
        NewsActivity activity = open(NewsActivity.class);
        ViewPager pager = activity.findViewById(R.id.news_view_pager);
        // In Arabic the pager opens on page 2, and the archives button moves it to page 0.
        assertEquals(2, pager.getCurrentItem());
        activity.findViewById(R.id.news_archives).performClick();
        assertEquals(0, pager.getCurrentItem());

        // Arabic pages: archive, latest, important
        String[] expected = {"[104]", "[101, 102]", "[101, 103]"};
        // The lists are kept so that the archive list can be read again after the reload.
        ListView[] lists = new ListView[3];
        for (int i = 0; i < 3; i++) {
            NewsFragment fragment = (NewsFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.news_view_pager + ":" + i);
            ListView list = lists[i] = fragment.getView().findViewById(R.id.news_list);
            waitFor("page " + i, () -> list.getAdapter() != null);
            assertEquals(expected[i], ids(list.getAdapter()));
        }

        // a swipe on the archive reloads it, in the language now saved
        LocalDataProvider.getInstance(activity).saveLanguage("en");
        NewsFragment archive = (NewsFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.news_view_pager + ":0");
        // onRefresh is called directly in place of a swipe, and the archive then reloads as [304]
        // under English.
        archive.onRefresh();
        waitFor("the reload", () -> ids(lists[0].getAdapter()).equals("[304]"));

        ListView latest = lists[1];
        // Row 1 of the latest list is news 102, and the details get the "latest" string as their
        // title.
        latest.performItemClick(latest.getAdapter().getView(1, null, latest), 1, 1);
        Intent details = nextStarted();
        assertEquals(NewsDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(102, ((News) details.getParcelableExtra("news")).getIdentity());
        assertEquals(activity.getString(R.string.news_latest), details.getStringExtra("title"));
    }

    /** Rules: a news without images still gets its row; a reload replaced by another, or left, reports nothing. */
    @Test
    public void rowWithoutImagesShowsAndLeftReloadsReportNothing() throws Exception {
        // A single news item with an empty Images array.
        String body = "{\"Response\":1,\"Data\":[{\"Identity\":7,\"Title\":\"No photo\",\"ArticleDate\":\"01/01/2016\",\"Images\":[]}]}";
        try (BodyServer server = new BodyServer(body)) {
            ActivityController<NewsActivity> screen = Robolectric.buildActivity(NewsActivity.class).setup();
            NewsFragment archive = (NewsFragment) screen.get().getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.news_view_pager + ":2");
            ListView list = archive.getView().findViewById(R.id.news_list);
            waitFor("the list", () -> list.getAdapter() != null);
            assertEquals("[7]", ids(list.getAdapter()));
            // Building the row view must not throw even though the item has no images.
            list.getAdapter().getView(0, null, list);

            // Two refreshes are made back to back, and then the screen is torn down while they may
            // still be running. The idle lets any late reply arrive; the test passes if nothing is
            // thrown.
            archive.onRefresh();
            archive.onRefresh();
            screen.pause().stop().destroy();
            idle(500);
        }
    }

    @Test
    public void searchListsMatchesIgnoresEmptyAndToastsNoMatch() throws Exception {
        LocalDataProvider.getInstance(RuntimeEnvironment.getApplication()).saveLanguage("ar");
        NewsSearchActivity activity = open(NewsSearchActivity.class);
        idle(100);
        SearchView search = find(activity.getWindow().getDecorView(), SearchView.class);
        ListView list = activity.findViewById(R.id.news_search_list);
        // The content child count is noted here, so that an empty query can be shown to add no
        // loading view.
        int children = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount();

        search.setQuery("", true);
        idle(200);
        assertEquals("no loading view, no search", children,
                ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());

        // This query matches only news 101; tapping its row opens the details for that news.
        search.setQuery("الموازنة", true);
        waitFor("the matches", () -> list.getAdapter() != null);
        assertEquals("[101]", ids(list.getAdapter()));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent details = nextStarted();
        assertEquals(101, ((News) details.getParcelableExtra("news")).getIdentity());

        // A query with no match toasts no_news_found, keeps the previous list and starts nothing.
        search.setQuery("nothing-like-this", true);
        waitFor("the toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.no_news_found), ShadowToast.getTextOfLatestToast());
        assertEquals("[101]", ids(list.getAdapter()));
        assertNull(nextStarted());

        // a failed search's retry repeats that search, not the first one
        ContentServer.stop();
        Button retry;
        try {
            // The search fails with the server down. The retry button is awaited before the
            // finally block restarts the server.
            search.setQuery("المؤتمر", true);
            retry = find(find(activity.findViewById(android.R.id.content), LoadingView.class), Button.class);
            waitFor("the retry button", retry::isShown);
        } finally {
            ContentServer.start();
        }
        // The retry repeats the latest query, so the list becomes [103] rather than [101].
        retry.performClick();
        waitFor("the retried search", () -> ids(list.getAdapter()).equals("[103]"));
    }

    private static String ids(ListAdapter adapter) {
        List<Integer> ids = new ArrayList<>();
        // A null adapter yields "[]", so waits can poll before a list has loaded.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            ids.add(((News) adapter.getItem(i)).getIdentity());
        }
        return ids.toString();
    }
}
