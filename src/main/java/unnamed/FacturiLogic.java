/*
 * Reads supplier invoices, their NIRs and the NIR lines, and saves a new invoice with its NIR. The
 * read methods wrap an SQLException in an IllegalStateException, while saveNir rolls back and
 * rethrows it. saveNir inserts the invoice, then a NIR numbered after the highest stored one, then
 * every line; it commits once and only then asks StockLogic to sync the stock.
 */
package unnamed;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ro.ixsanix.contabilitate.Factura;
import ro.ixsanix.contabilitate.Nir;
import ro.ixsanix.contabilitate.NirEntryFull;

/** The supplier invoices and their NIRs. */
public class FacturiLogic {

    private static final FacturiLogic INSTANCE = new FacturiLogic();

    public static FacturiLogic getInstance() {
        return INSTANCE;
    }

    /** The supplier invoice {@code id}, or null. */
    public Factura getFactura(int id) {
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement("select * from facturi where id = ?")) {
            ps.setInt(1, id);
            try (ResultSet rs = ps.executeQuery()) {
                // Only the first matching row is used; no row gives null.
                return rs.next() ? new Factura(rs.getInt("id"), rs.getInt("id_furnizor"), rs.getInt("tip_factura"),
                        rs.getString("serie_factura"), rs.getTimestamp("dateadd"), rs.getTimestamp("data_scadenta")) : null;
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The NIR of the supplier invoice {@code idFactura}, or null. */
    public Nir getNir(int idFactura) {
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement(
                "select id, numar_nir from nir where id_factura = ?")) {
            ps.setInt(1, idFactura);
            try (ResultSet rs = ps.executeQuery()) {
                // The query has no order, so when an invoice has more than one NIR, any of them
                // may be returned.
                return rs.next() ? new Nir(rs.getInt(1), rs.getInt(2)) : null;
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The lines of the NIR {@code idNir}, in their order. */
    public List<NirEntryFull> getNirEntries(int idNir) {
        List<NirEntryFull> entries = new ArrayList<NirEntryFull>();
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement(
                "select * from nir_entries where id_nir = ? order by id")) {
            ps.setInt(1, idNir);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    // NirEntryFull reads its values from the row the cursor stands on.
                    entries.add(new NirEntryFull(rs));
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return entries;
    }

    /** The kind of a supplier invoice from its {@code tip_factura}. */
    public static ExportDocumentType toTipFactura(int tipFactura) {
        // 0 gives Factura, 1 BorderouAchizitii and 2 BonFiscal; any other value throws
        // ArrayIndexOutOfBoundsException.
        return ExportDocumentType.values()[tipFactura];
    }

    /** The supplier invoices dated between DATE_FROM and DATE_TO (of the supplier "facturi_furnizor_key" unless -1). */
    public java.util.Vector<FacturaRow> getFacturi(java.util.Hashtable filter, int mode) {
        java.util.Vector<FacturaRow> rows = new java.util.Vector<FacturaRow>();
        // A supplier id of zero or less lists every supplier's invoices, because the query's first
        // condition then holds.
        int idFurnizor = ((Number) filter.get("facturi_furnizor_key")).intValue();
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement("select id from facturi where dateadd between ? and ?"
                + " and (? <= 0 or id_furnizor = ?) order by dateadd, id")) {
            ps.setTimestamp(1, new java.sql.Timestamp(((java.util.Date) filter.get(FilterKeys.DATE_FROM)).getTime()));
            ps.setTimestamp(2, new java.sql.Timestamp(((java.util.Date) filter.get(FilterKeys.DATE_TO)).getTime()));
            ps.setInt(3, idFurnizor);
            ps.setInt(4, idFurnizor);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    FacturaRow row = new FacturaRow();
                    // Only the invoice id is filled; idDocument stays 0.
                    row.idFactura = rs.getInt(1);
                    rows.add(row);
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    /**
     * Saves the supplier invoice {@code f} with its NIR (the next NIR number) and the NIR's lines, in one transaction,
     * then tells the stock-sync listeners. Returns the NIR.
     */
    public Nir saveNir(Factura f, List<NirEntryFull> entries) throws SQLException {
        DbConnection db = DbConnection.getInstance();
        Nir nir;
        try (PreparedStatement factura = db.prepareStatement("insert into facturi (id_furnizor, tip_factura, serie_factura,"
                + " dateadd, data_scadenta) values (?, ?, ?, ?, ?) returning id");
                PreparedStatement nirInsert = db.prepareStatement("insert into nir (id_factura, numar_nir)"
                        + " select ?, coalesce(max(numar_nir), 0) + 1 from nir returning id, numar_nir");
                PreparedStatement line = db.prepareStatement("insert into nir_entries (id_nir, id_stock, id_magazie, id_tva,"
                        + " denumire_produs, um, cant, valoare_cumparare, tva_furnizor_total, ppuvtva, ppuc, cota_tva,"
                        + " adaos_procent, cod_bare, factura_only) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)")) {
            factura.setInt(1, f.getIdFurnizor());
            factura.setInt(2, f.getTipFactura());
            factura.setString(3, f.getSerieFactura());
            factura.setTimestamp(4, new java.sql.Timestamp(f.getDateadd().getTime()));
            // A missing due date is stored as SQL null.
            factura.setTimestamp(5, f.getDataScadenta() == null ? null : new java.sql.Timestamp(f.getDataScadenta().getTime()));
            ResultSet rs = factura.executeQuery();
            // The returning clause gives one row, and next moves onto it before the id is read.
            rs.next();
            // The new invoice's id links the NIR to it.
            nirInsert.setInt(1, rs.getInt(1));
            rs = nirInsert.executeQuery();
            rs.next();
            // The id and the number both come from the inserted NIR row.
            nir = new Nir(rs.getInt(1), rs.getInt(2));
            for (NirEntryFull e : entries) {
                line.setInt(1, nir.getId());
                // id_stock receives the entry's ingredient id.
                line.setInt(2, e.getIngredientId());
                line.setInt(3, e.getIdMagazie());
                line.setInt(4, e.getIdTva());
                line.setString(5, e.getDenumireProdus());
                line.setString(6, e.getUm());
                line.setDouble(7, e.getCant());
                line.setDouble(8, e.getValoareCumparare());
                line.setDouble(9, e.getTvaFurnizorTotal());
                line.setDouble(10, e.getPpuvtva());
                line.setDouble(11, e.getPpuc());
                line.setDouble(12, e.getCotaTva());
                line.setDouble(13, e.getAdaosProcent());
                line.setString(14, e.getCodBare());
                line.setBoolean(15, e.isFacturaOnly());
                line.executeUpdate();
            }
            // There is one commit after the last line, so the invoice, the NIR and its lines are
            // stored together or not at all.
            db.commit();
        } catch (SQLException e) {
            // Rolls back whatever was inserted so far and rethrows, so syncStock is not reached.
            db.rollback();
            throw e;
        }
        // Runs after the commit and outside the try, so a failing sync leaves the saved NIR in
        // place.
        ro.ixsanix.stocks.StockLogic.getInstance().syncStock();
        return nir;
    }
}
