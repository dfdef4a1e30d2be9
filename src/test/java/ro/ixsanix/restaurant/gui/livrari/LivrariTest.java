/*
 * Tests for the delivery import and the Livrari page. Each test writes orders as JSON to a temp
 * file that LivrariServer serves over HTTP, imports them either through the two modules' start or
 * by calling ModuleStarter.importOrders directly, then reads rows back from the database or from
 * the page's table model. The helpers share per-instance state: u makes labels unique and base
 * makes platform ids unique across runs against the same database, while platforms collects every
 * server so that stop can shut them all down. platform must run before serve or importOrders,
 * since it starts the server and writes the settings they use.
 */
package ro.ixsanix.restaurant.gui.livrari;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ro.ixsanix.restaurant.gui.erpsales.ErpMainPanel;
import ro.ixsanix.xmllauncher.XmlLauncher;
import standin.LivrariServer;
import unnamed.AddressJson;
import unnamed.DbConnection;
import unnamed.ModuleStarter;
import unnamed.SectionRegistry;
import unnamed.TestDb;

/** Delivery orders imported from the stand-in platform and shown on the Livrari page. */
public class LivrariTest {

    /**
     * The base-36 nanoTime suffix keeps this run's location labels apart from those of earlier
     * runs in the shared database.
     */
    final String u = Long.toString(System.nanoTime(), 36);
    /**
     * Order ids are base + n. For example, a nanoTime ending in 123456789 gives base 123456789000
     * and order 1 the id 123456789001, leaving the last three digits free for n.
     */
    final long base = System.nanoTime() % 1000000000L * 1000;
    File dir;
    File data;
    List<HttpServer> platforms = new ArrayList<HttpServer>();

    @Before
    public void connect() throws Exception {
        TestDb.connect();
        dir = Files.createTempDirectory("livrari").toFile();
        data = new File(dir, "orders.json");
    }

    @After
    public void stop() {
        // Every server started by platform is stopped with no delay after each test.
        platforms.forEach(p -> p.stop(0));
    }

    /** A platform order: id base + n, retrieved at minute {@code minute}, one item of {@code code}. */
    String order(int n, int minute, String client, String code, double price) {
        // The JSON is built with single quotes, which the last step turns into double quotes.
        // Minute 1 gives retrieved_at 10:11:00. The single item has quantity 2, so the one CARD
        // payment is 2 * price; for example, 10.5 gives 21.0.
        return ("{'id':" + (base + n) + ",'retrieved_at':'2026-12-11 10:" + (10 + minute) + ":00','client_first_name':'"
                + client + "','client_phone':'07" + n + "','client_address':'Str. " + n + "','deliveryDate':'2026-12-11',"
                + "'deliveryInterval':'12:00-13:00','items':[{'name':'P" + n + "','product_code':'" + code + "','quantity':2,"
                + "'price':" + price + "}],'payments':[{'paymentType':'CARD','value':" + 2 * price + "}]}").replace('\'', '"');
    }

    /** The stand-in serving {@code orders}; the import's settings for it and the location. */
    ModuleStarter.Configuration platform(String location, String... orders) throws Exception {
        // The orders file is named after the location, so serve can later overwrite the list this
        // server returns.
        File file = new File(dir, location + ".json");
        Files.writeString(file.toPath(), "[" + String.join(",", orders) + "]");
        // Port 0 lets the system pick a free port, which is read back from getAddress to build the
        // url.
        HttpServer server = LivrariServer.start(0, file);
        platforms.add(server);
        // With a zero start delay and an hour between requests, the module's own timer polls once
        // during a test. Later imports are driven by explicit importOrders calls.
        String config = "{'url':'http://127.0.0.1:" + server.getAddress().getPort() + "/orders','location':'" + location
                + "','delayedStartMillis':0,'millisBetweenRequests':3600000}";
        // The settings are written under dir for the module started with XmlLauncher.baseDirectory
        // set to dir. The same JSON is parsed here for the direct importOrders calls.
        Files.writeString(new File(dir, ModuleStarter.CONFIG_FILE).toPath(), config.replace('\'', '"'));
        return AddressJson.gson.fromJson(config, ModuleStarter.Configuration.class);
    }

