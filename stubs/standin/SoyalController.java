package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import ro.ixsanix.acces.AccesInterface;

/**
 * Stands in for the Soyal access controller (a device at each door, in host mode: it reports each card UID read on its
 * entry or exit reader and opens the gate on the program's answer). Card reads come as lines
 * {@code [door] IN|OUT <uid bytes in hex>}, e.g. {@code Piscina IN 04 A3 1F 22}, from its console or from a socket on
 * 127.0.0.1; each goes to the reader registered for that door and side ({@code getResponse(short[])}), and the answer
 * (DESCHIS / REFUZAT) is printed and written back. Without a door, the first registered door.
 */
public class SoyalController {

    private final Map<String, AccesInterface[]> doors = new LinkedHashMap<String, AccesInterface[]>();
    private final ServerSocket server;

    /** Listens on 127.0.0.1:{@code port} (0: a free port). */
    public SoyalController(int port) throws IOException {
        server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public synchronized void register(String door, AccesInterface in, AccesInterface out) {
        doors.put(door, new AccesInterface[] { in, out });
    }

    /** Starts reading the socket and the console. */
    public void start() {
        daemon(() -> {
            while (true) {
                try (Socket s = server.accept();
                        BufferedReader r = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                        PrintWriter w = new PrintWriter(s.getOutputStream(), true)) {
                    for (String line; (line = r.readLine()) != null;) {
                        w.println(handle(line));
                    }
                } catch (IOException e) {
                    if (server.isClosed()) {
                        return;
                    }
                }
            }
        });
        daemon(() -> {
            BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
            try {
                for (String line; (line = console.readLine()) != null && !server.isClosed();) {
                    handle(line);
                }
            } catch (IOException e) {
                // no console
            }
        });
        System.out.println("Controler Soyal pe 127.0.0.1:" + getPort() + " (linii: [usa] IN|OUT <uid hex>)");
    }

    /** Stops reading: closes the socket, which frees the port. */
    public void stop() {
        try {
            server.close();
        } catch (IOException e) {
            // nothing more to free
        }
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "SoyalController");
        t.setDaemon(true);
        t.start();
    }

    /** One card read: the answer line. */
    synchronized String handle(String line) {
        String[] tokens = line.trim().split("\\s+");
        int side = 0;
        while (side < tokens.length && !tokens[side].equalsIgnoreCase("IN") && !tokens[side].equalsIgnoreCase("OUT")) {
            side++;
        }
        if (side == tokens.length || doors.isEmpty()) {
            return "EROARE: " + line;
        }
        String door = side == 0 ? doors.keySet().iterator().next() : String.join(" ", java.util.Arrays.copyOf(tokens, side));
        AccesInterface[] readers = doors.get(door);
        if (readers == null) {
            return "EROARE: usa necunoscuta " + door;
        }
        short[] uid = new short[tokens.length - side - 1];
        try {
            for (int i = 0; i < uid.length; i++) {
                uid[i] = Short.parseShort(tokens[side + 1 + i], 16);
            }
        } catch (NumberFormatException e) {
            return "EROARE: " + line;
        }
        boolean in = tokens[side].equalsIgnoreCase("IN");
        boolean open = readers[in ? 0 : 1].getResponse(uid);
        String answer = door + " " + (in ? "IN" : "OUT") + ": " + (open ? "DESCHIS" : "REFUZAT");
        System.out.println(answer);
        return answer;
    }
}
