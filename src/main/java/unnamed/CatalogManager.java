package unnamed;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/** The catalogue as the order screen uses it: the product groups and the tariff calendars. */
public class CatalogManager {

    private static final CatalogManager INSTANCE = new CatalogManager();

    public static CatalogManager getInstance() {
        return INSTANCE;
    }

    /** The product groups (categories: {@code subcategories}) by name. */
    public Vector<ProductGroup> getGroups() {
        Vector<ProductGroup> groups = new Vector<ProductGroup>();
        // Ordered by label, then id, so groups with equal labels keep a stable order.
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement("select id, label from subcategories order by label, id");
                ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                groups.add(new ProductGroup(rs.getInt(1), rs.getString(2)));
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return groups;
    }

    /**
     * Makes the tariffs of calendar {@code idCalendar} ({@code calendare_tarife}) the catalogue tariffs (the products'
     * stock sell price, through StockLogic); when {@code tarifFieldsEnabled}, the lines of the open orders take them
     * too. Commits.
     */
    public void applyCalendar(int idCalendar, boolean tarifFieldsEnabled) {
        DbConnection db = DbConnection.getInstance();
        // The float8 cast lets the tariff be read as a Double. A null tariff reaches updateStock
        // as null.
        try (PreparedStatement tariffs = db.prepareStatement("select produse_finite.id_stock, calendare_tarife.tarif::float8"
                + " from produse_finite inner join calendare_tarife on calendare_tarife.id_product ="
                + " produse_finite.id_product where calendare_tarife.id_calendar = ?");
                PreparedStatement lines = db.prepareStatement("update order_items set price = calendare_tarife.tarif"
                        + " from orders, calendare_tarife where orders.id = order_items.id_order and orders.status = 1"
                        + " and calendare_tarife.id_product = order_items.id_product and calendare_tarife.id_calendar = ?")) {
            tariffs.setInt(1, idCalendar);
            try (ResultSet rs = tariffs.executeQuery()) {
                while (rs.next()) {
                    // One stock update per product that has a tariff in the calendar. Products
                    // missing from it are not touched.
                    ro.ixsanix.stocks.StockLogic.getInstance().updateStock(rs.getInt(1),
                            rs.getObject(2, Double.class), null);
                }
            }
            // Only lines of orders with status 1 change. Other orders keep their prices.
            if (tarifFieldsEnabled) {
                lines.setInt(1, idCalendar);
                lines.executeUpdate();
            }
            // Reached only after every stock update and the line update succeeded. An SQLException
            // is rethrown with no rollback here.
            db.commit();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
