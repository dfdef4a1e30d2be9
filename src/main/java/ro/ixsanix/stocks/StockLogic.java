package ro.ixsanix.stocks;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import unnamed.DbConnection;
import unnamed.ListenerNotifier;

/** The stocks. Fires 100 when a stock is created and 101 when one changes. */
public class StockLogic extends ListenerNotifier {

    private static final StockLogic INSTANCE = new StockLogic();

    public static StockLogic getInstance() {
        return INSTANCE;
    }

    /** A stock of the product with this sell price: its row in {@code stocks}, linked in {@code produse_finite}; fires 100. */
    public int createStock(int productId, double sellPrice) throws SQLException {
        DbConnection db = DbConnection.getInstance();
        int stockId;
        try (PreparedStatement insert = db.prepareStatement("insert into stocks (sell_price) values (?) returning id");
                PreparedStatement link = db.prepareStatement(
                        "insert into produse_finite (id_product, id_stock) values (?, ?)")) {
            insert.setDouble(1, sellPrice);
            ResultSet rs = insert.executeQuery();
            rs.next();
            stockId = rs.getInt(1);
            link.setInt(1, productId);
            link.setInt(2, stockId);
            link.executeUpdate();
            db.commit();
        } catch (SQLException e) {
            db.rollback();
            throw e;
        }
        notifyObjectListeners(100, stockId);
        return stockId;
    }

    /** Sets the sell price of the stock; fires 101. */
    public void updateStock(int stockId, double sellPrice) throws SQLException {
        DbConnection db = DbConnection.getInstance();
        try (PreparedStatement update = db.prepareStatement("update stocks set sell_price = ? where id = ?")) {
            update.setDouble(1, sellPrice);
            update.setInt(2, stockId);
            update.executeUpdate();
            db.commit();
        } catch (SQLException e) {
            db.rollback();
            throw e;
        }
        notifyObjectListeners(101, stockId);
    }
}
