package com.selnenia.presidency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.selnenia.presidency.data.local.LocalDataProvider;
import com.selnenia.presidency.data.server.objects.Speech;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Speeches paged in as the list reaches its end, until an empty page; details and video. */
public class SpeechesTest extends AppTestCase {

    @Test
    public void pagesLoadUntilAnEmptyPageThenDetailsOpenTheVideo() throws Exception {
        LocalDataProvider.getInstance(RuntimeEnvironment.getApplication()).saveLanguage("en");
        SpeechesActivity speeches = open(SpeechesActivity.class);
        ListView list = speeches.findViewById(R.id.video_gallery_list);
        // the loading footer under the first page can't be tapped as a speech
        waitFor("the first page", () -> list.getAdapter() != null);
        assertEquals(1, list.getFooterViewsCount());
        assertFalse(list.getAdapter().isEnabled(list.getCount() - 1));
        // Each visit to the end asks for the page after the last speech: 5, then 3, then none,
        // which drops the loading footer.
        waitFor("the empty page", () -> {
            list.setSelection(list.getCount() - 2);
            return list.getFooterViewsCount() == 0;
        });
        assertEquals(8, list.getCount());
        assertEquals(18, ((Speech) list.getItemAtPosition(0)).getIdentity());
        assertEquals(11, ((Speech) list.getItemAtPosition(7)).getIdentity());

        // Rule: after the empty page, reaching the end again sends no further request.
        Field task = SpeechesActivity.class.getDeclaredField("task");
        task.setAccessible(true);
        Object last = task.get(speeches);
        list.setSelection(0);
        idle(100);
        list.setSelection(7);
        idle(300);
        assertSame(last, task.get(speeches));
        assertEquals(8, list.getCount());

        list.performItemClick(null, 0, 0);
        Intent details = nextStarted();
        assertEquals(SpeechesDetailsActivity.class.getName(), details.getComponent().getClassName());
        SpeechesDetailsActivity detail = open(SpeechesDetailsActivity.class, details);
        assertEquals("Speech on Teachers' Day", ((TextView) detail.findViewById(R.id.speech_details_title)).getText().toString());
        assertEquals("The President greeted the teachers.",
                ((TextView) detail.findViewById(R.id.speech_details_description)).getText().toString());
        detail.findViewById(R.id.speech_details_image).performClick();
        Intent video = nextStarted();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("http://127.0.0.1:8090/videos/s18", video.getDataString());
    }
}
