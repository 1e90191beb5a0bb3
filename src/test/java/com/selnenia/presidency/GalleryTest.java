/*
 * Walks the photo flow from the album grid to a photo grid and on to the full-screen viewer. It
 * checks the intent each tap starts, the viewer's title, caption, share text and the tap that
 * shows and hides its bars. It also taps a video in the list. The grids and list fill from the
 * stub content server in the background, so every tap first waits for its adapter.
 */
package com.selnenia.presidency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.selnenia.presidency.data.local.LocalDataProvider;
import com.selnenia.presidency.data.server.objects.VideoGallery;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The photo albums, the full-screen viewer and its tap, and the video gallery. */
public class GalleryTest extends AppTestCase {

    /**
     * Runs after the base class setup has reset the singletons; pins the app language so the
     * expected English captions and "2 of 3" titles hold.
     */
    @Before
    public void english() {
        LocalDataProvider.getInstance(RuntimeEnvironment.getApplication()).saveLanguage("en");
    }

    /** Taps the item of a loaded grid or list and returns the intent that the tap started. */
    private static Intent tap(AdapterView<?> list, int position) {
        waitFor("the list", () -> list.getAdapter() != null);
        // A null view is enough here; position and id come from the adapter, so the handler gets
        // the item the adapter holds.
        list.performItemClick(null, position, list.getItemIdAtPosition(position));
        return nextStarted();
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // A touch in the middle of the view with no modifier keys; ACTION_DOWN then ACTION_UP make
        // one tap.
        MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void albumsPhotosAndViewerWithCaptionShareAndTapToggle() {
        GalleryAlbumActivity albums = open(GalleryAlbumActivity.class);
        AdapterView<?> albumGrid = albums.findViewById(R.id.gallery_gridview);
        Intent photosIntent = tap(albumGrid, 0);
        // The count is read after tap, which waited for the adapter, so the three items are
        // already loaded.
        assertEquals(3, albumGrid.getCount());
        assertEquals(GalleryActivity.class.getName(), photosIntent.getComponent().getClassName());
        assertEquals("21/03/2016", photosIntent.getStringExtra("albumDate"));

        GalleryActivity photos = open(GalleryActivity.class, photosIntent);
        AdapterView<?> photoGrid = photos.findViewById(R.id.gallery_gridview);
        Intent viewerIntent = tap(photoGrid, 1);
        assertEquals(3, photoGrid.getCount());
        assertEquals(GalleryViewerActivity.class.getName(), viewerIntent.getComponent().getClassName());

        GalleryViewerActivity viewer = open(GalleryViewerActivity.class, viewerIntent);
        TextView caption = viewer.findViewById(R.id.image_caption_text);
        TextView date = viewer.findViewById(R.id.image_caption_date);
        // The title counts from 1, so position 1 shows as "2 of 3".
        assertEquals("2 of 3", viewer.getSupportActionBar().getTitle().toString());
        assertEquals("The meeting", caption.getText().toString());
        assertEquals("21/03/2016", date.getText().toString());

        ViewPager pager = viewer.findViewById(R.id.imagespager);
        // A jump without smooth scrolling is enough to update the title and caption.
        pager.setCurrentItem(2, false);
        assertEquals("3 of 3", viewer.getSupportActionBar().getTitle().toString());
        assertEquals("Souvenir photo", caption.getText().toString());

        shadowOf(viewer).clickMenuItem(R.id.menu_gallery_share);
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the start is checked, so text after the image URL does not fail the test.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("http://127.0.0.1:8090/images/gold.png"));

        // A single tap on the page shows the action bar with the caption, the next one hides both.
        View holder = viewer.findViewById(R.id.image_caption_holder);
        assertFalse(viewer.getSupportActionBar().isShowing());
        for (boolean showing : new boolean[]{true, false}) {
            touch(pager, MotionEvent.ACTION_DOWN);
            touch(pager, MotionEvent.ACTION_UP);
            // Gives the tap's posted handling time on the main looper before the bar and caption
            // are read.
            idle(400);
            assertEquals(showing, viewer.getSupportActionBar().isShowing());
            assertEquals(showing ? View.VISIBLE : View.GONE, holder.getVisibility());
        }
    }

    @Test
    public void videoListOpensTheTappedVideo() {
        VideoGalleryActivity videos = open(VideoGalleryActivity.class);
        AdapterView<?> list = videos.findViewById(R.id.video_gallery_list);
        Intent play = tap(list, 1);
        assertEquals(3, list.getCount());
        assertEquals("The national conference on education", ((VideoGallery) list.getItemAtPosition(1)).getTitle());
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        // The tapped item's video URL on the stub server becomes the data of the view intent.
        assertEquals("http://127.0.0.1:8090/videos/v2", play.getDataString());
    }
}
