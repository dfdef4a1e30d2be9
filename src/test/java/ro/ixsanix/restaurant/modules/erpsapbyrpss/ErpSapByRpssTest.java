/*
 * Tests for the erpsapbyrpss module and its order total. The first test puts a broken JSON file
 * and a product batch in sap_import under a temp base directory, starts the module twice, and
 * reads the imported products back with one SQL line per product. The second test fills an
 * ErpSapByRpssExportOrderTotal and checks its totals and its Gson form.
 */
package ro.ixsanix.restaurant.modules.erpsapbyrpss;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.junit.Test;

import ro.ixsanix.restaurant.modules.erpsapbyrpss.export.ErpSapByRpssExportOrderTotal;
import ro.ixsanix.xmllauncher.XmlLauncher;
import unnamed.DbConnection;
import unnamed.TestDb;

/** SAP's product batch imported by the module from the drop folder; an order's totals per VAT rate. */
public class ErpSapByRpssTest {

    static List<String> rows(String sql, String param) throws Exception {
        // Binds the single string parameter and collects the first column of every row. The commit
        // ends the read transaction.
        java.sql.PreparedStatement ps = DbConnection.getInstance().prepareStatement(sql);
        ps.setString(1, param);
        List<String> found = new ArrayList<String>();
        ResultSet rs = ps.executeQuery();
        while (rs.next()) {
            found.add(rs.getString(1));
        }
        DbConnection.getInstance().commit();
        return found;
    }

