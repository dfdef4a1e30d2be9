package ro.ixsanix.restaurant.logic;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import unnamed.DbConnection;

/** The program's logic singleton. */
public class RestLogic {

    private static final RestLogic INSTANCE = new RestLogic();

    public static RestLogic getInstance() {
        return INSTANCE;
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
}
