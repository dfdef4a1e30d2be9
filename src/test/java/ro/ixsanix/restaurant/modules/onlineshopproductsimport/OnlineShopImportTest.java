/*
 * Tests for the online shop products import. serve writes a product list, starts an
 * OnlineShopServer that pages it, and returns the import settings as JSON. The tests either run
 * ProductImportTask directly or start the module with those settings in a file. They then read
 * products back with one SQL line each and check the last imported reference, which SettingsStore
 * keeps under ref+u. u keeps every label, code and key unique in the shared database, and each
 * test gets its own temp directory. serve must be called in every test, because it sets the shop
 * that stop shuts down.
 */
package ro.ixsanix.restaurant.modules.onlineshopproductsimport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ro.ixsanix.xmllauncher.XmlLauncher;
import standin.OnlineShopServer;
import unnamed.DbConnection;
import unnamed.ProductImportTask;
import unnamed.SectionRegistry;
import unnamed.SettingsStore;
import unnamed.TestDb;

/** The online shop's products imported by the module's timer task from the stand-in shop. */
public class OnlineShopImportTest {

    final String u = Long.toString(System.nanoTime(), 36);
    File dir;
    HttpServer shop;

    @Before
    public void connect() throws Exception {
        TestDb.connect();
        dir = Files.createTempDirectory("shop").toFile();
    }

    @After
    public void stop() {
        shop.stop(0);
    }

    /** The stand-in serving {@code products}, pageSize a page; the config JSON pointing at it. */
    String serve(int pageSize, String products, String options) throws Exception {
        // Single quotes are turned into double quotes, so the product lists can be written with
        // single quotes.
        File data = new File(dir, "products.json");
        Files.writeString(data.toPath(), products.replace("'", "\""));
        // Port 0 picks a free port. The server hands out pageSize products per page, with dates in
        // yyyy-MM-dd HH:mm:ss.
        shop = OnlineShopServer.start(0, data, pageSize, "yyyy-MM-dd HH:mm:ss");
        // The settings give a zero start delay, an hour between requests, the key for the stored
        // reference, and the fallback category and section. options is appended as is, so it must
        // start with a comma.
        return ("{'importUrl':'http://127.0.0.1:" + shop.getAddress().getPort() + "/products','delayedStartMillis':0,"
                + "'millisBetweenRequests':3600000,'productImportLastImportedReferenceKEY':'ref" + u + "',"
                + "'fallbackParentCategory':'categ" + u + "','fallbackGrandparentCategory':'sectie" + u + "'"
                + options + "}").replace("'", "\"");
    }

    static List<String> rows(String sql, Object... params) throws Exception {
        java.sql.PreparedStatement ps = DbConnection.getInstance().prepareStatement(sql);
        // JDBC parameters are 1-based, so params[0] binds the first ?.
        for (int i = 0; i < params.length; i++) {
            ps.setObject(i + 1, params[i]);
        }
        List<String> found = new ArrayList<String>();
        ResultSet rs = ps.executeQuery();
        while (rs.next()) {
            found.add(rs.getString(1));
        }
        DbConnection.getInstance().commit();
        return found;
    }

    static String product(String barcode) throws Exception {
        // Finds products by barcode or by cod_sync and returns each as
        // label|subcategory|category|type code|price|id. Matches are comma-joined, and an empty
        // string means none matched.
        return String.join(",", rows("select p.label || '|' || s.label || '|' || c.label || '|' || t.cod || '|' || st.sell_price"
                + " || '|' || p.id from products p join subcategories s on s.id = p.id_subcategory"
                + " join categories c on c.id = s.id_category join product_types t on t.id = p.id_product_type"
                + " join produse_finite pf on pf.id_product = p.id join stocks st on st.id = pf.id_stock"
                + " where p.id in (select id_product from products_barcodes where barcode = ?) or p.cod_sync = ?",
                barcode, barcode));
    }

