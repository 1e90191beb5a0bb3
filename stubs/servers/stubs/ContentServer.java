/*
 * Replacement for the app's content server (news, photo albums, videos, speeches, live stream and
 * the force-update check), which can't be had here. It listens on 127.0.0.1:8090, where the app's
 * string resources (res/values/server.xml) point, takes the form fields that ServerDataProvider
 * posts and answers {"Response": code, "Data": ...} computed from content-data.json beside it. It
 * also serves the placeholder pictures under images/ that the data names.
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The content server. Paths under /api/ (the app's "api" string plus a path string):
 * news/&lt;tag&gt; (important, daily, archived), newsitem, search, albums, photos, videos, speeches,
 * livestream; and /forceupdate. Data values that are {"ar", "fr", "en"} objects are answered in the
 * request's language, keys starting in lower case are the server's own and are not answered, and
 * strings starting with "/" are paths on this server, answered as full URLs.
 */
public class ContentServer {

    public static final int PORT = 8090;

    /**
     * Speeches answered per request; the app asks for the next page after the last one it has.
     */
    public static final int SPEECHES_PAGE = 5;

    private static final String DATA_FILE = "content-data.json";
    private static final List<String> LANGUAGES = Arrays.asList("ar", "fr", "en");

    private static ContentServer instance;

    private final HttpServer server;
    private final File home;
    private final JsonObject data;
    private final Gson gson = new Gson();

    /**
     * Starts the server once; later calls return the running one.
     */
    public static synchronized ContentServer start() throws IOException {
        if (instance == null) {
            instance = new ContentServer(findHome());
        }
        return instance;
    }

    /**
     * Stops the running server, if any, and frees its port.
     */
    public static synchronized void stop() {
        if (instance != null) {
            instance.server.stop(0);
            instance = null;
        }
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Content server on http://127.0.0.1:" + PORT + "/");
    }

