/*
 * Tests for the memshare integration module. Each test starts a MemshareServer on a free port
 * through args, starts the module against it, and runs the erpsapbyrpss import through sapImport
 * to create sections and stocks. It then reads what the server received from its /list endpoint.
 * RUN prefixes the owner and every label the import creates, so received keeps only this run's
 * objects. args must be called in every test before the module starts, because it creates the
 * server that stop shuts down.
 */
package ro.ixsanix.restaurant.modules.memshareintegration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import ro.ixsanix.xmllauncher.XmlLauncher;
import standin.MemshareServer;
import unnamed.TestDb;

/** The memshare module started against the stand-in server; the sections and stocks the SAP import makes are exported. */
public class ModuleTest {

    /**
     * Unique per class load, and used both as the owner and as the prefix of section and product
     * labels.
     */
    static final String RUN = "ms" + System.nanoTime();

    MemshareServer server;

    @BeforeClass
    public static void db() throws Exception {
        TestDb.connect();
    }

    @After
    public void stop() {
        server.stop();
    }

    String[] args(String password, boolean titles) throws Exception {
        // Port 0 gives a free port. The server is set up for user ion with password secret, which
        // is what aWrongPasswordExportsNothing departs from.
        server = new MemshareServer(0, "ion", "secret");
        // The argument order matters, because withoutExportChannelsItStillStarts removes
        // -exportchannels and its value by their positions, 8 and 9.
        List<String> a = new ArrayList<String>(List.of("-ipserver", "127.0.0.1:" + server.getPort(), "-username", "ion",
                "-password", password, "-owner", RUN, "-exportchannels", "SECTION-STOCK_CREATED"));
        if (titles) {
            a.addAll(List.of("-levelOneTitle", "Restaurant", "-levelTwoTitle", "Stocuri"));
        }
        return a.toArray(new String[0]);
    }

