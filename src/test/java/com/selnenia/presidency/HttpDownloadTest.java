/*
 * Tests the request layer against a local HTTP server and checks the hostname verifier directly. A
 * 301 is followed to its target while the result still records the redirect and its status, and a
 * 204 gives an empty body rather than an error. The verifier accepts a name the strict rules allow
 * and reports a mismatch as an SSLException.
 */
package com.selnenia.presidency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obtalia.reloaded.networking.HttpDownload;
import com.obtalia.reloaded.networking.SSLVerifier;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.conn.ssl.StrictHostnameVerifier;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.junit.Test;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.net.ssl.SSLException;

/** The rules every request rests on: what a redirect, an empty answer and a certificate's name give. */
public class HttpDownloadTest extends AppTestCase {

    @Test
    public void redirectKeepsItsStatusAndAnAnswerWithoutBodyIsNoError() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the base URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/moved", exchange -> {
            exchange.getResponseHeaders().set("Location", "/page");
            // A length of -1 sends no body, only the Location header.
            exchange.sendResponseHeaders(301, -1);
            exchange.close();
        });
        server.createContext("/page", exchange -> {
            exchange.sendResponseHeaders(200, 4);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write("page".getBytes());
            }
        });
        server.createContext("/none", exchange -> {
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            // The body comes from /page, so the redirect was followed, yet the result still
            // reports the 301.
            HttpDownload.HttpDownloadResult moved = new HttpDownload(base + "/moved").startSync();
            assertEquals("page", moved.getStringData());
            assertTrue(moved.mustRedirect());
            assertEquals(301, moved.getRedirectStatusCode());
            assertTrue(moved.isMovedPermanently());

            HttpDownload.HttpDownloadResult none = new HttpDownload(base + "/none").startSync();
            assertEquals(204, none.getResultCode());
            // A null array would throw here, so this also checks that no body gives an empty
            // array.
            assertEquals(0, none.getData().length);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void certificateNamedForAnotherHostFailsAsAnSslError() throws Exception {
        X509HostnameVerifier verifier = new SSLVerifier(new StrictHostnameVerifier());
        // the wildcard's own domain passes
        verifier.verify("example.org", new String[]{"*.example.org"}, null);
        try {
            verifier.verify("example.org", new String[]{"other.org"}, null);
            fail("another host's certificate passed");
        } catch (SSLException expected) {
        }
    }
}
