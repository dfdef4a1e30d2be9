/*
 * Tests the pda5 module end to end: a PDA client sends text requests over TCP and the test checks
 * the replies and the stored orders. A one-time setup creates three sections, each with one
 * product, plus a price for one product, two tables in one location and a table in a second
 * location of type 2. It commits these rows once and keeps their ids in static fields. Each test
 * calls start to launch the module on a fresh port, then ask to send requests over one connection.
 * Where an order should be saved, orderItems reads it back from the database.
 */
package ro.ixsanix.restaurant.modules.pda5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.ConnectionPool;
import unnamed.DbConnection;
import unnamed.Section;
import unnamed.SectionRegistry;
import unnamed.TestDb;

/** The pda5 module started as the launcher starts it, and a PDA talking to its Pda4Server over TCP. */
public class Pda5ModuleTest {

    /**
     * Every label gets this suffix, so rows from this run can be told apart from rows that earlier
     * runs left in the same database.
     */
    static String u = "" + System.nanoTime();
    /**
     * These ids are filled by data and used by every test, both to build requests and to build the
     * expected answers.
     */
    static int bar, ciorba, papanasi, salon, masa1, masa2, mesePiscina;

    @BeforeClass
    public static void data() throws Exception {
        TestDb.connect();
        int[] sections = new int[3];
        int[] products = new int[3];
        String[] names = { "Bar", "Bucatarie", "Patiserie" };
        // Each section gets one subcategory and one product, so products[i] belongs to
        // sections[i]: bar is in Bar, ciorba is in Bucatarie and papanasi is in Patiserie.
        for (int i = 0; i < 3; i++) {
            sections[i] = insert("insert into categories (label) values (?) returning id", names[i] + u);
            int sub = insert("insert into subcategories (label, id_category) values ('Sub" + u + "', ?) returning id", sections[i]);
            products[i] = insert("insert into products (label, id_subcategory) values ('Produs " + i + u + "', ?) returning id", sub);
        }
        bar = products[0];
        ciorba = products[1];
        papanasi = products[2];
        // Only bar gets a stock row with a sell price, which is why its order line stores 9.50
        // while ciorba's line reads null.
        int stock = insert("insert into stocks (sell_price) values (?::numeric) returning id", "9.50");
        insert("insert into produse_finite (id_product, id_stock) values (?, " + stock + ") returning id_product", bar);
        salon = insert("insert into locations (label) values (?) returning id", "Salon" + u);
        masa1 = insert("insert into mese (label, id_location) values ('Masa 1', ?) returning id", salon);
        masa2 = insert("insert into mese (label, id_location) values ('Masa 2', ?) returning id", salon);
        // Piscina is inserted with type 2, while Salon leaves the type column unset; even with
        // empty lists the module refuses Piscina.
        int piscina = insert("insert into locations (label, type) values (?, 2) returning id", "Piscina" + u);
        mesePiscina = insert("insert into mese (label, id_location) values ('Sezlong', ?) returning id", piscina);
        // The commit makes the setup rows outlive this transaction, so the rollbacks that tests
        // issue on the same connection cannot remove them.
        DbConnection.getInstance().commit();
    }

    @AfterClass
    public static void release() {
        ConnectionPool.getInstance().release();
    }

