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

import unnamed.DbConnection;
import unnamed.FilterKeys;
import unnamed.PosOrder;

/** The program's logic singleton. */
public class RestLogic {

    private static final RestLogic INSTANCE = new RestLogic();

    public static RestLogic getInstance() {
        return INSTANCE;
    }

    /**
     * The payments of the orders with status {@code status} (2 = paid) made in the period {@link FilterKeys#DATE_FROM}
     * .. {@link FilterKeys#DATE_TO} of {@code params}: one a payment, in time order.
     */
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
