/*
 * Stores orders fetched from a delivery platform as local orders and lists them back for display.
 * The constructor prepares five statements once on the given connection, and every later call
 * reuses them by resetting their parameters. insert writes the order row, then its items and
 * payments under the new local id. isKnown tells whether a platform id is already stored, and
 * lastRetrievedAt gives the newest retrieval stamp per location. findOrders is static and prepares
 * and closes its own statement on each call.
 */
package unnamed;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import ro.ixsanix.restaurant.modules.livrariordersimport.Item;
import ro.ixsanix.restaurant.modules.livrariordersimport.Order;
import ro.ixsanix.restaurant.modules.livrariordersimport.OrderPayment;

/**
 * The delivery orders: the delivery platform's orders stored as local orders ({@code orders.id_livrari} = the
 * platform's id) with their items and payments.
 */
public class LivrariDao implements DaoInterface {

    private DbConnection conn;

    private PreparedStatement knownStatement;
    private PreparedStatement lastRetrievedStatement;
    private PreparedStatement orderInsertStatement;
    private PreparedStatement itemInsertStatement;
    private PreparedStatement paymentInsertStatement;

    public LivrariDao(DbConnection conn) {
        this.conn = conn;
        buildPreparedStatements();
    }

    @Override
    public void buildPreparedStatements() {
        knownStatement = conn.prepareStatement("select id from orders where id_livrari = ?");
        // "is not distinct from" lets a null location match orders whose id_location is null,
        // which "=" would not do. coalesce turns the absence of any imported order into "".
        lastRetrievedStatement = conn.prepareStatement("select coalesce(max(retrieved_at), '') from orders"
                + " where id_livrari is not null and id_location is not distinct from ?");
        // "returning id" hands back the generated order id, which is why insert runs this
        // statement with executeQuery.
        orderInsertStatement = conn.prepareStatement("insert into orders (id_location, id_livrari, retrieved_at,"
                + " client_name, client_phone, client_address, delivery_date, delivery_interval, pickup_payment, total)"
                + " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?) returning id");
        itemInsertStatement = conn.prepareStatement(
                "insert into order_items (id_order, id_product, quantity, price, label) values (?, ?, ?, ?, ?)");
        paymentInsertStatement = conn.prepareStatement(
                "insert into order_payments (id_order, tip_plata, suma) values (?, ?, ?)");
    }

    /** Whether the platform's order {@code idLivrari} is already stored. */
    public boolean isKnown(long idLivrari) throws SQLException {
        knownStatement.setLong(1, idLivrari);
        try (ResultSet rs = knownStatement.executeQuery()) {
            return rs.next();
        }
    }

    /** The newest {@code retrieved_at} of the orders imported for the location ("" for none). */
    public String lastRetrievedAt(Integer idLocation) throws SQLException {
        // Binding with Types.INTEGER lets a null location go to the database as SQL null.
        lastRetrievedStatement.setObject(1, idLocation, Types.INTEGER);
        try (ResultSet rs = lastRetrievedStatement.executeQuery()) {
            // The max aggregate always yields exactly one row, so the result of next() needs no
            // check.
            rs.next();
            return rs.getString(1);
        }
    }

