package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import ro.prinezo.utils.noarch.Logger;

/**
 * The connection to the memshare server (HTTP, JSON bodies): {@code connect} logs in (user, password, owner) and
 * gets a session, {@code init} gives the server the two level titles; then objects can be sent.
 */
public class MemshareConnection {

    private static String baseUrl;
    private static String session;
    private static String levelOneTitle;
    private static String levelTwoTitle;
    private static boolean connected;

    public static void connect(String url, String user, String password, String owner) {
        baseUrl = url.contains("://") ? url : "http://" + url;
        // Cleared before login so a failed login leaves no stale session header and nothing
        // connected.
        session = null;
        connected = false;
        JsonObject login = new JsonObject();
        login.addProperty("username", user);
        login.addProperty("password", password);
        login.addProperty("owner", owner);
        JsonObject reply = post("/login", login);
        if (reply != null) {
            session = reply.get("session").getAsString();
        }
    }

    public static void setLevelOneTitle(String title) {
        levelOneTitle = title;
    }

    public static void setLevelTwoTitle(String title) {
        levelTwoTitle = title;
    }

    /** Gives the level titles to the server; connected when it takes them. */
    public static void init() {
        // Runs only after a login that gave a session; connect alone never sets connected, so the
        // order is connect, set titles, init.
        if (session != null) {
            JsonObject titles = new JsonObject();
            titles.addProperty("levelOneTitle", levelOneTitle);
            titles.addProperty("levelTwoTitle", levelTwoTitle);
            connected = post("/titles", titles) != null;
        }
    }

    public static boolean isConnected() {
        return connected;
    }

    /** Sends one object (JSON) of a channel; false when not connected or refused. */
    public static boolean send(String channel, int eventType, String json) {
        if (!connected) {
            return false;
        }
        JsonObject message = new JsonObject();
        message.addProperty("channel", channel);
        message.addProperty("eventType", eventType);
        // Parsed so the object goes in as JSON, not a quoted string; invalid JSON throws.
        message.add("object", JsonParser.parseString(json));
        return post("/objects", message) != null;
    }

    /** The server's reply, or null when it refuses or cannot be reached. */
    private static JsonObject post(String path, JsonObject body) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(baseUrl + path).openConnection();
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // After login every request carries the session.
            if (session != null) {
                http.setRequestProperty("Session", session);
            }
            try (OutputStream out = http.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Any status but 200 counts as refused, other 2xx included.
            if (http.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logger.logWarning(MemshareConnection.class.getName(), "memshare " + path + ": " + http.getResponseCode());
                return null;
            }
            try (InputStream in = http.getInputStream()) {
                // The reply must be a JSON object, or getAsJsonObject throws.
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            Logger.logException(MemshareConnection.class.getName(), e);
            return null;
        }
    }
}
