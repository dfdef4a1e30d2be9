/*
 * Tests two helpers. FileExportManager.export reads a JSON config for each call: an upload URL and
 * a local file name with #{statusprefix} and #{date} placeholders, request headers, and optional
 * message-type and action-type filters. A local HttpServer records each request as "path token
 * body". WebSocketManagerThread is tested against a local WebSocketServer that greets every
 * connection. It must pass on the text messages it receives and reconnect when the server is
 * replaced on the same port.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

import ro.prinezo.utils.noarch.FileOrUrlResultType;

/** FileExportManager.export as its config file says; the WebSocket receiver and its reconnection. */
public class FileExportAndWebSocketTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void exportsToTheFileAndTheUrlOfItsConfigAndFiltersTheRest() throws Exception {
        // The HTTP handler runs on the server's threads while the test reads, so the list must be
        // safe to append to concurrently.
        List<String> posted = new CopyOnWriteArrayList<String>();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            posted.add(exchange.getRequestURI().getPath() + " " + exchange.getRequestHeaders().getFirst("X-Token") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // The declared length of 2 matches the "ok" body written next.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("ok".getBytes());
            exchange.close();
        });
        http.start();
        File out = new File(folder.getRoot(), "out");
        File config = folder.newFile("export.json");
        // #{statusprefix} takes the last export argument, "ok", giving the path /in/ok and a file
        // named ok_<date>.json.
        Files.writeString(config.toPath(), "{\"uploadURL\":\"http://127.0.0.1:" + http.getAddress().getPort()
                + "/in/#{statusprefix}\",\"localFilename\":\"" + out.getPath() + "/#{statusprefix}_#{date}.json\","
                + "\"dateFormat\":\"yyyy-MM-dd\",\"requestProperties\":{\"X-Token\":\"t1\"},"
                + "\"allowedMessagesTypes\":[\"order\"],\"allowedRecommendedActionTypes\":[\"PERSIST\"]}");
        FileExportManager manager = FileExportManager.getInstance();
        try {
            assertEquals(FileOrUrlResultType.UPLOADED_AND_LOCALDISK,
                    manager.export(config.getPath(), Map.of("id", 7), "order", "PERSIST", "ok"));
            // The upload and the write may finish after export returns, so the test polls up to
            // 100 times at 50 ms, about five seconds.
            for (int i = 0; i < 100 && (posted.isEmpty() || !out.isDirectory() || out.list().length == 0); i++) {
                Thread.sleep(50);
            }
            assertEquals(List.of("/in/ok t1 {\"id\":7}"), posted);
            String[] files = out.list();
            assertEquals(1, files.length);
            assertTrue(files[0], files[0].startsWith("ok_"));
            assertEquals("{\"id\":7}", Files.readString(new File(out, files[0]).toPath()));

            // "invoice" is not in allowedMessagesTypes, NO_OP is not in
            // allowedRecommendedActionTypes, and a missing config file reports NOT_CONFIGURED.
            assertEquals(FileOrUrlResultType.FILTERED_OUT_MESSAGE_TYPE,
                    manager.export(config.getPath(), Map.of("id", 8), "invoice", "PERSIST", "ok"));
            assertEquals(FileOrUrlResultType.FILTERED_OUT_RECOMMENDED_ACTION_TYPE,
                    manager.export(config.getPath(), Map.of("id", 9), "order", "NO_OP", "ok"));
            assertEquals(FileOrUrlResultType.NOT_CONFIGURED,
                    manager.export(new File(folder.getRoot(), "missing.json").getPath(), Map.of("id", 10), "order", "PERSIST", "ok"));
            // After half a second, the counts must still show a single upload and a single file,
            // proving the refused calls sent and wrote nothing.
            Thread.sleep(500);
            assertEquals(1, posted.size());
            assertEquals(1, out.list().length);

            // a second configuration: its own URL, headers and file
            File out2 = new File(folder.getRoot(), "out2");
            File config2 = folder.newFile("export2.json");
            // This config has no filter lists, its own token t2, and a file name made only of the
            // date.
            Files.writeString(config2.toPath(), "{\"uploadURL\":\"http://127.0.0.1:" + http.getAddress().getPort()
                    + "/two/#{statusprefix}\",\"localFilename\":\"" + out2.getPath() + "/#{date}.json\","
                    + "\"dateFormat\":\"yyyy-MM-dd\",\"requestProperties\":{\"X-Token\":\"t2\"}}");
            manager.export(config2.getPath(), Map.of("id", 11), "order", "PERSIST", "ok");
            for (int i = 0; i < 100 && (posted.size() < 2 || !out2.isDirectory() || out2.list().length == 0); i++) {
                Thread.sleep(50);
            }
            assertEquals(List.of("/in/ok t1 {\"id\":7}", "/two/ok t2 {\"id\":11}"), posted);
            // Each config wrote to its own directory: one file in out and one in out2.
            assertEquals(List.of(1, 1), List.of(out.list().length, out2.isDirectory() ? out2.list().length : 0));
        } finally {
            http.stop(0);
        }
    }

    /**
     * Sends its greeting messages to every new connection and ignores everything else.
     */
    static class Server extends WebSocketServer {
        final String[] greeting;

        Server(int port, String... greeting) {
            super(new InetSocketAddress("127.0.0.1", port));
            this.greeting = greeting;
            // Address reuse lets the second server bind the same port right after the first one
            // stops.
            setReuseAddr(true);
        }

        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            for (String message : greeting) {
                conn.send(message);
            }
        }

        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        public void onMessage(WebSocket conn, String message) {
        }

        public void onError(WebSocket conn, Exception ex) {
        }

        public void onStart() {
        }
    }

    @Test
    public void receivesTextMessagesAndReconnectsAfterTheServerGoesAway() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        Server first = new Server(port, "m1", "m2");
        first.start();
        List<String> received = new CopyOnWriteArrayList<String>();
        // The test never calls start, so receiving relies on the constructor starting the thread.
        // The URL comes from a supplier.
        new WebSocketManagerThread(() -> "ws://127.0.0.1:" + port + "/", received::add);
        // waitFor returns quietly when the time runs out, so the assertion that follows is what
        // reports a failure.
        waitFor(received, 2, 10000);
        assertEquals(List.of("m1", "m2"), received);
        first.stop(1000);
        // m3 can only arrive if the thread notices the first server is gone and reconnects to the
        // new one, so this wait is allowed 20 seconds.
        Server second = new Server(port, "m3");
        second.start();
        try {
            waitFor(received, 3, 20000);
            assertEquals(List.of("m1", "m2", "m3"), received);
        } finally {
            second.stop(1000);
        }
    }

    @Test
    public void aMalformedUrlEndsTheThread() throws Exception {
        // A string that is not a URL should end the thread within five seconds.
        WebSocketManagerThread thread = new WebSocketManagerThread(() -> "no url at all", message -> { });
        thread.join(5000);
        assertFalse(thread.isAlive());
    }

    private static void waitFor(List<String> received, int count, long millis) throws InterruptedException {
        // Polls every 50 ms until the list reaches count or the deadline passes.
        for (long end = System.currentTimeMillis() + millis; received.size() < count && System.currentTimeMillis() < end;) {
            Thread.sleep(50);
        }
    }
}
