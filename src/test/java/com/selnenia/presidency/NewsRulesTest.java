/*
 * Checks three rules the news screens rely on. The first is LocalDataProvider's font size range
 * and step. The second is how BaseTask treats a call made while a run is in progress. The third is
 * how UrlUtils.encodeUrl percent-encodes only the image file name. In the BaseTask test a latch
 * holds the first run open, so the later calls arrive while it is still running.
 */
package com.selnenia.presidency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selnenia.presidency.data.local.LocalDataProvider;
import com.selnenia.presidency.threading.BaseTask;
import com.selnenia.presidency.utilties.UrlUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The rules the news screens rest on: text size bounds, the task's dropped call, image URLs. */
public class NewsRulesTest extends AppTestCase {

    @Test
    public void fontSizeGoesFrom14To82InStepsOf2() {
        LocalDataProvider local = LocalDataProvider.getInstance(RuntimeEnvironment.getApplication());
        // The default is 14, and a decrease at that floor returns false and leaves the size
        // unchanged.
        assertEquals(14f, local.getFontSize(), 0);
        assertFalse(local.decreaseFontSize());
        assertEquals(14f, local.getFontSize(), 0);
        // Starting from 14, the 34 increases to 16, 18 and so on up to 82 each return true, and
        // the next one is refused.
        for (int size = 16; size <= 82; size += 2) {
            assertTrue(local.increaseFontSize());
            assertEquals(size, local.getFontSize(), 0);
        }
        assertFalse(local.increaseFontSize());
        assertEquals(82f, local.getFontSize(), 0);
        assertTrue(local.decreaseFontSize());
        assertEquals(80f, local.getFontSize(), 0);
    }

    @Test
    public void callWhileRunningIsDroppedUnlessItCancelsTheRunningOne() {
        List<String> started = Collections.synchronizedList(new ArrayList<>());
        List<String> delivered = new ArrayList<>();
        CountDownLatch release = new CountDownLatch(1);
        // The worker records its parameter and blocks on the latch for up to 10 s. If it is
        // interrupted, it returns "interrupted" followed by the parameter.
        BaseTask<String> task = new BaseTask<String>(RuntimeEnvironment.getApplication(), (context, params) -> {
            started.add((String) params[0]);
            try {
                release.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                return "interrupted " + params[0];
            }
            return (String) params[0];
        }) {
        };
        task.setTaskHelperCallback(new BaseTask.AbstractTaskCallback<String>() {
            @Override
            public void onPostExecute(String response) {
                delivered.add(response);
            }
        });

        task.executeAsync("first");
        waitFor("the first run", () -> started.size() == 1);
        assertTrue(task.isRunning());
        // A plain call made while the task is running is dropped: it never reaches the worker,
        // which started stays ["first"] to prove.
        task.executeAsync("dropped");
        idle(100);
        assertEquals(Arrays.asList("first"), started);

        // The second flag lets this call replace the running one, so the worker starts again with
        // "restarted".
        task.executeAsync(false, true, new Object[]{"restarted"});
        waitFor("the restart", () -> started.size() == 2);
        // Releasing the latch lets both runs finish. Only the restarted run's result may reach
        // onPostExecute; the first run's result, interrupted or not, is not delivered.
        release.countDown();
        waitFor("the result", () -> !delivered.isEmpty());
        idle(100);
        assertEquals(Arrays.asList("first", "restarted"), started);
        assertEquals(Arrays.asList("restarted"), delivered);
    }

    @Test
    public void encodeUrlEncodesOnlyTheImageFileName() {
        // Both null and empty input give null.
        assertNull(UrlUtils.encodeUrl(null));
        assertNull(UrlUtils.encodeUrl(""));
        String served = "http://127.0.0.1:8090/images/red.png";
        // A plain ASCII name comes back unchanged, and a space becomes %20. A non-ASCII name is
        // percent-encoded as UTF-8 bytes, while the path before the name is kept as it is.
        assertEquals(served, UrlUtils.encodeUrl(served));
        assertEquals("http://127.0.0.1:8090/images/red%20photo.png",
                UrlUtils.encodeUrl("http://127.0.0.1:8090/images/red photo.png"));
        assertEquals("http://127.0.0.1:8090/images/%D8%B5%D9%88%D8%B1%D8%A9.png",
                UrlUtils.encodeUrl("http://127.0.0.1:8090/images/\u0635\u0648\u0631\u0629.png"));
    }
}