    static int location(String label) throws Exception {
        // Inserts one location and returns its generated id. The commit makes the row visible
        // outside this transaction.
        ResultSet rs = DbConnection.getInstance().prepareStatement("insert into locations (label) values ('" + label
                + "') returning id").executeQuery();
        rs.next();
        DbConnection.getInstance().commit();
        return rs.getInt(1);
    }

    static int count(String sql) throws Exception {
        // Returns the first column of the single result row. Committing ends the transaction, so
        // each call in the polling loop sees rows the import has committed since the last one.
        ResultSet rs = DbConnection.getInstance().prepareStatement(sql).executeQuery();
        rs.next();
        int n = rs.getInt(1);
        DbConnection.getInstance().commit();
        return n;
    }

    static List<String> rows(LivrariMainPanel page) throws Exception {
        // The refresh runs on the event thread and invokeAndWait waits for it, so the table model
        // is filled before it is read below.
        SwingUtilities.invokeAndWait(page::refresh);
        List<String> rows = new ArrayList<String>();
        for (Vector<?> row : page.livrari.getDataVector()) {
            // Each row becomes id|client|total|payment from columns 0, 1, 6 and 7, for example
            // base+1|Ion|21.00|CARD 21.00.
            rows.add(row.get(0) + "|" + row.get(1) + "|" + row.get(6) + "|" + row.get(7));
        }
        return rows;
    }

    @Test
    public void bothModulesImportThePlatformsOrdersOnceAndThePageListsThem() throws Exception {
        location("L" + u);
        // Two orders for this location: Ion's at 2 × 10.5 = 21.00 and Ana's at 2 × 3 = 6.00.
        ModuleStarter.Configuration config = platform("L" + u, order(1, 1, "Ion", "x", 10.5), order(2, 2, "Ana", "x", 3));
        XmlLauncher.baseDirectory = dir.getPath();
        // The erpsales module is given only this run's location. The later check that the page
        // holds exactly three rows relies on that.
        new ro.ixsanix.restaurant.modules.erpsales.Module().start(new String[] { "-livrarilocations", "L" + u }, new Hashtable());
        new ro.ixsanix.restaurant.modules.livrariordersimport.Module().start(new String[0], new Hashtable());
        // Waits up to 100 × 100 ms, about ten seconds, for the import module's first poll to store
        // both ids.
        for (int i = 0; i < 100 && count("select count(*) from orders where id_livrari in (" + (base + 1) + "," + (base + 2) + ")") < 2; i++) {
            Thread.sleep(100);
        }
        ErpMainPanel page = new ErpMainPanel();
        // rows accepts the ErpMainPanel as a LivrariMainPanel. doStuff builds the page on the
        // event thread before the first refresh.
        SwingUtilities.invokeAndWait(page::doStuff);
        assertEquals(Arrays.asList((base + 1) + "|Ion|21.00|CARD 21.00", (base + 2) + "|Ana|6.00|CARD 6.00"), rows(page));

        // Polling the same two orders again stores nothing.
        assertEquals(0, ModuleStarter.importOrders(config));
        // Rewriting the file adds Dan's order at 2 × 1 = 2.00, so exactly one new order is stored.
        Files.writeString(new File(dir, "L" + u + ".json").toPath(), "[" + order(1, 1, "Ion", "x", 10.5) + ","
                + order(2, 2, "Ana", "x", 3) + "," + order(3, 3, "Dan", "x", 1) + "]");
        assertEquals(1, ModuleStarter.importOrders(config));
        assertEquals(3, rows(page).size());
        assertEquals((base + 3) + "|Dan|2.00|CARD 2.00", rows(page).get(2));
    }

    void serve(String location, String... orders) throws Exception {
        // Overwrites the file that this location's running server was started with. The tests rely
        // on the next poll returning the new list.
        Files.writeString(new File(dir, location + ".json").toPath(), "[" + String.join(",", orders) + "]");
    }

