/*
 * Stops ContentServer, then serves a cut-off body and an empty one through BodyServer, and for
 * each case makes nine ServerDataProvider calls in turn, expecting each response to carry the
 * given status and no data.
 */
package com.selnenia.presidency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.selnenia.presidency.data.server.ServerDataProvider;
import com.selnenia.presidency.data.server.objects.ServerResponse;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubs.ContentServer;

/** The status every ServerDataProvider call gives when its request or its parsing fails. */
public class ServerDataProviderTest extends AppTestCase {

    @Test
    public void deadServerGivesNetworkErrorAndMalformedBodyDataError() throws Exception {
        ContentServer.stop();
        try {
            assertEveryCall(ServerResponse.Status.NETWORK_ERROR);
        } finally {
            // ContentServer is restarted in finally so later tests find it running even when an
            // assertion fails.
            ContentServer.start();
        }
        // a cut-off document, and an empty one
        for (String body : new String[]{"{\"Response\":1,\"Data\":[{\"Identity\":", ""}) {
            // try-with-resources closes each BodyServer once its checks are done.
            try (BodyServer server = new BodyServer(body)) {
                assertEveryCall(ServerResponse.Status.DATA_ERROR);
            }
        }
    }

    private static void assertEveryCall(int status) {
        ServerDataProvider provider = ServerDataProvider.getInstance(RuntimeEnvironment.getApplication());
        ServerResponse<?>[] responses = {provider.getNews("news/important"), provider.getPhotoGallery("2024-01-01"),
                provider.getAlbums(), provider.forceUpdate(), provider.getVideoGallery(), provider.getSpeeches(0),
                provider.searchNews("president"), provider.checkLiveStream(), provider.getNewsById("301")};
        for (int i = 0; i < responses.length; i++) {
            // The index in the message names which of the nine calls failed.
            assertEquals("call " + i, status, responses[i].getResponse());
            assertNull("call " + i, responses[i].getData());
        }
    }
}
