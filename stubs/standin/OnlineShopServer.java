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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the online shop's product export, the {@code importUrl} of the onlineshopproductsimport module.
 * An HTTP server on 127.0.0.1 serving the products of a JSON data file (an array of products, each with its
 * {@code updateReference}; the file is read again on each request): only those with a reference above the
 * {@code updateReference} asked, in reference order, page {@code index} (from 0) of {@code pageSize}.
 * Args: port, data file, page size [, date format of {@code createdAfter}].
 */
public class OnlineShopServer {

    public static HttpServer start(int port, File data, int pageSize, String dateFormat) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> answer(exchange, data, pageSize, dateFormat));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, File data, int pageSize, String dateFormat) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        long after = Long.parseLong(query.getOrDefault("updateReference", "-1"));
        int index = Integer.parseInt(query.getOrDefault("index", "0"));

        List<JsonObject> changed = new ArrayList<JsonObject>();
        try (Reader in = Files.newBufferedReader(data.toPath(), StandardCharsets.UTF_8)) {
            for (JsonElement e : JsonParser.parseReader(in).getAsJsonArray()) {
                if (e.getAsJsonObject().get("updateReference").getAsLong() > after) {
                    changed.add(e.getAsJsonObject());
                }
            }
        }
        changed.sort(Comparator.comparingLong(o -> o.get("updateReference").getAsLong()));

        JsonObject page = new JsonObject();
        page.addProperty("index", index);
        page.addProperty("totalCount", changed.size());
        page.addProperty("totalIndex", Math.max(0, (changed.size() - 1) / pageSize));
        page.addProperty("createdAfter", new SimpleDateFormat(dateFormat).format(new Date(Math.max(0, after))));
        JsonArray products = new JsonArray();
        for (int i = index * pageSize; i < Math.min(changed.size(), (index + 1) * pageSize); i++) {
            products.add(changed.get(i));
        }
        page.add("products", products);

        byte[] body = page.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]), Integer.parseInt(args[2]),
                args.length > 3 ? args[3] : "yyyy-MM-dd HH:mm:ss");
        System.out.println("Magazin online (stand-in) pe 127.0.0.1:" + args[0] + " din " + args[1]);
    }
}
