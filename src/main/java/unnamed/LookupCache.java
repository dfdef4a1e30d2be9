/*
 * Looks up single rows by key, mapping each LookupType to one query and turning the first matching
 * row into a small value object or a plain string. CLIENT_GROUP skips these queries and is
 * answered by ClientLogic. Each call prepares and closes its own statement on the shared
 * DbConnection, and no result is kept between calls. get chooses the SQL, and toObject reads the
 * row according to the same type.
 */
package unnamed;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.stocks.TIP_STOCK_DEVER;

/** Looks up the small catalogue rows (article types, warehouses, units, VAT rates, ...) by their key. */
public class LookupCache {

    private static final LookupCache INSTANCE = new LookupCache();

    public static LookupCache getInstance() {
        return INSTANCE;
    }

    /** The row of {@code type} with {@code key}, or null. */
    public Object get(LookupType type, Object key) {
        // CLIENT_GROUP keys are strings, so they cannot go through the integer-key query below.
        if (type == LookupType.CLIENT_GROUP) {
            return ClientLogic.getInstance().getGroupMembers((String) key, -1);
        }
        String sql;
        switch (type) {
            case COUNTRY_CODE:
                sql = "select code from countries where id = ?";
                break;
            case TIP_ARTICOL:
                sql = "select * from tip_articol where id = ?";
                break;
            case UNITATE_MASURA:
                // A unit takes the label of its message with the lowest language id, or "BUC" when
                // it has none.
                sql = "select coalesce((select label from messages where messages.id_key = units.id_key order by id_lang"
                        + " limit 1), 'BUC') as nume from units where id = ?";
                break;
            case MAGAZIE:
                sql = "select * from magazii where id = ?";
                break;
            case PERS_FIZICA_CNP:
                sql = "select cnp from pers_fizice where id_client = ?";
                // For this type the key is a ClientPersFizica, so it is replaced by its id before
                // binding.
                key = ((ClientPersFizica) key).getId();
                break;
            case MASA:
                sql = "select id_location, label from mese where id = ?";
                break;
            case LOCATIE:
                sql = "select label, cod_client_generic, id_gestiune, id, type from locations where id = ?";
                break;
            case PRODUS_SECTIE:
                sql = "select label from products where id = ?";
                break;
            // Of the shown types, only COTA_TVA reaches this branch. It reads the rate already
            // divided by 100 in SQL.
            default:
                sql = "select cota / 100 from tva where id = ?";
                break;
        }
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement(sql)) {
            // A null key is bound as -1. Any other key must be a Number, and only the first
            // matching row is used.
            ps.setInt(1, key == null ? -1 : ((Number) key).intValue());
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? toObject(type, rs) : null;
            }
        } catch (SQLException e) {
            // SQL errors are rethrown unchecked, so callers of get handle no checked exception.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Builds the result for the same type as get. TIP_ARTICOL and MAGAZIE read columns by name
     * from their "select *", and the other types read by position in their select lists.
     * COUNTRY_CODE and PERS_FIZICA_CNP fall to the default case and return the first column as a
     * string.
     */
    private static Object toObject(LookupType type, ResultSet rs) throws SQLException {
        switch (type) {
            case TIP_ARTICOL:
                TipArticol tipArticol = new TipArticol();
                tipArticol.id = rs.getInt("id");
                tipArticol.label = rs.getString("label");
                tipArticol.contDebit = rs.getString("cont_debit");
                tipArticol.contCredit = rs.getString("cont_credit");
                // valueOf needs tip_stock to match a constant name exactly, case included;
                // otherwise it throws.
                tipArticol.tipStock = TIP_STOCK_DEVER.valueOf(rs.getString("tip_stock"));
                return tipArticol;
            case UNITATE_MASURA:
                UnitateMasura unitateMasura = new UnitateMasura();
                unitateMasura.nume = rs.getString("nume");
                return unitateMasura;
            case MAGAZIE:
                Magazie magazie = new Magazie();
                magazie.cod = rs.getString("cod");
                magazie.contMarfuri = rs.getString("cont_marfuri");
                magazie.contMateriiPrime = rs.getString("cont_materii_prime");
                magazie.salesGroup = rs.getString("grupa_vanzari");
                magazie.purchaseGroup = rs.getString("grupa_achizitii");
                return magazie;
            case COTA_TVA:
                CotaTva cotaTva = new CotaTva();
                cotaTva.value = rs.getDouble(1);
                return cotaTva;
            case MASA:
                Masa masa = new Masa();
                // getInt returns 0 for SQL null, so a table without a location gets idLocatie 0,
                // not null.
                masa.idLocatie = rs.getInt(1);
                masa.nume = rs.getString(2);
                return masa;
            case LOCATIE:
                AccesLocation location = new AccesLocation();
                location.label = rs.getString(1);
                location.genericClientCode = rs.getString(2);
                // As with the table above, a null id_gestiune or type becomes 0 here.
                location.idGestiune = rs.getInt(3);
                location.id = rs.getInt(4);
                location.type = rs.getInt(5);
                return location;
            case PRODUS_SECTIE:
                MasterProduct product = new MasterProduct();
                product.name = rs.getString(1);
                return product;
            default:
                return rs.getString(1);
        }
    }
}