    @Test
    public void anOrderSentAgainIsNotStoredTwiceAndABadAnswerIsAskedAgain() throws Exception {
        location("M" + u);
        ModuleStarter.Configuration config = platform("M" + u, order(4, 1, "Ion", "x", 1));
        assertEquals(1, ModuleStarter.importOrders(config));
        // Order 4 is sent again with a later retrieved_at, 10:15 instead of 10:11. Only order 5
        // counts as new, and order 4 keeps a single order row and a single item row.
        serve("M" + u, order(4, 5, "Ion", "x", 1), order(5, 5, "Ana", "x", 1));
        assertEquals(1, ModuleStarter.importOrders(config));
        assertEquals(1, count("select count(*) from orders where id_livrari = " + (base + 4)));
        assertEquals(1, count("select count(*) from order_items inner join orders on orders.id = id_order"
                + " where id_livrari = " + (base + 4)));

        // Order 7's price becomes the string "x", and the import returns 0. The next call, with
        // both orders valid, returns 2, so order 6 was not stored from the rejected answer either.
        serve("M" + u, order(6, 7, "Dan", "x", 1), order(7, 7, "Eva", "x", 1).replace("\"price\":1.0", "\"price\":\"x\""));
        assertEquals(0, ModuleStarter.importOrders(config));
        serve("M" + u, order(6, 7, "Dan", "x", 1), order(7, 7, "Eva", "x", 1));
        assertEquals(2, ModuleStarter.importOrders(config));
    }

    @Test(timeout = 60000)
    public void aPlatformThatNeverAnswersFailsThePollInsteadOfHangingIt() throws Exception {
        // The socket has a backlog of 5 and never accepts, so the connection is queued but no
        // answer ever comes. importOrders must give up by itself within the 60 s test timeout and
        // return 0.
        try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            ModuleStarter.Configuration config = new ModuleStarter.Configuration();
            // Only the url is set; every other setting keeps the Configuration default.
            config.url = "http://127.0.0.1:" + silent.getLocalPort() + "/orders";
            assertEquals(0, ModuleStarter.importOrders(config));
        }
    }

    @Test
    public void thePageShowsTheOrdersOfTheConfiguredLocationsAndSections() throws Exception {
        SectionRegistry catalogue = SectionRegistry.getInstance();
        // Creates a product in section S whose barcode B+u is also the product_code of orders 8
        // and 10. Those two orders are the only ones with an item in S; order 9's code y matches
        // nothing.
        catalogue.saveProduct(-1, "Pizza", null, catalogue.findOrCreateCategory("C" + u,
                catalogue.findOrCreateSection("S" + u, true), true), catalogue.findOrCreateProductType("MARFA", "MARFA"),
                Arrays.asList("B" + u), null, 1.0);
        DbConnection.getInstance().commit();
        location("A" + u);
        location("B" + u);
        // Orders 8 and 9 are at location A, order 10 at B.
        ModuleStarter.importOrders(platform("A" + u, order(8, 1, "Ion", "B" + u, 1), order(9, 1, "Ana", "y", 1)));
        ModuleStarter.importOrders(platform("B" + u, order(10, 1, "Dan", "B" + u, 1)));
        LivrariMainPanel page = new LivrariMainPanel();
        SwingUtilities.invokeAndWait(page::doStuff);

        // The filters are static fields read on each refresh. Location A alone gives orders 8 and
        // 9.
        LivrariMainPanel.locations = new Vector<String>(Arrays.asList("A" + u));
        LivrariMainPanel.sections = new Vector<String>();
        assertEquals(Arrays.asList(base + 8, base + 9), ids(page));
        LivrariMainPanel.locations.add("B" + u);
        assertEquals(Arrays.asList(base + 8, base + 9, base + 10), ids(page));
        // Adding section S keeps only the orders with an item in S, 8 and 10. With locations then
        // cleared the same two remain, so an empty location list applies no location filter.
        LivrariMainPanel.sections.add("S" + u);
        assertEquals(Arrays.asList(base + 8, base + 10), ids(page));
        LivrariMainPanel.locations.clear();
        assertEquals(Arrays.asList(base + 8, base + 10), ids(page));
        LivrariMainPanel.sections.clear();
        // With both filters empty, every stored order is listed, including other runs' orders, so
        // only this run's three ids are counted.
        assertEquals(3, ids(page).stream().filter(id -> id >= base + 8 && id <= base + 10).count());
    }

    static List<Long> ids(LivrariMainPanel page) throws Exception {
        List<Long> ids = new ArrayList<Long>();
        for (String row : rows(page)) {
            // The id is the text before the first |, as rows writes it.
            ids.add(Long.valueOf(row.substring(0, row.indexOf('|'))));
        }
        return ids;
    }
}