    private ContentServer(File home) throws IOException {
        this.home = home;
        try (Reader reader = Files.newBufferedReader(new File(home, DATA_FILE).toPath(), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/api/", this::api);
        server.createContext("/forceupdate", this::forceUpdate);
        server.createContext("/images/", this::image);
        server.start();
    }

    /**
     * The folder holding the data file: stubs/servers under the working directory, or under a
     * folder above this class's location.
     */
    private static File findHome() throws FileNotFoundException {
        File home = new File("stubs/servers");
        if (new File(home, DATA_FILE).isFile()) {
            return home;
        }
        try {
            File dir = new File(ContentServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; dir != null; dir = dir.getParentFile()) {
                home = new File(dir, "stubs/servers");
                if (new File(home, DATA_FILE).isFile()) {
                    return home;
                }
            }
        } catch (Exception e) {
            // no code source: only the working directory is looked at
        }
        throw new FileNotFoundException("stubs/servers/" + DATA_FILE);
    }

    private void api(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        Map<String, String> form = readForm(exchange);
        String lang = LANGUAGES.contains(form.get("lang")) ? form.get("lang") : LANGUAGES.get(0);
        JsonElement answer;
        int response = 1;

        if (path.startsWith("news/")) {
            answer = news(lang, path.substring("news/".length()), null);
        } else if (path.equals("search")) {
            answer = news(lang, null, form.get("word"));
        } else if (path.equals("newsitem")) {
            answer = find(data.getAsJsonArray("news"), form.get("id"));
            // no such news: the screens hide their loading view on any code but 1, 2 and 3
            response = answer == null ? -1 : 1;
        } else if (path.equals("albums")) {
            answer = data.get("albums");
        } else if (path.equals("photos")) {
            JsonObject album = null;
            for (JsonElement item : data.getAsJsonArray("albums")) {
                if (item.getAsJsonObject().get("ArticleDate").getAsString().equals(form.get("albumDate"))) {
                    album = item.getAsJsonObject();
                }
            }
            answer = album == null ? new JsonArray() : album.get("photos");
        } else if (path.equals("videos")) {
            answer = data.get("videos");
        } else if (path.equals("speeches")) {
            answer = speeches(form.get("id"));
        } else if (path.equals("livestream")) {
            answer = data.get("liveStream");
        } else {
            send(exchange, 404, "text/plain", ("No " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        answer(exchange, response, answer == null ? null : localize(answer, lang, host(exchange)));
    }

    /**
     * The news in the language that carry the tag, or whose title or body hold the word (a search
     * for no word finds nothing).
     */
    private JsonArray news(String lang, String tag, String word) {
        JsonArray found = new JsonArray();
        String needle = word == null ? null : word.trim().toLowerCase(Locale.ROOT);
        for (JsonElement item : data.getAsJsonArray("news")) {
            JsonObject news = item.getAsJsonObject();
            if (!news.get("lang").getAsString().equals(lang)) {
                continue;
            }
            boolean match;
            if (tag != null) {
                match = news.getAsJsonArray("tags").contains(new JsonPrimitive(tag));
            } else {
                String text = (news.get("Title").getAsString() + "\n" + news.get("Body").getAsString()).toLowerCase(Locale.ROOT);
                match = needle != null && !needle.isEmpty() && text.contains(needle);
            }
            if (match) {
                found.add(news);
            }
        }
        return found;
    }

    /**
     * The page of speeches that follows the one whose Identity is given (the first page without
     * one); an empty page after the last, or after an unknown id.
     */
    private JsonArray speeches(String afterId) {
        JsonArray all = data.getAsJsonArray("speeches");
        int from = 0;
        if (afterId != null) {
            JsonElement after = find(all, afterId);
            from = after == null ? all.size() : indexOf(all, after) + 1;
        }
        JsonArray page = new JsonArray();
        for (int i = from; i < all.size() && i < from + SPEECHES_PAGE; i++) {
            page.add(all.get(i));
        }
        return page;
    }

    private static int indexOf(JsonArray array, JsonElement element) {
        for (int i = 0; i < array.size(); i++) {
            if (array.get(i) == element) {
                return i;
            }
        }
        return -1;
    }

    private static JsonObject find(JsonArray items, String identity) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get("Identity").getAsString().equals(identity)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The verdict for the app's versionId: 0 when it is at least the data's minVersion, 1 when it
     * must be updated, -1 when no version was sent; its data is that minVersion, as text.
     */
    private void forceUpdate(HttpExchange exchange) throws IOException {
        String version = readForm(exchange).get("versionId");
        int response;
        try {
            response = Integer.parseInt(version) >= data.get("minVersion").getAsInt() ? 0 : 1;
        } catch (NumberFormatException e) {
            response = -1;
        }
        answer(exchange, response, new JsonPrimitive(data.get("minVersion").getAsString()));
    }

    private void image(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/images/".length());
        File file = new File(home, "images/" + name);
        if (name.contains("/") || name.startsWith(".") || !file.isFile()) {
            send(exchange, 404, "text/plain", ("No " + name).getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
        }
    }

    /**
     * A copy of the data as the app reads it: one language, the server's own keys left out and
     * paths made full URLs.
     */
    private static JsonElement localize(JsonElement element, String lang, String host) {
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                copy.add(localize(item, lang, host));
            }
            return copy;
        }
        if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            if (object.has(LANGUAGES.get(0))) {
                return localize(object.get(lang), lang, host);
            }
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                if (Character.isUpperCase(entry.getKey().charAt(0))) {
                    copy.add(entry.getKey(), localize(entry.getValue(), lang, host));
                }
            }
            return copy;
        }
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString() && element.getAsString().startsWith("/")) {
            return new JsonPrimitive("http://" + host + element.getAsString());
        }
        return element;
    }

    private static String host(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return host == null ? "127.0.0.1:" + PORT : host;
    }

    /** The posted form fields, in UTF-8. */
    static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private void answer(HttpExchange exchange, int response, JsonElement answer) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("Response", response);
        body.add("Data", answer);
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