    /**
     * Binds the single value as parameter 1 and returns the first column of the first row, so the
     * statement must end in a returning clause that yields a row.
     */
    static int insert(String sql, Object value) throws Exception {
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement(sql)) {
            ps.setObject(1, value);
            try (ResultSet rs = ps.executeQuery()) {
                rs.next();
                return rs.getInt(1);
            }
        }
    }

    /**
     * Gets a free port by binding port 0 and closing the socket at once, then passes that port
     * with the section and location lists as launcher-style arguments and an empty context.
     */
    static int start(String sectii, String locations) throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        new Module().start(new String[] { "-sectii", sectii, "-locations", locations,
                "-pda4serverport", "" + port }, new Hashtable());
        return port;
    }

    /** The answers of the server to the requests, one list of lines each. */
    static List<List<String>> ask(int port, String... requests) throws Exception {
        List<List<String>> answers = new ArrayList<List<String>>();
        // All requests go over one connection in order, so each reply must be fully read before
        // the next request is sent.
        try (Socket socket = new Socket("127.0.0.1", port);
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                PrintWriter out = new PrintWriter(socket.getOutputStream(), true, StandardCharsets.UTF_8)) {
            for (String request : requests) {
                // The request is printed with an explicit "\n" rather than println, so the line
                // ending is the same on every platform.
                out.print(request + "\n");
                out.flush();
                List<String> answer = new ArrayList<String>();
                answer.add(in.readLine());
                // The first line is a status. "OK 2" announces two more lines to read, while an
                // ERR line, or any other line, is the whole reply.
                int n = answer.get(0).startsWith("OK ") ? Integer.parseInt(answer.get(0).substring(3)) : 0;
                for (int i = 0; i < n; i++) {
                    answer.add(in.readLine());
                }
                answers.add(answer);
            }
        }
        return answers;
    }

    /**
     * Each item becomes "location table product quantity price", ordered by item id. For example,
     * bar ordered twice on Masa 2 reads "salon masa2 bar 2.000 9.50".
     */
    static List<String> orderItems(int order) throws Exception {
        List<String> items = new ArrayList<String>();
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement("select o.id_location, o.id_masa,"
                + " i.id_product, i.quantity, i.price from orders o join order_items i on i.id_order = o.id"
                + " where o.id = ? order by i.id")) {
            ps.setInt(1, order);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    items.add(rs.getInt(1) + " " + rs.getInt(2) + " " + rs.getInt(3) + " " + rs.getBigDecimal(4)
                            + " " + rs.getBigDecimal(5));
                }
            }
        }
        // The select wrote nothing, so this rollback only ends the transaction it ran in on the
        // shared connection.
        DbConnection.getInstance().rollback();
        return items;
    }

    @Test
    public void pdaListsProductsAndTablesAndOrders() throws Exception {
        // Only two of the three sections are served, so papanasi must be missing from the PRODUCTS
        // reply.
        int port = start("Bar" + u + ",Bucatarie" + u, "Salon" + u);
        // ORDER takes a table id followed by product:quantity pairs. Quantities may be fractional,
        // and 1.5 is stored as 1.500.
        List<List<String>> a = ask(port, "PRODUCTS", "TABLES Salon" + u,
                "ORDER " + masa2 + " " + bar + ":2 " + ciorba + ":1.5", "MENIU");
        // Each product line has tab-separated fields: id, label and section label.
        assertEquals(Arrays.asList("OK 2", bar + "\tProdus 0" + u + "\tBar" + u, ciorba + "\tProdus 1" + u + "\tBucatarie" + u),
                a.get(0));
        assertEquals(Arrays.asList("OK 2", masa1 + "\tMasa 1", masa2 + "\tMasa 2"), a.get(1));
        // A saved order answers "OK 1" followed by the new order id, which is parsed and used to
        // read the items back.
        assertEquals("OK 1", a.get(2).get(0));
        assertEquals(Arrays.asList(salon + " " + masa2 + " " + bar + " 2.000 9.50", salon + " " + masa2 + " " + ciorba + " 1.500 null"),
                orderItems(Integer.parseInt(a.get(2).get(1))));
        // An unknown verb gets a single ERR line that echoes it, so ask reads nothing more.
        assertEquals(Arrays.asList("ERR Cerere necunoscuta: MENIU"), a.get(3));
    }

    @Test
    public void moduleLeavesTheRegistrysSections() throws Exception {
        start("Bar" + u, "Salon" + u);
        List<String> labels = new ArrayList<String>();
        // Sections of type 1 still include all three, even though the module was started with only
        // Bar.
        for (Section s : SectionRegistry.getInstance().getSections(1)) {
            labels.add(s.label);
        }
        assertTrue(labels.containsAll(Arrays.asList("Bar" + u, "Bucatarie" + u, "Patiserie" + u)));
    }

    @Test
    public void emptyListsServeEverythingOfType1() throws Exception {
        List<List<String>> a = ask(start("", ""), "PRODUCTS", "TABLES Salon" + u, "TABLES Piscina" + u);
        assertTrue(a.get(0).containsAll(Arrays.asList(bar + "\tProdus 0" + u + "\tBar" + u,
                papanasi + "\tProdus 2" + u + "\tPatiserie" + u)));
        // The reply holds three lines: "OK 2" and Salon's two tables.
        assertEquals(3, a.get(1).size());
        assertEquals(Arrays.asList("ERR Locatie necunoscuta: Piscina" + u), a.get(2));
    }

    @Test
    public void refusedOrdersStoreNothing() throws Exception {
        int port = start("Bar" + u, "Salon" + u);
        // Masa1 is ordered only here, and never successfully, which is what lets the count below
        // expect zero orders on it.
        List<List<String>> a = ask(port, "ORDER " + masa1 + " " + papanasi + ":1", "ORDER " + mesePiscina + " " + bar + ":1",
                "ORDER " + masa1, "ORDER " + masa1 + " " + bar + "x1", "TABLES", "PRODUCTS");
        assertEquals("ERR Produs necunoscut: " + papanasi, a.get(0).get(0));
        assertEquals("ERR Masa necunoscuta: " + mesePiscina, a.get(1).get(0));
        assertEquals("ERR Comanda fara produse", a.get(2).get(0));
        // A pair without a colon ("x1") makes the whole argument string be echoed back.
        assertEquals("ERR Comanda gresita: " + masa1 + " " + bar + "x1", a.get(3).get(0));
        // TABLES without a location is reported as an unknown request, not as an unknown location.
        assertEquals("ERR Cerere necunoscuta: TABLES", a.get(4).get(0));
        // PRODUCTS still answers after five errors on the same connection, with only bar listed.
        assertEquals("OK 1", a.get(5).get(0));
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement(
                "select count(*) from orders where id_masa in (" + masa1 + ", " + mesePiscina + ")");
                ResultSet rs = ps.executeQuery()) {
            rs.next();
            assertEquals(0, rs.getInt(1));
        }
        DbConnection.getInstance().rollback();
    }
}
