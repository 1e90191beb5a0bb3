/*
 * Stand-in for the push server that the app's push library (APICalls, PushProxy) talks to; the
 * real one cannot be had here. It listens on 127.0.0.1:8091 (the app's push_server_url string
 * resource points at it) and keeps its state in memory: registrations of device tokens (each gets
 * a registration id and one "Notifications" setting, on), their settings, the push statuses
 * (clicks) it is told, the version check's verdicts by version, and zones.
 *
 * Wire protocol: POST /push/<Call> with form fields (header fields beside, such as AppVersion);
 * each reply is JSON {"Success":true|false,"Message":"...","Data":...}.
 *   RegisterPush            Token, AppGuid, Language            -> registration id
 *   GetRegistrationSettings RegistrationGuid, AppGuid           -> [{"RegistrationSettingID","Name","Value"}]
 *   SetRegistrationSetting  AppGuid, RegistrationSettingID, Value (0|1) -> the value stored
 *   SetPushStatus           AppGuid, RegistrationGuid, PushID, IsBroadcast, RefId, PushVersion, Status -> true
 *   CheckVersionControl     AppGuid, Version, Language          -> {"Verdict","Message"}
 *   GetZones                Token, AppGuid                      -> [{"Identity","Latitude","Longitude","Diameter"}]
 *   SetZone                 Identity (empty clears), RegistrationGuid, Token, AppGuid -> true
 *
 * Tests and the start command drive it through the static methods: start(), stop(), reset(),
 * setVersionVerdict(...), setZones(...), and the read methods below.
 */
package stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PushServer {

    public static final String HOST = "127.0.0.1";
    public static final int PORT = 8091;
    public static final String PATH = "/push/";

    /** The version check's verdicts; a version the server has no verdict for is up to date. */
    public enum Verdict { UP_TO_DATE, OPTIONAL_UPDATE, FORCE_UPDATE, ALLOW_ACCESS, DENY_ACCESS }

    /** A device token registered for an app. */
    public static class Registration {
        public final String id;
        public final String appGuid;
        public final String token;
        public volatile String language;
        /** The AppVersion header of the last registration call. */
        public volatile String appVersion;
        /** The identity of the selected zone, or null. */
        public volatile String zone;

        Registration(String id, String appGuid, String token) {
            this.id = id;
            this.appGuid = appGuid;
            this.token = token;
        }
    }

    /** A registration's setting; value 1 is on, 0 off. */
    public static class Setting {
        public final String id;
        public final String registrationId;
        public final String name;
        public volatile int value;

        Setting(String id, String registrationId, String name, int value) {
            this.id = id;
            this.registrationId = registrationId;
            this.name = name;
            this.value = value;
        }
    }

    /** A push status that a device reported, such as a click. */
    public static class PushStatus {
        public final String appGuid;
        public final String registrationGuid;
        public final String pushId;
        public final String isBroadcast;
        public final String refId;
        public final String pushVersion;
        public final String status;

        PushStatus(Map<String, String> f) {
            appGuid = f.get("AppGuid");
            registrationGuid = f.get("RegistrationGuid");
            pushId = f.get("PushID");
            isBroadcast = f.get("IsBroadcast");
            refId = f.get("RefId");
            pushVersion = f.get("PushVersion");
            status = f.get("Status");
        }
    }

    /** A circle that pushes can target: centre and diameter in meters. */
    public static class Zone {
        public final String identity;
        public final double latitude;
        public final double longitude;
        public final double diameter;

        public Zone(String identity, double latitude, double longitude, double diameter) {
            this.identity = identity;
            this.latitude = latitude;
            this.longitude = longitude;
            this.diameter = diameter;
        }
    }

    private static final Object LOCK = new Object();
    private static final Gson GSON = new Gson();
    private static final Map<String, Registration> registrations = new LinkedHashMap<>();
    private static final Map<String, Setting> settings = new LinkedHashMap<>();
    private static final List<PushStatus> statuses = new ArrayList<>();
    private static final Map<String, String[]> versions = new HashMap<>();
    private static final List<Zone> zones = new ArrayList<>();
    private static int nextSettingId = 1;

    private static PushServer instance;

    private final HttpServer server;

    private PushServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(HOST, PORT), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    /**
     * Starts the server unless it runs already.
     */
    public static synchronized PushServer start() {
        if (instance == null) {
            try {
                instance = new PushServer();
            } catch (IOException e) {
                throw new UncheckedIOException("Push server cannot listen on " + HOST + ":" + PORT, e);
            }
        }
        return instance;
    }

    public static synchronized void stop() {
        if (instance != null) {
            instance.server.stop(0);
            instance = null;
        }
    }

    /**
     * Forgets everything stored and configured.
     */
    public static void reset() {
        synchronized (LOCK) {
            registrations.clear();
            settings.clear();
            statuses.clear();
            versions.clear();
            zones.clear();
        }
    }

    /**
     * The verdict that the version check gives for this version; a null message gets a default.
     */
    public static void setVersionVerdict(String version, Verdict verdict, String message) {
        synchronized (LOCK) {
            versions.put(version, new String[] {verdict.name(), message});
        }
    }

    public static void setZones(List<Zone> newZones) {
        synchronized (LOCK) {
            zones.clear();
            zones.addAll(newZones);
        }
    }

    public static List<Registration> registrations() {
        synchronized (LOCK) {
            return new ArrayList<>(registrations.values());
        }
    }

    public static List<Setting> settings() {
        synchronized (LOCK) {
            return new ArrayList<>(settings.values());
        }
    }

    public static List<PushStatus> pushStatuses() {
        synchronized (LOCK) {
            return new ArrayList<>(statuses);
        }
    }

    /**
     * The push ids reported as clicked, in the order reported.
     */
    public static List<String> clickedPushIds() {
        List<String> ids = new ArrayList<>();
        for (PushStatus status : pushStatuses()) {
            if ("Clicked".equals(status.status)) {
                ids.add(status.pushId);
            }
        }
        return ids;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, Object> reply;
        int code = 200;
        if (!"POST".equals(exchange.getRequestMethod())) {
            code = 405;
            reply = fail("POST only");
        } else {
            Map<String, String> f = parseForm(exchange);
            String call = exchange.getRequestURI().getPath().substring(PATH.length());
            try {
                synchronized (LOCK) {
                    reply = answer(call, f, exchange.getRequestHeaders().getFirst("AppVersion"));
                }
            } catch (RuntimeException e) {
                code = 500;
                reply = fail(e.toString());
            }
            if (reply == null) {
                code = 404;
                reply = fail("Unknown call: " + call);
            }
        }
        byte[] body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ContentServer.send(exchange, code, "application/json; charset=utf-8", body);
    }

    /**
     * The reply to one call, or null for an unknown call.
     */
    private static Map<String, Object> answer(String call, Map<String, String> f, String appVersion) {
        switch (call) {
            case "RegisterPush": {
                if (f.get("Token").isEmpty() || f.get("AppGuid").isEmpty()) {
                    return fail("Token and AppGuid are required");
                }
                Registration registration = find(f.get("AppGuid"), f.get("Token"));
                if (registration == null) {
                    registration = new Registration(UUID.randomUUID().toString(), f.get("AppGuid"), f.get("Token"));
                    registrations.put(registration.id, registration);
                    Setting setting = new Setting(String.valueOf(nextSettingId++), registration.id, "Notifications", 1);
                    settings.put(setting.id, setting);
                }
                registration.language = f.get("Language");
                registration.appVersion = appVersion;
                return ok(registration.id);
            }
            case "GetRegistrationSettings": {
                Registration registration = registrations.get(f.get("RegistrationGuid"));
                if (registration == null || !registration.appGuid.equals(f.get("AppGuid"))) {
                    return fail("Unknown registration");
                }
                List<Map<String, Object>> list = new ArrayList<>();
                for (Setting setting : settings.values()) {
                    if (setting.registrationId.equals(registration.id)) {
                        list.add(fields("RegistrationSettingID", setting.id, "Name", setting.name,
                                "Value", setting.value));
                    }
                }
                return ok(list);
            }
            case "SetRegistrationSetting": {
                Setting setting = settings.get(f.get("RegistrationSettingID"));
                if (setting == null || !registrations.get(setting.registrationId).appGuid.equals(f.get("AppGuid"))) {
                    return fail("Unknown registration setting");
                }
                if (!f.get("Value").equals("0") && !f.get("Value").equals("1")) {
                    return fail("Value must be 0 or 1");
                }
                setting.value = Integer.parseInt(f.get("Value"));
                return ok(f.get("Value"));
            }
            case "SetPushStatus": {
                if (f.get("PushID").isEmpty()) {
                    return fail("PushID is required");
                }
                statuses.add(new PushStatus(f));
                return ok(true);
            }
            case "CheckVersionControl": {
                String[] rule = versions.get(f.get("Version"));
                Verdict verdict = rule == null ? Verdict.UP_TO_DATE : Verdict.valueOf(rule[0]);
                String message = rule != null && rule[1] != null ? rule[1] : defaultMessage(verdict, f.get("Version"));
                return ok(fields("Verdict", verdict.name(), "Message", message));
            }
            case "GetZones": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Zone zone : zones) {
                    list.add(fields("Identity", zone.identity, "Latitude", zone.latitude,
                            "Longitude", zone.longitude, "Diameter", zone.diameter));
                }
                return ok(list);
            }
            case "SetZone": {
                Registration registration = registrations.get(f.get("RegistrationGuid"));
                if (registration == null) {
                    registration = find(f.get("AppGuid"), f.get("Token"));
                }
                if (registration == null) {
                    return fail("Unknown registration");
                }
                String identity = f.get("Identity");
                if (!identity.isEmpty() && zones.stream().noneMatch(zone -> zone.identity.equals(identity))) {
                    return fail("Unknown zone");
                }
                registration.zone = identity.isEmpty() ? null : identity;
                return ok(true);
            }
            default:
                return null;
        }
    }

    private static Registration find(String appGuid, String token) {
        for (Registration registration : registrations.values()) {
            if (registration.appGuid.equals(appGuid) && registration.token.equals(token)) {
                return registration;
            }
        }
        return null;
    }

    private static String defaultMessage(Verdict verdict, String version) {
        switch (verdict) {
            case OPTIONAL_UPDATE: return "A new version is available.";
            case FORCE_UPDATE: return "Version " + version + " is no longer supported. Please update.";
            case DENY_ACCESS: return "Version " + version + " may not be used.";
            default: return "";
        }
    }

    /**
     * Form fields; a missing field reads as an empty string.
     */
    private static Map<String, String> parseForm(HttpExchange exchange) throws IOException {
        Map<String, String> f = new HashMap<String, String>() {
            @Override public String get(Object key) {
                String value = super.get(key);
                return value == null ? "" : value;
            }
        };
        f.putAll(ContentServer.readForm(exchange));
        return f;
    }

    private static Map<String, Object> fields(Object... namesAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            map.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return map;
    }

    private static Map<String, Object> ok(Object data) {
        return fields("Success", true, "Message", "", "Data", data);
    }

    private static Map<String, Object> fail(String message) {
        return fields("Success", false, "Message", message, "Data", null);
    }

    /**
     * Runs the server until the process is stopped. Each argument "version=VERDICT" sets a verdict,
     * for example "2.3=FORCE_UPDATE".
     */
    public static void main(String[] args) {
        for (String arg : args) {
            String[] parts = arg.split("=", 2);
            setVersionVerdict(parts[0], Verdict.valueOf(parts[1]), null);
        }
        start();
        System.out.println("Push server on http://" + HOST + ":" + PORT + PATH + " verdicts " + Arrays.toString(args));
    }
}