    /** Stores the order in the location with its items (on the local product of their code, if any) and payments. */
    public int insert(Order order, Integer idLocation) throws SQLException {
        // The stored total is recomputed from the items rather than taken from the order. For
        // example, 2 × 12.5 plus 1 × 7 gives 32.0, and an item without a price adds 0.
        double total = 0;
        // A null item list stores an order with total 0 and no item rows.
        List<Item> items = order.getItems() == null ? Collections.<Item>emptyList() : order.getItems();
        for (Item item : items) {
            total += item.getPrice() == null ? 0 : item.getQuantity() * item.getPrice();
        }
        orderInsertStatement.setObject(1, idLocation, Types.INTEGER);
        orderInsertStatement.setLong(2, order.getId());
        orderInsertStatement.setString(3, order.getRetrieved_at());
        orderInsertStatement.setString(4, order.getClient_first_name());
        orderInsertStatement.setString(5, order.getClient_phone());
        orderInsertStatement.setString(6, order.getClient_address());
        orderInsertStatement.setString(7, order.getDeliveryDate());
        orderInsertStatement.setString(8, order.getDeliveryInterval());
        orderInsertStatement.setString(9, order.getPickup_payment());
        orderInsertStatement.setDouble(10, DecimalRounding.round(total, 2));
        int idOrder;
        // The single returned row holds the new order id, which every item row and payment row
        // below refers to.
        try (ResultSet rs = orderInsertStatement.executeQuery()) {
            rs.next();
            idOrder = rs.getInt(1);
        }
        for (Item item : items) {
            String code = item.getProduct_code();
            // An item without a code gets no product. Otherwise the code is looked up through
            // SectionRegistry, and a result of -1 is stored as a null id_product.
            int idProduct = code == null ? -1
                    : SectionRegistry.getInstance().findProduct(Collections.singletonList(code), code);
            itemInsertStatement.setInt(1, idOrder);
            itemInsertStatement.setObject(2, idProduct == -1 ? null : idProduct, Types.INTEGER);
            itemInsertStatement.setDouble(3, item.getQuantity());
            // Binding with Types.DOUBLE keeps a missing price as SQL null rather than 0.
            itemInsertStatement.setObject(4, item.getPrice(), Types.DOUBLE);
            itemInsertStatement.setString(5, item.getName());
            itemInsertStatement.executeUpdate();
        }
        // Payments are optional. When an order has none, findOrders shows the order's
        // pickup_payment text instead.
        if (order.getPayments() != null) {
            for (OrderPayment payment : order.getPayments()) {
                paymentInsertStatement.setInt(1, idOrder);
                paymentInsertStatement.setString(2, payment.getPaymentType());
                paymentInsertStatement.setDouble(3, payment.getValue());
                paymentInsertStatement.executeUpdate();
            }
        }
        return idOrder;
    }

    /**
     * The delivery orders of the locations and sections (labels; all when empty), by delivery date and interval:
     * platform id, client, phone, address, delivery date, interval, total, payment, status.
     */
    public static Vector<Vector<Object>> findOrders(DbConnection conn, List<String> locations, List<String> sections)
            throws SQLException {
        Vector<Vector<Object>> rows = new Vector<Vector<Object>>();
        // Each list filter is passed twice: as its size, where 0 turns the filter off, and as its
        // labels joined with commas, which string_to_array splits again in SQL. A section matches
        // when any item's product lies in a category with that label. Because of the left outer
        // join, orders with no location appear only while the location filter is off. The payment
        // column joins all payments as "type amount" in id order, separated by ", ", or falls back
        // to pickup_payment when there are none.
        try (PreparedStatement ps = conn.prepareStatement("select orders.id_livrari, orders.client_name,"
                + " orders.client_phone, orders.client_address, orders.delivery_date, orders.delivery_interval,"
                + " orders.total, coalesce((select string_agg(tip_plata || ' ' || suma, ', ' order by id)"
                + " from order_payments where id_order = orders.id), orders.pickup_payment), orders.status from orders"
                + " left outer join locations on locations.id = orders.id_location where orders.id_livrari is not null"
                + " and (? = 0 or locations.label = any(string_to_array(?, ',')))"
                + " and (? = 0 or exists (select 1 from order_items"
                + " inner join products on products.id = order_items.id_product"
                + " inner join subcategories on subcategories.id = products.id_subcategory"
                + " inner join categories on categories.id = subcategories.id_category"
                + " where order_items.id_order = orders.id and categories.label = any(string_to_array(?, ','))))"
                + " order by orders.delivery_date, orders.delivery_interval, orders.id")) {
            // For locations [A, B] the parameters are 2 and "A,B". For an empty list they are 0
            // and "", which matches every location.
            ps.setInt(1, locations.size());
            ps.setString(2, String.join(",", locations));
            ps.setInt(3, sections.size());
            ps.setString(4, String.join(",", sections));
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    Vector<Object> row = new Vector<Object>();
                    // Nine columns are copied as JDBC objects in the select's order, so this count
                    // must change whenever the select list does.
                    for (int i = 1; i <= 9; i++) {
                        row.add(rs.getObject(i));
                    }
                    rows.add(row);
                }
            }
        }
        return rows;
    }
}
