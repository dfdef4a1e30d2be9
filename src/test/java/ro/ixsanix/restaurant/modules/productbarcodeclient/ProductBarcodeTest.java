/*
 * Tests barcode lookup across the client and server modules: a till sends a scanned code to the
 * client, which asks the server over TCP, and the server reads the database. A one-time setup
 * commits one product with two barcodes, a sell price of 7.5 and a unit whose message key has
 * labels in two languages. One test starts both modules through XmlLauncher; the other starts them
 * directly with type and reference-only options. Both tests query RestLogic's
 * productBarcodeHandler and compare the returned beans through check. TAG keeps labels and codes
 * unique across runs.
 */
package ro.ixsanix.restaurant.modules.productbarcodeclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.restaurant.modules.productbarcodeserver.ProductBarcodeBean;
import ro.ixsanix.xmllauncher.XmlLauncher;
import unnamed.DbConnection;
import unnamed.TestDb;

/** A till resolves scanned barcodes through the barcode client, over TCP, from the barcode server's database. */
public class ProductBarcodeTest {

    /**
     * The codes differ only by their last character, and TAG + "x" is never inserted, so looking
     * it up must find nothing.
     */
    static final String TAG = "h6" + System.nanoTime();
    static final String CODE1 = TAG + "a", CODE2 = TAG + "b";

    /**
     * Binds the values to parameters 1, 2 and so on, in order. The caller executes the returned
     * statement, which is never closed.
     */
    static PreparedStatement sql(String sql, Object... values) throws Exception {
        PreparedStatement ps = DbConnection.getInstance().prepareStatement(sql);
        for (int i = 0; i < values.length; i++) {
            ps.setObject(i + 1, values[i]);
        }
        return ps;
    }

    /**
     * Appends " returning id" itself, so the insert text passed in must not include it.
     */
    static int id(String insert, Object... values) throws Exception {
        ResultSet rs = sql(insert + " returning id", values).executeQuery();
        rs.next();
        return rs.getInt(1);
    }

    static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    @BeforeClass
    public static void product() throws Exception {
        TestDb.connect();
        int section = id("insert into categories (label) values (?)", "Bar " + TAG);
        int category = id("insert into subcategories (label, id_category) values (?, ?)", "Bauturi " + TAG, section);
        int product = id("insert into products (label, short_label, sectie_label, id_subcategory) values (?, ?, ?, ?)",
                "Apa plata " + TAG, "APA", "Bar", category);
        int key = id("insert into keys default values");
        // Two labels for one key: 'STICLA' under language 1 and 'BOTTLE' under language 2; check
        // expects 'STICLA'.
        sql("insert into messages (id_key, id_lang, label) values (?, 1, 'STICLA'), (?, 2, 'BOTTLE')", key, key).executeUpdate();
        // The inner call runs first, creating the unit tied to the key; the stock is then created
        // with price 7.5 and that unit.
        int stock = id("insert into stocks (sell_price, id_unit) values (7.5, ?)",
                id("insert into units (id_key) values (?)", key));
        sql("insert into produse_finite (id_product, id_stock) values (?, ?)", product, stock).executeUpdate();
        sql("insert into products_barcodes (id_product, barcode) values (?, ?), (?, ?)", product, CODE1, product, CODE2)
                .executeUpdate();
        DbConnection.getInstance().commit();
    }

    static void check(ProductBarcodeBean bean, String code) {
        assertEquals(code, bean.getBarcode());
        assertEquals("Apa plata " + TAG, bean.getNumeProdus());
        assertEquals("Bauturi " + TAG, bean.getCategorie());
        assertEquals("Bar " + TAG, bean.getSectie());
        assertEquals("STICLA", bean.getUnitateMasura());
    }

    @Test
    public void theLauncherStartsServerAndClientAndTheHandlerResolvesBothBarcodes() throws Exception {
        // The server and the client share this port. The HTTP port below comes from a separate
        // freePort call.
        int port = freePort();
        File xml = File.createTempFile("launcher", ".xml");
        Files.writeString(xml.toPath(), "<launcher title='Casa'>" + TestDb.element()
                + "<arg name='-httpport' value='" + freePort() + "'/>"
                + "<module class='ro.ixsanix.restaurant.modules.productbarcodeserver.Module'>"
                + "<arg name='-gsonserverbarcodeport' value='" + port + "'/></module>"
                + "<module class='ro.ixsanix.restaurant.modules.productbarcodeclient.Module'>"
                + "<arg name='-gsonclientbarcodeip' value='127.0.0.1'/>"
                + "<arg name='-gsonclientbarcodeport' value='" + port + "'/></module>"
                + "</launcher>");
        XmlLauncher.main(new String[] { xml.getPath() });

        for (String code : new String[] { CODE1, CODE2 }) {
            List<ProductBarcodeBean> found = RestLogic.getInstance().productBarcodeHandler.lookupBarcode(code);
            // Each code must resolve to exactly one bean, and both codes point to the same
            // product.
            assertEquals(1, found.size());
            check(found.get(0), code);
            assertEquals(7.5, found.get(0).getPret(), 0.001);
        }
        // An unknown code gives an empty list, not an exception.
        assertTrue(RestLogic.getInstance().productBarcodeHandler.lookupBarcode(TAG + "x").isEmpty());
    }

    @Test
    public void aReferenceOnlyServerLeavesOutPriceAndStockAndAWrongPeerComesBackAsAnException() throws Exception {
        int port = freePort();
        // The server runs as type "shop" in reference-only mode, with a null context.
        new ro.ixsanix.restaurant.modules.productbarcodeserver.Module().start(new String[] {
                "-gsonserverbarcodeport", "" + port, "-gsonserverbarcodetype", "shop",
                "-gsonserverbarcodereferenceonly", "true" }, null);
        new Module().start(new String[] { "-gsonclientbarcodeip", "127.0.0.1", "-gsonclientbarcodeport", "" + port,
                "-gsonclientbarcodetype", "shop" }, null);
        ProductBarcodeBean bean = RestLogic.getInstance().productBarcodeHandler.lookupBarcode(CODE2).get(0);
        check(bean, CODE2);
        // In reference-only mode the server leaves out the price and the stock id, while the
        // descriptive fields still match.
        assertNull(bean.getPret());
        assertNull(bean.getIdStock());

        // The client is started again without a type, so it no longer matches the server's "shop"
        // type.
        new Module().start(new String[] { "-gsonclientbarcodeip", "127.0.0.1", "-gsonclientbarcodeport", "" + port },
                null);
        try {
            RestLogic.getInstance().productBarcodeHandler.lookupBarcode(CODE2);
            fail();
        } catch (IllegalArgumentException e) {
            // The mismatch comes back as an IllegalArgumentException whose message mentions
            // barcode_server_local.
            assertTrue(e.getMessage(), e.getMessage().contains("barcode_server_local"));
        }
    }
}
