package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import com.google.gson.GsonBuilder;

/** Posts an object as JSON to a URL. */
public class RemoteUploader {

    /**
     * POSTs {@code payload} as JSON (dates in {@code dateFormat}) with the {@code headers} to {@code url}; the answer goes
     * into {@code response}. An answer other than 2xx is an IOException.
     */
    public static void upload(Object payload, String url, String dateFormat, Map<String, String> headers,
            StringBuffer response) throws IOException {
        // The body is built before connecting, so a serialization failure opens no connection. A
        // new Gson per call carries dateFormat.
        byte[] body = new GsonBuilder().setDateFormat(dateFormat).create().toJson(payload).getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        // Caller headers are set after Content-Type, so a caller may replace it.
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
        // Sends the request and waits for the status line.
        int status = connection.getResponseCode();
        // Any status outside 200-299, such as 301 or 404, throws, and the error body is not read.
        if (status / 100 != 2) {
            throw new IOException("HTTP " + status + " from " + url);
        }
        try (InputStream in = connection.getInputStream()) {
            // Appended, so whatever the caller's buffer already held is kept.
            response.append(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