    @Test
    public void importsThePagesThenAsksOnlyForWhatChanged() throws Exception {
        SectionRegistry catalogue = SectionRegistry.getInstance();
        // An existing product with barcode B1+u, whose id old must survive the import.
        int old = catalogue.saveProduct(-1, "Vechi", null, catalogue.findOrCreateCategory("C" + u,
                catalogue.findOrCreateSection("S" + u, true), true), catalogue.findOrCreateProductType("MARFA", "MARFA"),
                Arrays.asList("B1" + u), null, 1.0);
        DbConnection.getInstance().commit();
        // Three products on pages of two, with references 1001 to 1003. Ceai has two codes and a
        // new subcategory; Apa has only a codSync and no categories.
        String config = serve(2, "[{'codes':['B1" + u + "'],'title':'Cafea','parentCategory':'C" + u + "',"
                + "'grandparentCategory':'S" + u + "','pretVzCuTva':12.345,'updateReference':1001},"
                + "{'codes':['B2" + u + "','B3" + u + "'],'title':'Ceai','parentCategory':'Noua" + u + "',"
                + "'grandparentCategory':'S" + u + "','typeIndication':'MARFA','pretVzCuTva':5.5,'updateReference':1002},"
                + "{'codSync':'Y" + u + "','title':'Apa','pretVzCuTva':7,'updateReference':1003}]", "");
        Files.writeString(new File(dir, "shop.json").toPath(), config);
        XmlLauncher.baseDirectory = dir.getPath();

        new Module().start(new String[] { "-productimportconfigfile", "shop.json" }, new Hashtable());
        // Waits up to ten seconds for the timer task to store a reference. The commit lets each
        // read see what the task has committed since.
        for (int i = 0; i < 100 && SettingsStore.getInstance().getString("ref" + u) == null; i++) {
            DbConnection.getInstance().commit();
            Thread.sleep(100);
        }

        // 1003 is the highest reference served, so both pages were read.
        assertEquals("1003", SettingsStore.getInstance().getString("ref" + u));
        // The id is still old, so the existing product was updated with the shop's title and
        // price; 12.345 reads back as 12.35.
        assertEquals("Cafea|C" + u + "|S" + u + "|MARFA|12.35|" + old, product("B1" + u));
        // Both codes lead to the same single product.
        assertEquals(product("B2" + u), product("B3" + u));
        // The trailing id is cut off, because the new product's id is not known in advance.
        assertEquals("Ceai|Noua" + u + "|S" + u + "|MARFA|5.50|", product("B2" + u).replaceAll("\\d+$", ""));
        // Apa names no categories, so it goes to the fallback category and section, with type
        // MARFA.
        assertEquals("Apa|categ" + u + "|sectie" + u + "|MARFA|7.00|", product("Y" + u).replaceAll("\\d+$", ""));

        // The update is run through rows because "returning id" gives it a result set. The price
        // set here shows whether the next run overwrites product old.
        rows("update stocks set sell_price = 99 where id in (select id_stock from produse_finite where id_product = ?)"
                + " returning id", old);
        // In a second run with 1003 already stored, Cafea keeps the price 99, so it is not
        // imported again, and Ceai still has a single row.
        new ProductImportTask(new Gson().fromJson(config, OnlineShopProductsImportConfiguration.class)).run();
        assertEquals("Cafea|C" + u + "|S" + u + "|MARFA|99.00|" + old, product("B1" + u));
        assertEquals("1003", SettingsStore.getInstance().getString("ref" + u));
        assertEquals(1, rows("select id from products where label = 'Ceai' and cod_bare = ?", "B2" + u).size());
    }

    @Test
    public void aForbiddenNewSectionAndCategoryGoToTheFallbacks() throws Exception {
        // Neither the category nor the section may be created, and prices are rounded to one
        // decimal.
        String config = serve(2, "[{'codes':['F" + u + "'],'title':'Bere','parentCategory':'NuExista" + u + "',"
                + "'grandparentCategory':'NuExista" + u + "','pretVzCuTva':9.999,'updateReference':5}]",
                ",'addCategoryAutomatically':false,'addSectieAutomatically':false,'roundDecimals':1");
        new ProductImportTask(new Gson().fromJson(config, OnlineShopProductsImportConfiguration.class)).run();

        // 9.999 rounded to one decimal is 10.0, which reads back as 10.00, and the product lands
        // in the fallbacks.
        assertEquals("Bere|categ" + u + "|sectie" + u + "|MARFA|10.00|", product("F" + u).replaceAll("\\d+$", ""));
        // No subcategory or category with the forbidden label was created.
        assertEquals(0, rows("select id from subcategories where label = ? union select id from categories"
                + " where label = ?", "NuExista" + u, "NuExista" + u).size());
    }

    @Test
    public void aJsonErrorLeavesTheStoredReferenceUnchanged() throws Exception {
        // Reference 5 is stored and committed first, so the task reads it.
        SettingsStore.getInstance().set("ref" + u, "5");
        DbConnection.getInstance().commit();
        // One product per page: J1 with reference 6 is valid, while J2's price "doi lei" is a
        // string where a number is expected.
        String config = serve(1, "[{'codes':['J1" + u + "'],'title':'Unu','pretVzCuTva':1,'updateReference':6},"
                + "{'codes':['J2" + u + "'],'title':'Doi','pretVzCuTva':'doi lei','updateReference':7}]", "");
        new ProductImportTask(new Gson().fromJson(config, OnlineShopProductsImportConfiguration.class)).run();

        // The reference stays 5 even though J1 from page one, with reference 6, was stored, while
        // J2 was not stored at all.
        assertEquals("5", SettingsStore.getInstance().getString("ref" + u));
        assertFalse(product("J1" + u).isEmpty());
        assertEquals("", product("J2" + u));
    }
}