    @Test
    public void importsTheBatchOnceAndSkipsABrokenFile() throws Exception {
        TestDb.connect();
        // The base-36 nanoTime suffix makes the storage location, unit, product and barcode codes
        // unique in the shared database.
        String u = Long.toString(System.nanoTime(), 36);
        File dir = Files.createTempDirectory("sap").toFile();
        File drop = new File(dir, "sap_import");
        drop.mkdir();
        // This file is cut off mid-object, so it cannot be parsed; the batch beside it must still
        // be imported.
        Files.writeString(new File(drop, "a_broken.json").toPath(), "{\"PRODUCTS\": [ {\"PRODUCT_CODE\": ");
        // LOC_DEPOZITARE becomes the category label the query filters on, and each CATEGORY_NAME
        // becomes a subcategory label. Unit K has an empty UNIT_NAME, so its code K+u is shown,
        // while B+u shows Bucata.
        Files.writeString(new File(drop, "b_batch.json").toPath(), ("{'LOC_DEPOZITARE':'L" + u + "',"
                + "'PRODUCT_UNITS':[{'UNIT':'B" + u + "','UNIT_NAME':'Bucata'},{'UNIT':'K" + u + "','UNIT_NAME':''}],"
                + "'PRODUCT_CATS':[{'CATEGORY_CODE':'C1','CATEGORY_NAME':'Bauturi'},"
                + "{'CATEGORY_CODE':'C2','CATEGORY_NAME':'Fructe'}],"
                + "'PROUDUCT_TYPES':[{'PRODUCT_TYPE':'HAWA','PRODUCT_TYPE_NAME':'Marfuri'}],"
                + "'PRODUCTS':[{'PRODUCT_CODE':'1" + u + "','PRODUCT_NAME':'Apa','MAIN_UNIT':'B" + u + "',"
                + "'PRODUCT_TYPE':'HAWA','CATEGORY_CODE':'C1','COTA_TVA':9.0,'EAN13':[{'BAR_CODE_EAN13':'E1" + u + "'},"
                + "{'BAR_CODE_EAN13':'E2" + u + "'}],'PRICES':[{'VALOARE_PRET':4.495}]},"
                + "{'PRODUCT_CODE':'2" + u + "','PRODUCT_NAME':'Suc','MAIN_UNIT':'B" + u + "','PRODUCT_TYPE':'HAWA',"
                + "'CATEGORY_CODE':'C1','COTA_TVA':9.0,'EAN13':[{'BAR_CODE_EAN13':'E3" + u + "'}],"
                + "'PRICES':[{'VALOARE_PRET':7}]},"
                + "{'PRODUCT_CODE':'3" + u + "','PRODUCT_NAME':'Mere','MAIN_UNIT':'K" + u + "','PRODUCT_TYPE':'HAWA',"
                + "'CATEGORY_CODE':'C2','COTA_TVA':19.0,'EAN13':[{'BAR_CODE_EAN13':'E4" + u + "'}],"
                + "'PRICES':[{'VALOARE_PRET':6.5}]}]}").replace('\'', '"'));
        XmlLauncher.baseDirectory = dir.getPath();
        // Joins each product to its subcategory, VAT rate, type, stock and its unit's name in
        // language 1, with barcodes sorted and comma-joined. Results are ordered by cod_sync, so
        // the products come back as 1+u, 2+u, 3+u.
        String query = "select p.label || '|' || p.cod_sync || '|' || s.label || '|' || t.cota || '|' || m.label || '|'"
                + " || st.sell_price || '|' || pt.label || '|' || (select string_agg(barcode, ',' order by barcode)"
                + " from products_barcodes where id_product = p.id) from products p"
                + " join subcategories s on s.id = p.id_subcategory join categories c on c.id = s.id_category"
                + " join tva t on t.id = s.id_tva join product_types pt on pt.id = p.id_product_type"
                + " join produse_finite pf on pf.id_product = p.id join stocks st on st.id = pf.id_stock"
                + " join units un on un.id = st.id_unit join messages m on m.id_key = un.id_key and m.id_lang = 1"
                + " where c.label = ? order by p.cod_sync";

        // The module is started twice on the same folder. The second run must leave the rows
        // unchanged and add no product, as the last two checks show.
        new Module().start(new String[0], new Hashtable());
        List<String> imported = rows(query, "L" + u);
        new Module().start(new String[0], new Hashtable());

        // The price 4.495 is stored with two decimals and reads back as 4.50; 7 and 6.5 read back
        // as 7.00 and 6.50.
        assertEquals(Arrays.asList("Apa|1" + u + "|Bauturi|9.00|Bucata|4.50|Marfuri|E1" + u + ",E2" + u,
                "Suc|2" + u + "|Bauturi|9.00|Bucata|7.00|Marfuri|E3" + u,
                "Mere|3" + u + "|Fructe|19.00|K" + u + "|6.50|Marfuri|E4" + u), imported);
        assertEquals(imported, rows(query, "L" + u));
        assertEquals("3", rows("select count(*) from products p join subcategories s on s.id = p.id_subcategory"
                + " join categories c on c.id = s.id_category where c.label = ?", "L" + u).get(0));
    }

    @Test
    public void totalsAnOrderPerVatRate() {
        ErpSapByRpssExportOrderTotal total = new ErpSapByRpssExportOrderTotal();
        // Every rate starts at zero, so rate 0, which is never added to, still appears in the Gson
        // output as 0.0.
        total.initializeOrderTotalsPerVatWithZeroes(Arrays.asList(0, 9, 19));
        total.addValue(19, 119.0);
        total.addValue(9, 54.5);
        total.addValue(19, 10.0);

        // The gross total is the plain sum: 119 + 54.5 + 10 = 183.5.
        assertEquals(183.5, total.getVatIncludedTotal(), 0);
        // The net total divides each rate's gross by 1 + rate/100: 129 / 1.19 ≈ 108.40 and 54.5 /
        // 1.09 = 50, giving 158.4. The zero delta shows the result is rounded rather than 158.403.
        assertEquals(158.4, total.getVatExclusiveTotal(), 0);
        // The VAT per rate is gross minus net: 129 − 108.4 = 20.6 and 54.5 − 50 = 4.5, keyed by
        // the rate as text.
        assertEquals(JsonParser.parseString("{'0':0.0,'9':4.5,'19':20.6}"),
                new Gson().toJsonTree(total).getAsJsonObject().get("vatValuePerQuota"));
    }
}
