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
        return ExportDocumentType.values()[tipFactura];
    }

    /** The supplier invoices dated between DATE_FROM and DATE_TO (of the supplier "facturi_furnizor_key" unless -1). */
    public java.util.Vector<FacturaRow> getFacturi(java.util.Hashtable filter, int mode) {
        java.util.Vector<FacturaRow> rows = new java.util.Vector<FacturaRow>();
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
                    row.idFactura = rs.getInt(1);
                    rows.add(row);
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }
}
