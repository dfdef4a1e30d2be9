/*
 * Answers PDA line requests over TCP on the loopback address. The constructor binds the port and
 * starts this thread, which accepts clients and serves each one on its own daemon thread. serve
 * reads one request a line and hands it to answer, which dispatches on the first word. For ORDER,
 * order checks each product against the products of the given sections, then delegates to the
 * location logic that owns the table. Every request ends with a rollback on the shared
 * DbConnection, and the connection is released when the client leaves. Bad requests come back as
 * ERR lines; SQL errors are also logged.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import ro.ixsanix.nomenclatura.Product;
import ro.prinezo.utils.noarch.Logger;

/**
 * The TCP server of the waiters' PDA terminals, on 127.0.0.1, for the sections and the location logics it is handed.
 * One request a line (UTF-8); an answer is {@code OK n} and n lines, fields separated by tabs, or one {@code ERR} line:
 * <pre>
 * PRODUCTS                       -> id, label, section of each product of the sections
 * TABLES location                -> id, label of each table of that location
 * ORDER idMasa idProdus:cantitate ... -> the id of the order stored for that table
 * </pre>
 */
public class Pda4Server extends Thread {

    /**
     * Section entries whose products are served; null entries are skipped.
     */
    private final Vector sections;
    /**
     * AccesLocation entries that own the tables and store orders; null entries are skipped.
     */
    private final Vector logics;
    private final ServerSocket serverSocket;

    public Pda4Server(Vector sections, Vector logics, int port) throws IOException {
        super("Pda4Server " + port);
        this.sections = sections;
        this.logics = logics;
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        // Daemon, so it never keeps the JVM alive; the fields are assigned before start() so the
        // thread sees them.
        setDaemon(true);
        start();
    }

    @Override
    public void run() {
        // The loop ends only when accept throws; after that, no new client is accepted.
        while (true) {
            try {
                Socket socket = serverSocket.accept();
                // One thread a client, so a slow PDA never blocks accept; the thread name adds the
                // client's remote port.
                Thread client = new Thread(() -> serve(socket), getName() + " " + socket.getPort());
                client.setDaemon(true);
                client.start();
            } catch (IOException e) {
                Logger.logException(this, e);
                return;
            }
        }
    }

    private void serve(Socket socket) {
        // The socket, reader and writer are all closed when the client disconnects or an I/O error
        // occurs.
        try (socket;
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                PrintWriter out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                // The whole answer is built before anything is written, so a failing request sends
                // only ERR and never a partial OK block.
                Vector<String> answer = new Vector<String>();
                try {
                    answer(line.trim(), answer);
                    // "\n" is written explicitly so the separator does not depend on the platform;
                    // n equals the number of lines that follow.
                    out.print("OK " + answer.size() + "\n");
                    for (String a : answer) {
                        out.print(a + "\n");
                    }
                } catch (IllegalArgumentException e) {
                    out.print("ERR " + e.getMessage() + "\n");
                } catch (SQLException e) {
                    Logger.logException(this, e);
                    out.print("ERR " + e.getMessage() + "\n");
                }
                DbConnection.getInstance().rollback(); // ends the request's reads (an order is committed by its logic)
                // Flushed after each request so the PDA gets its answer before it sends the next
                // line.
                out.flush();
            }
        } catch (IOException | SQLException e) {
            Logger.logException(this, e);
        } finally {
            // Runs on normal and on failed disconnects alike.
            DbConnection.getInstance().release();
        }
    }

    private void answer(String line, Vector<String> answer) throws SQLException {
        // Limit 2 keeps the arguments together: "ORDER 5 12:1 7:2" gives ["ORDER", "5 12:1 7:2"],
        // and "PRODUCTS" gives one word. An empty line gives [""] and falls through to the
        // unknown-request error.
        String[] words = line.split("\\s+", 2);
        if (words[0].equals("PRODUCTS") && words.length == 1) {
            for (Object o : sections) {
                Section section = (Section) o;
                if (section == null) {
                    continue;
                }
                // Each product line carries the label of the section it was listed under.
                for (Product p : SectionRegistry.getInstance().getProducts(section.id, -1)) {
                    answer.add(p.getId() + "\t" + p.getName() + "\t" + section.label);
                }
            }
        } else if (words[0].equals("TABLES") && words.length == 2) {
            AccesLocation location = null;
            for (Object o : logics) {
                // No break, so when two logics share a label, the last one wins.
                if (o != null && ((AccesLocation) o).label.equals(words[1])) {
                    location = (AccesLocation) o;
                }
            }
            if (location == null) {
                throw new IllegalArgumentException("Locatie necunoscuta: " + words[1]);
            }
            for (Map.Entry<Integer, String> table : location.getTables().entrySet()) {
                answer.add(table.getKey() + "\t" + table.getValue());
            }
        } else if (words[0].equals("ORDER") && words.length == 2) {
            // Splits the arguments into the table id followed by the items, e.g. ["5", "12:1",
            // "7:2"].
            answer.add("" + order(words[1].split("\\s+")));
        } else {
            throw new IllegalArgumentException("Cerere necunoscuta: " + line);
        }
    }

    /** {@code idMasa idProdus:cantitate ...}: the order is stored by the logic of the table's location. */
    private int order(String[] words) throws SQLException {
        // At least a table id and one item are needed.
        if (words.length < 2) {
            throw new IllegalArgumentException("Comanda fara produse");
        }
        try {
            int idMasa = Integer.parseInt(words[0]);
            // Rebuilt on every order from the sections' current products, so a product is accepted
            // only if one of these sections lists it.
            Set<Integer> served = new HashSet<Integer>();
            for (Object o : sections) {
                if (o != null) {
                    for (Product p : SectionRegistry.getInstance().getProducts(((Section) o).id, -1)) {
                        served.add(p.getId());
                    }
                }
            }
            int[] idProducts = new int[words.length - 1];
            double[] quantities = new double[words.length - 1];
            for (int i = 1; i < words.length; i++) {
                // "7:2.5" gives product 7, quantity 2.5. "7" alone has no item[1], so the
                // ArrayIndexOutOfBoundsException becomes the malformed-order error. Extra parts
                // such as "7:2:9" are ignored.
                String[] item = words[i].split(":");
                idProducts[i - 1] = Integer.parseInt(item[0]);
                quantities[i - 1] = Double.parseDouble(item[1]);
                // An unknown product rejects the whole order before any logic sees it.
                if (!served.contains(idProducts[i - 1])) {
                    throw new IllegalArgumentException("Produs necunoscut: " + item[0]);
                }
            }
            for (Object o : logics) {
                // The first logic whose tables include the table id stores the order, and its
                // returned id is the answer.
                if (o != null && ((AccesLocation) o).getTables().containsKey(idMasa)) {
                    return ((AccesLocation) o).takeOrder(idMasa, idProducts, quantities);
                }
            }
            throw new IllegalArgumentException("Masa necunoscuta: " + idMasa);
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            throw new IllegalArgumentException("Comanda gresita: " + String.join(" ", words));
        }
    }
}
