package unnamed;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

/** A location (a row of {@code locations}) with its logic: its tables ({@code mese}) and the orders taken for them. */
public class AccesLocation {
    public int id;
    public String label;
    public int type;
    /** the gestiune whose warehouses the location's sales are taken from */
    public int idGestiune;
    /** the SAGA partner code of this location's receipts without CUI; the global one if empty */
    public String genericClientCode;

    /** The tables of this location: id to label, in id order. */
    public Map<Integer, String> getTables() throws SQLException {
        Map<Integer, String> tables = new LinkedHashMap<Integer, String>();
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement(
                "select id, label from mese where id_location = ? order by id")) {
            ps.setInt(1, id);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    tables.put(rs.getInt("id"), rs.getString("label"));
                }
            }
        }
        return tables;
    }

    /**
     * Stores a local order for table {@code idMasa} of this location with a line for each product (priced at its
     * stock's sell price) and commits it; returns the order's id.
     */
    public int takeOrder(int idMasa, int[] idProducts, double[] quantities) throws SQLException {
        DbConnection db = DbConnection.getInstance();
        try (PreparedStatement order = db.prepareStatement(
                "insert into orders (id_location, id_masa) values (?, ?) returning id");
                PreparedStatement item = db.prepareStatement(
                        "insert into order_items (id_order, id_product, quantity, price) values (?, ?, ?, "
                                + "(select stocks.sell_price from produse_finite inner join stocks on produse_finite.id_stock = stocks.id"
                                + " where produse_finite.id_product = ? order by stocks.id limit 1))")) {
            order.setInt(1, id);
            order.setInt(2, idMasa);
            int idOrder;
            try (ResultSet rs = order.executeQuery()) {
                rs.next();
                idOrder = rs.getInt(1);
            }
            for (int i = 0; i < idProducts.length; i++) {
                item.setInt(1, idOrder);
                item.setInt(2, idProducts[i]);
                item.setDouble(3, quantities[i]);
                item.setInt(4, idProducts[i]);
                item.executeUpdate();
            }
            db.commit();
            return idOrder;
        } catch (SQLException e) {
            db.rollback();
            throw e;
        }
    }

    @Override
    public String toString() {
        return label;
    }
}
