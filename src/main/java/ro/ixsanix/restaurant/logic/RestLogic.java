/*
 * Holds one shared RestLogic whose methods run SQL through the DbConnection singleton. They cover
 * location lookups, alerts from channel_messages, a client's order history, orders and their
 * lines, payments, product types and prices, servings, warehouses and document numbering. Each
 * method that runs a statement itself wraps any SQLException in an IllegalStateException, so
 * callers only see unchecked failures. getAlerts, saveElement, addElements and setOrderStatus
 * commit themselves; the other statements leave the transaction to the caller, including
 * getDocumentNumbers, which writes. Date-range queries read Date values stored under
 * FilterKeys.DATE_FROM and DATE_TO in the given Hashtable.
 */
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

    /**
     * Created eagerly when the class loads; getInstance always returns this one object.
     */
    private static final RestLogic INSTANCE = new RestLogic();

    public static RestLogic getInstance() {
        return INSTANCE;
    }

    /** Resolves scanned barcodes; installed by the productbarcodeclient module. */
    public unnamed.ProductBarcodeHandler productBarcodeHandler;
    /** The locations of {@code type}, each with its logic. */
    public Vector<AccesLocation> findByType(int type) {
        // No label is passed, so findLocations binds type to the single placeholder.
        return findLocations("select id, label, type from locations where type = ? order by id", type, null);
    }

    /** The locations named in {@code labels} (in that order; names not found are left out). */
    public Vector<AccesLocation> findByLocations(Vector<String> labels) {
        Vector<AccesLocation> found = new Vector<AccesLocation>();
        // Labels are queried one at a time so the result follows their order; each lookup adds at
        // most one location, the one with the lowest id, and an unknown label adds nothing.
        for (String label : labels) {
            // The 0 is not used, because a non-null label is bound instead.
            found.addAll(findLocations("select id, label, type from locations where label = ? order by id limit 1", 0, label));
        }
        return found;
    }

    /** The location named {@code label}, or null. */
    public AccesLocation getLocation(String label) {
        Vector<AccesLocation> found = findLocations("select id, label, type from locations where label = ? order by id limit 1", 0, label);
        // An unknown label gives an empty vector, which becomes null here.
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Runs a query with exactly one placeholder, binding the label when it is non-null and
     * otherwise type. It copies id, label and type of each row into a new AccesLocation, in the
     * query's id order.
     */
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
            // Only messages whose expires value is greater than TimeUtils.now are kept; the bound
            // value is a long, so expires is compared as a number.
            ps.setLong(1, unnamed.TimeUtils.now());
            try (java.sql.ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    java.util.Hashtable<String, String> values = new java.util.Hashtable<String, String>();
                    // The message is split at ';' into key=value pieces. A piece without '='
                    // becomes a key with an empty value, and a repeated key keeps its last value.
                    // For example, s=ACCES;t=Intrare gives s → ACCES and t → Intrare. A missing s
                    // or t key leaves null in that column.
                    for (String pair : unnamed.StringSplitter.split(rs.getString(3), ';')) {
                        int eq = pair.indexOf('=');
                        values.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
                    }
                    alerts.add(new Object[] { rs.getTimestamp(1), rs.getString(2), values.get("s"), values.get("t") });
                }
            }
            // Commits after reading, ending the read on the shared connection before the rows are
            // returned.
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
                    // The four columns are copied as the driver's objects without conversion:
                    // created, location label, table label and total.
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
        // One PosOrder is made per payment row, not per order, so an order paid in two parts
        // yields two entries with the same id. The range is tested on the payment's created time
        // and includes both ends.
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement("select orders.id, orders.id_client,"
                + " orders.cod_fiscal, order_payments.tip_plata, locations.label, order_payments.created, order_payments.suma"
                + " from order_payments inner join orders on order_payments.id_order = orders.id"
                + " left outer join locations on orders.id_location = locations.id"
                + " where orders.status = ? and order_payments.created between ? and ? order by order_payments.created, orders.id")) {
            ps.setInt(1, status);
            // params must hold Date values under DATE_FROM and DATE_TO; a missing key makes the
            // cast yield null and getTime throw.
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
        // Orders without an article type, and ids not found, are simply absent from the returned
        // map.
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement(
                "select id, id_tip_articol from products where id_tip_articol is not null and id = any (?)")) {
            // All ids are bound as one PostgreSQL integer array matched with = any, so any number
            // of ids takes a single query.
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

    /** The catalogue tariff of the product: its stock's sell price, 0 when it has none. */
    public double getTariff(int idProduct) {
        // When several stocks hold the product, the one with the lowest stock id gives the price;
        // no matching row returns 0.
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement("select stocks.sell_price from produse_finite"
                + " inner join stocks on produse_finite.id_stock = stocks.id where produse_finite.id_product = ? order by stocks.id limit 1")) {
            ps.setInt(1, idProduct);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getDouble(1) : 0;
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The servings of location {@code idLocation} (those of no location too); -1 = all. */
    public Vector<unnamed.Serving> getServings(int idLocation) {
        Vector<unnamed.Serving> servings = new Vector<unnamed.Serving>();
        // Passing -1 makes the first condition true for every row. Any other id keeps servings of
        // that location plus those with no location; for example, 3 returns rows whose id_location
        // is 3 or null.
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement("select id, label from serviri"
                + " where ? = -1 or id_location is null or id_location = ? order by id")) {
            // The same id is bound to both placeholders.
            ps.setInt(1, idLocation);
            ps.setInt(2, idLocation);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    servings.add(new unnamed.Serving(rs.getInt(1), rs.getString(2)));
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return servings;
    }

    /** Stores an order line's quantity, price, serving, details, selection and printed state, and commits. */
    public void saveElement(unnamed.OrderElement e) {
        // Every listed field of e is written to the row with e.id; an id matching no row updates
        // nothing, and the commit still runs.
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement("update order_items set quantity = ?, price = ?,"
                + " id_servire = ?, details = ?, selected = ?, printed = ? where id = ?")) {
            ps.setDouble(1, e.quantity);
            ps.setDouble(2, e.price);
            // Bound with setInt, so id_servire is always stored as a number, never as SQL null.
            ps.setInt(3, e.servingId);
            ps.setString(4, e.details);
            ps.setBoolean(5, e.selected);
            ps.setBoolean(6, e.printed);
            ps.setInt(7, e.id);
            ps.executeUpdate();
            DbConnection.getInstance().commit();
        } catch (SQLException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** The table's current order: its newest one not yet paid, or null. */
    public ro.ixsanix.utils.Order getCurrentOrder(int idMasa) {
        // Any status other than Order.Incasat counts as open; if a table has several such orders,
        // the highest id is returned.
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement("select id, status from orders"
                + " where id_masa = ? and status <> ? order by id desc limit 1")) {
            ps.setInt(1, idMasa);
            ps.setInt(2, ro.ixsanix.utils.Order.Incasat);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? new ro.ixsanix.utils.Order(rs.getInt(1), rs.getInt(2)) : null;
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The lines of the order with a quantity left, with their products' names. */
    public Vector<unnamed.OrderElement> getOrderElements(int idOrder) {
        Vector<unnamed.OrderElement> lines = new Vector<unnamed.OrderElement>();
        // The inner join drops lines whose product is missing; quantity > 0 skips lines with
        // nothing left, and null details come back as an empty string.
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement("select order_items.id, id_product, products.label,"
                + " quantity, price, id_servire, id_platou, coalesce(details, ''), selected, printed from order_items"
                + " inner join products on products.id = order_items.id_product where id_order = ? and quantity > 0 order by order_items.id")) {
            ps.setInt(1, idOrder);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    unnamed.OrderElement e = new unnamed.OrderElement();
                    e.id = rs.getInt(1);
                    e.productId = rs.getInt(2);
                    e.name = rs.getString(3);
                    e.quantity = rs.getDouble(4);
                    // price and unitPrice both start from the stored line price.
                    e.price = e.unitPrice = rs.getDouble(5);
                    e.servingId = rs.getInt(6);
                    e.plateauId = rs.getInt(7);
                    e.details = rs.getString(8);
                    e.selected = rs.getBoolean(9);
                    e.printed = rs.getBoolean(10);
                    lines.add(e);
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return lines;
    }

    /**
     * Adds the preorder lines (their preorderQuantity, if any) to the table's current order, a new one when it has
     * none, as sent to the kitchen; the client {@code idClient} (null: none chosen) becomes the order's; commits.
     */
    public void addElements(int idMasa, Vector<unnamed.OrderElement> preorder, Integer idClient) {
        DbConnection db = DbConnection.getInstance();
        try (PreparedStatement item = db.prepareStatement("insert into order_items (id_order, id_product, quantity, price,"
                + " id_servire, details, printed) values (?, ?, ?, ?, ?, ?, true)")) {
            // Nothing is committed until the single commit at the end, so a new order, the client
            // change and the lines are stored together.
            ro.ixsanix.utils.Order order = getCurrentOrder(idMasa);
            int idOrder;
            if (order != null) {
                idOrder = order.getId();
            } else {
                // A new order takes its location from the table's row in mese, and returning id
                // gives its generated id.
                try (PreparedStatement ps = db.prepareStatement("insert into orders (id_location, id_masa)"
                        + " select id_location, id from mese where id = ? returning id")) {
                    ps.setInt(1, idMasa);
                    try (ResultSet rs = ps.executeQuery()) {
                        rs.next();
                        idOrder = rs.getInt(1);
                    }
                }
            }
            // A null idClient leaves the order's existing client unchanged.
            if (idClient != null) {
                try (PreparedStatement ps = db.prepareStatement("update orders set id_client = ? where id = ?")) {
                    ps.setInt(1, idClient);
                    ps.setInt(2, idOrder);
                    ps.executeUpdate();
                }
            }
            for (unnamed.OrderElement e : preorder) {
                // Only lines with a positive preorderQuantity are inserted, always with printed =
                // true from the SQL; the rest of preorder is skipped.
                if (e.preorderQuantity > 0) {
                    // The one prepared statement is reused for each line, with all its parameters
                    // set again each time.
                    item.setInt(1, idOrder);
                    item.setInt(2, e.productId);
                    item.setDouble(3, e.preorderQuantity);
                    item.setDouble(4, e.price);
                    item.setInt(5, e.servingId);
                    item.setString(6, e.details);
                    item.executeUpdate();
                }
            }
            db.commit();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets the order's status ({@link ro.ixsanix.utils.Order}) and commits. */
    public void setOrderStatus(int idOrder, int status) {
        // An id matching no order changes nothing, and the commit still runs.
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement("update orders set status = ? where id = ?")) {
            ps.setInt(1, status);
            ps.setInt(2, idOrder);
            ps.executeUpdate();
            DbConnection.getInstance().commit();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Orders with no stop_time are dated by their creation time, both in the range filter of
     * getOrderItems and in the date returned by getOrders.
     */
    private static final String STOP_TIME = "coalesce(orders.stop_time, orders.created)";

    /** The lines of the orders of {@code status} closed between DATE_FROM and DATE_TO, by order. */
    public Vector<unnamed.OrderItemRow> getOrderItems(Hashtable params, int status) {
        Vector<unnamed.OrderItemRow> rows = new Vector<unnamed.OrderItemRow>();
        // The fifth column is the line value, quantity × price (for example 3 × 4.5 = 13.5),
        // stored as the value with VAT. The VAT rate comes from the FacturiEmiseLogic.COTA_TVA
        // expression, with 0 when it is null. The left join on products keeps lines whose product
        // row is gone, with a null label.
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement("select orders.id, products.label,"
                + " order_items.id_product, order_items.quantity, order_items.quantity * order_items.price,"
                + " coalesce(" + unnamed.FacturiEmiseLogic.COTA_TVA + ", 0) from order_items"
                + " inner join orders on orders.id = order_items.id_order left outer join products on products.id = order_items.id_product"
                + " where orders.status = ? and " + STOP_TIME + " between ? and ? order by orders.id, order_items.id")) {
            ps.setInt(1, status);
            ps.setTimestamp(2, new Timestamp(((Date) params.get(FilterKeys.DATE_FROM)).getTime()));
            ps.setTimestamp(3, new Timestamp(((Date) params.get(FilterKeys.DATE_TO)).getTime()));
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    unnamed.OrderItemRow row = new unnamed.OrderItemRow();
                    // The order id is kept as text in comanda.
                    row.comanda = String.valueOf(rs.getInt(1));
                    row.vanzare = rs.getString(2);
                    row.idProduct = rs.getInt(3);
                    row.cantitate = rs.getDouble(4);
                    row.valoareCuTva = rs.getDouble(5);
                    row.cotaTva = rs.getDouble(6);
                    rows.add(row);
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    /** The orders {@code ids}. */
    public Vector<ro.ixsanix.utils.Order> getOrders(Integer[] ids) {
        Vector<ro.ixsanix.utils.Order> orders = new Vector<ro.ixsanix.utils.Order>();
        // Ids not found are left out, and the result is sorted by id rather than in the order
        // given. A null client becomes 0, while id_masa is read with getObject so a missing table
        // stays null.
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement("select orders.id, orders.protocol, " + STOP_TIME
                + ", coalesce(orders.id_client, 0), orders.cod_fiscal, orders.id_masa from orders where orders.id = any (?) order by orders.id")) {
            ps.setArray(1, ps.getConnection().createArrayOf("integer", ids));
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    orders.add(new ro.ixsanix.utils.Order(rs.getInt(1), rs.getBoolean(2), rs.getTimestamp(3).getTime(), rs.getInt(4),
                            rs.getString(5), (Integer) rs.getObject(6)));
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return orders;
    }

    /** The order {@code id}, or null. */
    public ro.ixsanix.utils.Order getOrder(int id) {
        // Reuses the array query with a one-element array; an unknown id gives null.
        Vector<ro.ixsanix.utils.Order> orders = getOrders(new Integer[] {id});
        return orders.isEmpty() ? null : orders.get(0);
    }

    /**
     * The running number of each document {@code ids} of the kind {@code docType} (2 supplier invoice, 3 order,
     * 8 issued invoice): the one given before, else the next of its kind (table documents_numbers; the caller commits).
     */
    public Map<Integer, Integer> getDocumentNumbers(int docType, Integer[] ids) {
        Map<Integer, Integer> numbers = new HashMap<Integer, Integer>();
        // For each id, one insert stores the next number of its kind, the largest existing numar +
        // 1, or 1 when the kind has none yet. When (tip, id_document) already exists, the
        // conflict's no-op update lets returning give the stored number. For example, with numbers
        // 1 to 5 stored for kind 3, a new order gets 6, and asking again for that order returns 6
        // again.
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement("insert into documents_numbers (tip, id_document, numar)"
                + " select ?, ?, coalesce(max(numar), 0) + 1 from documents_numbers where tip = ? on conflict (tip, id_document)"
                + " do update set numar = documents_numbers.numar returning numar")) {
            // Ids are handled one at a time, so several new ids in one call get consecutive
            // numbers in array order, and a repeated id gets the same number both times.
            for (Integer id : ids) {
                ps.setInt(1, docType);
                ps.setInt(2, id);
                ps.setInt(3, docType);
                try (ResultSet rs = ps.executeQuery()) {
                    rs.next();
                    numbers.put(id, rs.getInt(1));
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return numbers;
    }

    public int getDocumentNumber(int docType, int id) {
        return getDocumentNumbers(docType, new Integer[] {id}).get(id);
    }

    /** The warehouses the product is taken from in the gestiune {@code idGestiune} (table products_magazii). */
    public java.util.List<Integer> getMagazii(int productId, int idGestiune) {
        // An empty list means the product has no warehouse in that gestiune; warehouse ids come
        // back in ascending order.
        java.util.List<Integer> magazii = new java.util.ArrayList<Integer>();
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement(
                "select id_magazie from products_magazii where id_product = ? and id_gestiune = ? order by id_magazie")) {
            ps.setInt(1, productId);
            ps.setInt(2, idGestiune);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    magazii.add(rs.getInt(1));
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return magazii;
    }

    /** The payments of the orders of {@code status} made between DATE_FROM and DATE_TO. */
    public Vector<unnamed.MonetarEntry> getMonetar(Hashtable params, int status) {
        Vector<unnamed.MonetarEntry> entries = new Vector<unnamed.MonetarEntry>();
        // Each payment row from getOrders becomes one entry built from its payment type, business
        // line code, order id as text, date and PosOrder.getTotal().
        for (PosOrder order : getOrders(params, status)) {
            entries.add(new unnamed.MonetarEntry(order.paymentType, order.businessLineCode, String.valueOf(order.id), order.date,
                    order.getTotal()));
        }
        return entries;
    }
}
