package com.selnenia.presidency;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import stubs.ContentServer;

/**
 * Takes the content server's place on its port and answers every request with one fixed body (a
 * malformed one, or a state the data file doesn't hold); close() puts the content server back.
 */
final class BodyServer implements AutoCloseable {

    private final HttpServer server;

    BodyServer(String body) throws IOException {
        ContentServer.stop();
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", ContentServer.PORT), 0);
        server.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    @Override
    public void close() throws IOException {
        server.stop(0);
        ContentServer.start();
    }
}
