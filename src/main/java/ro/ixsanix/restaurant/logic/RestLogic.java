package ro.ixsanix.restaurant.logic;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import unnamed.AccesLocation;
import unnamed.DbConnection;
import unnamed.FilterKeys;
import unnamed.PosOrder;

/** The program's logic singleton. */
public class RestLogic {

    private static final RestLogic INSTANCE = new RestLogic();

    public static RestLogic getInstance() {
        return INSTANCE;
    }

    /** Resolves scanned barcodes; installed by the productbarcodeclient module. */
    public unnamed.ProductBarcodeHandler productBarcodeHandler;
    /** The locations of {@code type}, each with its logic. */
    public Vector<AccesLocation> findByType(int type) {
        return findLocations("select id, label, type from locations where type = ? order by id", type, null);
    }

    /** The locations named in {@code labels} (in that order; names not found are left out). */
    public Vector<AccesLocation> findByLocations(Vector<String> labels) {
        Vector<AccesLocation> found = new Vector<AccesLocation>();
        for (String label : labels) {
            found.addAll(findLocations("select id, label, type from locations where label = ? order by id limit 1", 0, label));
        }
        return found;
    }

    /** The location named {@code label}, or null. */
    public AccesLocation getLocation(String label) {
        Vector<AccesLocation> found = findLocations("select id, label, type from locations where label = ? order by id limit 1", 0, label);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The locations of {@code type} (the same as {@link #findByType}). */
    public Vector<AccesLocation> getLocations(int type) {
        return findByType(type);
    }

    private Vector<AccesLocation> findLocations(String sql, int type, String label) {
        Vector<AccesLocation> locations = new Vector<AccesLocation>();
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement(sql)) {
            if (label != null) {
                ps.setString(1, label);
            } else {
                ps.setInt(1, type);
            }
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    AccesLocation location = new AccesLocation();
                    location.id = rs.getInt("id");
                    location.label = rs.getString("label");
                    location.type = rs.getInt("type");
                    locations.add(location);
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return locations;
    }

    /**
     * The channel messages not yet expired, newest first: {created, channel, type, text} of their
     * {@code s=type;t=text;u=client} lines ({@link unnamed.StringSplitter#join}).
     */
    public java.util.Vector<Object[]> getAlerts() {
        java.util.Vector<Object[]> alerts = new java.util.Vector<Object[]>();
        try (java.sql.PreparedStatement ps = unnamed.DbConnection.getInstance().prepareStatement(
                "select created, channel, message from channel_messages where expires > ? order by created desc, id desc")) {
            ps.setLong(1, unnamed.TimeUtils.now());
            try (java.sql.ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    java.util.Hashtable<String, String> values = new java.util.Hashtable<String, String>();
                    for (String pair : unnamed.StringSplitter.split(rs.getString(3), ';')) {
                        int eq = pair.indexOf('=');
                        values.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
                    }
                    alerts.add(new Object[] { rs.getTimestamp(1), rs.getString(2), values.get("s"), values.get("t") });
                }
            }
            unnamed.DbConnection.getInstance().commit();
        } catch (java.sql.SQLException e) {
            throw new IllegalStateException(e);
        }
        return alerts;
    }

    /** The orders of the client {@code idClient}, newest first: date, location, table, total. */
    public Vector<Vector<Object>> getGuestHistory(int idClient) {
        Vector<Vector<Object>> rows = new Vector<Vector<Object>>();
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement("select orders.created, locations.label,"
                + " mese.label, coalesce(sum(order_items.quantity * order_items.price), 0) from orders"
                + " left outer join locations on locations.id = orders.id_location left outer join mese on mese.id = orders.id_masa"
                + " left outer join order_items on order_items.id_order = orders.id where orders.id_client = ?"
                + " group by orders.id, locations.label, mese.label order by orders.created desc")) {
            ps.setInt(1, idClient);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    Vector<Object> row = new Vector<Object>();
                    for (int i = 1; i <= 4; i++) {
                        row.add(rs.getObject(i));
                    }
                    rows.add(row);
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    public Vector<PosOrder> getOrders(Hashtable params, int status) {
        Vector<PosOrder> orders = new Vector<PosOrder>();
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement("select orders.id, orders.id_client,"
                + " orders.cod_fiscal, order_payments.tip_plata, locations.label, order_payments.created, order_payments.suma"
                + " from order_payments inner join orders on order_payments.id_order = orders.id"
                + " left outer join locations on orders.id_location = locations.id"
                + " where orders.status = ? and order_payments.created between ? and ? order by order_payments.created, orders.id")) {
            ps.setInt(1, status);
            ps.setTimestamp(2, new Timestamp(((Date) params.get(FilterKeys.DATE_FROM)).getTime()));
            ps.setTimestamp(3, new Timestamp(((Date) params.get(FilterKeys.DATE_TO)).getTime()));
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    orders.add(new PosOrder(rs.getInt(1), rs.getInt(2), rs.getString(3), rs.getString(4), rs.getString(5),
                            rs.getTimestamp(6), rs.getDouble(7)));
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return orders;
    }

    /** The article type of each of the products that has one, by product id. */
    public Map<Integer, Integer> getTipArticolForProducts(Integer[] productIds) {
        Map<Integer, Integer> types = new HashMap<Integer, Integer>();
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement(
                "select id, id_tip_articol from products where id_tip_articol is not null and id = any (?)")) {
            ps.setArray(1, ps.getConnection().createArrayOf("integer", productIds));
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    types.put(rs.getInt(1), rs.getInt(2));
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return types;
    }
}
