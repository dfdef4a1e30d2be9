package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stands in for the delivery platform whose orders the livrariordersimport module imports (unnamed.ModuleStarter).
 * An HTTP server on 127.0.0.1 serving the orders of a JSON data file (an array of orders in the platform's
 * {@code Order} form, each with its {@code retrieved_at} "yyyy-MM-dd HH:mm:ss"; the file is read again on each
 * request): those retrieved after the {@code since} time of the request (all without one), oldest first, as an
 * {@code OrderList} {"count": n, "orders": [...]}. Args: port, data file.
 */
public class LivrariServer {

    public static HttpServer start(int port, File data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> answer(exchange, data));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, File data) throws IOException {
        String since = "";
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            if (pair.startsWith("since=")) {
                since = URLDecoder.decode(pair.substring(6), StandardCharsets.UTF_8);
            }
        }
        List<JsonObject> newer = new ArrayList<JsonObject>();
        try (Reader in = Files.newBufferedReader(data.toPath(), StandardCharsets.UTF_8)) {
            for (JsonElement e : JsonParser.parseReader(in).getAsJsonArray()) {
                if (e.getAsJsonObject().get("retrieved_at").getAsString().compareTo(since) > 0) {
                    newer.add(e.getAsJsonObject());
                }
            }
        }
        newer.sort(Comparator.comparing(o -> o.get("retrieved_at").getAsString()));

        JsonObject list = new JsonObject();
        list.addProperty("count", newer.size());
        JsonArray orders = new JsonArray();
        newer.forEach(orders::add);
        list.add("orders", orders);

        byte[] body = list.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Platforma de livrari (stand-in) pe 127.0.0.1:" + args[0] + " din " + args[1]);
    }
}