    JsonObject list() throws Exception {
        // The reply is read whole as UTF-8 and parsed as one JSON object, holding the objects
        // array and the titles keyed by owner.
        try (InputStream in = new URL("http://127.0.0.1:" + server.getPort() + "/list").openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** The labels of the objects this test run sent, in the order received. */
    List<String> received() throws Exception {
        List<String> labels = new ArrayList<String>();
        for (JsonElement e : list().getAsJsonArray("objects")) {
            JsonObject o = e.getAsJsonObject().getAsJsonObject("object");
            // Objects without a label, or from another run, are skipped. Each kept object reads as
            // its channel, a space and its label.
            if (o.has("label") && o.get("label").getAsString().startsWith(RUN)) {
                labels.add(e.getAsJsonObject().get("channel").getAsString() + " " + o.get("label").getAsString());
            }
        }
        return labels;
    }

    /** The SAP import (the erpsapbyrpss module's start) of the products {@code "name price"} in section RUN section. */
    static void sapImport(String section, String... products) throws Exception {
        // Each call gets its own temp base directory, holding one batch file under sap_import.
        File dir = Files.createTempDirectory("sap").toFile();
        new File(dir, "sap_import").mkdir();
        List<String> batch = new ArrayList<String>();
        for (String product : products) {
            // Each product string is split on its one space; for example, "faina 3.5" gives code
            // and name faina and price 3.5.
            String[] p = product.split(" ");
            batch.add("{'PRODUCT_CODE':'" + RUN + p[0] + "','PRODUCT_NAME':'" + RUN + " " + p[0] + "','MAIN_UNIT':'BUC',"
                    + "'PRODUCT_TYPE':'HAWA','CATEGORY_CODE':'Diverse','PRICES':[{'VALOARE_PRET':" + p[1] + "}]}");
        }
        // LOC_DEPOZITARE is RUN, a space and the section name, which is the label that then
        // arrives on the SECTION channel.
        Files.writeString(new File(dir, "sap_import/batch.json").toPath(), ("{'LOC_DEPOZITARE':'" + RUN + " "
                + section + "','PRODUCTS':[" + String.join(",", batch) + "]}").replace('\'', '"'));
        XmlLauncher.baseDirectory = dir.getPath();
        new ro.ixsanix.restaurant.modules.erpsapbyrpss.Module().start(new String[0], new Hashtable());
    }

    @Test
    public void exportsTheSectionAndStocksCreatedAndNotTheOtherKinds() throws Exception {
        new Module().start(args("secret", true), new Hashtable());
        // Both imports go into the same section, and the second changes faina's price. Only one
        // SECTION and one STOCK_CREATED per product are expected, so the repeat sends nothing on
        // these channels.
        sapImport("bar", "faina 3.5", "zahar 4");
        sapImport("bar", "faina 3.75");

        assertEquals(List.of("SECTION " + RUN + " bar", "STOCK_CREATED " + RUN + " faina",
                "STOCK_CREATED " + RUN + " zahar"), received());
        // The level titles from args are registered under the owner RUN.
        JsonObject titles = list().getAsJsonObject("titles").getAsJsonObject(RUN);
        assertEquals("Restaurant", titles.get("levelOneTitle").getAsString());
        assertEquals("Stocuri", titles.get("levelTwoTitle").getAsString());
    }

    @Test
    public void withoutExportChannelsItStillStarts() throws Exception {
        List<String> a = new ArrayList<String>(List.of(args("secret", true)));
        // Positions 8 and 9 hold -exportchannels and its value, as laid out in args. The titles
        // must still reach the server.
        a.subList(8, 10).clear(); // -exportchannels
        new Module().start(a.toArray(new String[0]), new Hashtable());
        assertEquals("Stocuri", list().getAsJsonObject("titles").getAsJsonObject(RUN).get("levelTwoTitle").getAsString());
    }

    @Test
    public void aWrongPasswordExportsNothing() throws Exception {
        // System.out is swapped only while the module starts, and finally restores it, so the
        // login message is captured and later output is not lost.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            new Module().start(args("wrong", true), new Hashtable());
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("Not connected to memshare !"));
        // After the failed login, an import sends nothing and no titles are registered.
        sapImport("ulei", "ulei 9");
        assertEquals(List.of(), received());
        assertEquals(0, list().getAsJsonObject("titles").size());
    }

    @Test
    public void withoutTheLevelTitlesItShowsTheErrorAndExportsNothing() throws Exception {
        // Written by the closer thread and read by the test thread, hence a copy-on-write list.
        List<String> shown = new CopyOnWriteArrayList<String>();
        java.util.concurrent.atomic.AtomicBoolean started = new java.util.concurrent.atomic.AtomicBoolean();
        // Every 50 ms, looks for a showing dialog whose first content component is a JOptionPane.
        // It records that dialog's title and message once and disposes it on the event thread, and
        // keeps going until started is set.
        Thread closer = new Thread(() -> {
            while (!started.get()) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getRootPane() != null
                            && ((JDialog) w).getContentPane().getComponentCount() > 0
                            && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                        JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                        String text = ((JDialog) w).getTitle() + ": " + pane.getMessage();
                        if (!shown.contains(text)) {
                            shown.add(text);
                        }
                        javax.swing.SwingUtilities.invokeLater(w::dispose);
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        closer.setDaemon(true);
        closer.start();
        String[] noTitles = args("secret", false);
        // on the event thread, as there the dispose runs only once the dialog's modal loop has begun
        javax.swing.SwingUtilities.invokeAndWait(() -> new Module().start(noTitles, new Hashtable()));
        // Set only once start has returned, which needs the dialog closed first. It ends the
        // closer's loop, and join then waits up to ten seconds.
        started.set(true);
        closer.join(10000);
        // Exactly one dialog was shown, with the start error as its title and the missing level
        // titles as its message.
        assertEquals(List.of("Modulul nu poate fi pornit: Setati level one si two - Modul MemshareIntegration"), shown);
        sapImport("sare", "sare 1");
        // The module that refused to start sends nothing for a later import.
        assertEquals(List.of(), received());
    }
}
