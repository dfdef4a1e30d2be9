/*
 * Reads issued invoices and their lines from the database, wrapping every SQLException in an
 * IllegalStateException. getFacturi runs two queries: the first loads the filtered invoices into a
 * map by id, and the second attaches each invoice's order ids through that map. getItems adds to
 * each line the VAT rate of its product's subcategory.
 */
package unnamed;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import ro.ixsanix.utils.facturi.FacturaItemView;

/** The issued invoices (table {@code facturi_emise}, tip 3 or 4), their orders and their lines. */
public class FacturiEmiseLogic {

    private static final FacturiEmiseLogic INSTANCE = new FacturiEmiseLogic();

    /**
     * Gives the rate as a fraction, so a cota of 19 yields 0.19.
     */
    public static final String COTA_TVA = "(select tva.cota / 100 from products inner join subcategories"
            + " on subcategories.id = products.id_subcategory inner join tva on tva.id = subcategories.id_tva"
            + " where products.id = id_product)";

    public static FacturiEmiseLogic getInstance() {
        return INSTANCE;
    }

    /** The invoices of type {@code INVOICE_TYPE} issued between DATE_FROM and DATE_TO (of ID_CLIENT unless -1). */
    public Vector<FacturaEmisa> getFacturi(Hashtable params, int mode) {
        // Keeps the query's date and id order while letting the second query find invoices by id.
        Map<Integer, FacturaEmisa> facturi = new LinkedHashMap<Integer, FacturaEmisa>();
        // ID_CLIENT and INVOICE_TYPE must hold Numbers and the two dates java.util.Date values; a
        // missing key throws a NullPointerException.
        int idClient = ((Number) params.get(FilterKeys.ID_CLIENT)).intValue();
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement("select * from facturi_emise"
                + " where tip = ? and data_emitere between ? and ? and (? <= 0 or id_client = ?) order by data_emitere, id")) {
            ps.setInt(1, ((Number) params.get(FilterKeys.INVOICE_TYPE)).intValue());
            ps.setTimestamp(2, new Timestamp(((Date) params.get(FilterKeys.DATE_FROM)).getTime()));
            ps.setTimestamp(3, new Timestamp(((Date) params.get(FilterKeys.DATE_TO)).getTime()));
            ps.setInt(4, idClient);
            ps.setInt(5, idClient);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    FacturaEmisa f = new FacturaEmisa();
                    f.id = rs.getInt("id");
                    f.number = rs.getString("numar");
                    f.serie = rs.getString("serie");
                    f.idClient = rs.getInt("id_client");
                    f.codFiscal = rs.getString("cod_fiscal");
                    f.dataEmitere = rs.getTimestamp("data_emitere");
                    f.dataScadenta = rs.getTimestamp("data_scadenta");
                    facturi.put(f.id, f);
                }
            }
            try (PreparedStatement po = DbConnection.getInstance().prepareStatement(
                    "select id_factura, id_order from facturi_emise_orders where id_factura = any (?) order by id_order")) {
                // All invoice ids go into one array parameter; with no invoices the array is empty
                // and no orders come back.
                po.setArray(1, po.getConnection().createArrayOf("integer", facturi.keySet().toArray()));
                try (ResultSet rs = po.executeQuery()) {
                    while (rs.next()) {
                        // The second query returns only ids taken from the map, so the lookup
                        // always finds an invoice; ids are added in id_order order.
                        facturi.get(rs.getInt(1)).orderIds.add(rs.getInt(2));
                    }
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return new Vector<FacturaEmisa>(facturi.values());
    }

    /** The lines of the invoice {@code idFactura}. */
    public Vector<FacturaItemView> getItems(int idFactura) {
        Vector<FacturaItemView> items = new Vector<FacturaItemView>();
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement("select id_product, id_magazie, cantitate,"
                + " valoare_cu_tva, coalesce(" + COTA_TVA + ", 0) from facturi_emise_items where id_factura = ? order by id")) {
            ps.setInt(1, idFactura);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    items.add(new FacturaItemView(rs.getInt(1), rs.getInt(2), rs.getDouble(3), rs.getDouble(4), rs.getDouble(5)));
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return items;
    }
}
