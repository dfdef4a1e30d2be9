package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stands in for the memshare server, the outside program the memshareintegration module exports to
 * ({@code unnamed.MemshareConnection}). HTTP on 127.0.0.1, JSON bodies:
 * POST /login {username, password, owner} -> {session} (403 unless the user and password of the command line);
 * POST /titles {levelOneTitle, levelTwoTitle} and POST /objects {channel, eventType, object}, with header Session;
 * GET /list -> the titles and the objects received, each with its owner.
 * Start: {@code standin.MemshareServer port user password}.
 */
public class MemshareServer {

    private final String user;
    private final String password;
    private final HttpServer server;
    private final Map<String, String> owners = new HashMap<String, String>();
    private final JsonObject titles = new JsonObject();
    private final JsonArray objects = new JsonArray();

    public MemshareServer(int port, String user, String password) throws IOException {
        this.user = user;
        this.password = password;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        JsonObject reply = new JsonObject();
        int status = 200;
        if (path.equals("/list")) {
            reply.add("titles", titles);
            reply.add("objects", objects);
        } else {
            JsonObject body = JsonParser.parseString(
                    new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            String owner = owners.get(ex.getRequestHeaders().getFirst("Session"));
            if (path.equals("/login")) {
                if (user.equals(body.get("username").getAsString())
                        && password.equals(body.get("password").getAsString())) {
                    String session = UUID.randomUUID().toString();
                    owners.put(session, body.get("owner").getAsString());
                    reply.addProperty("session", session);
                } else {
                    status = 403;
                }
            } else if (owner == null) {
                status = 403;
            } else if (path.equals("/titles")) {
                titles.add(owner, body);
            } else if (path.equals("/objects") && titles.has(owner)) {
                body.addProperty("owner", owner);
                objects.add(body);
            } else {
                status = 404;
            }
        }
        System.out.println(ex.getRequestMethod() + " " + path + " -> " + status);
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        new MemshareServer(Integer.parseInt(args[0]), args[1], args[2]);
        System.out.println("memshare stand-in on 127.0.0.1:" + args[0]);
    }
}
