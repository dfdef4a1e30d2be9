package ro.ixsanix.stocks;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import unnamed.DbConnection;
import unnamed.ListenerNotifier;
import unnamed.ObjectEventRegistry;

/** The stocks. Fires 100 when a stock is created and 101 when one changes. */
public class StockLogic extends ListenerNotifier {

    private static final StockLogic INSTANCE = new StockLogic();

    public static StockLogic getInstance() {
        return INSTANCE;
    }

    /** Creates a stock (a row of stocks) and fires 100 with it, here and program-wide. */
    public Stock createStock(String label, double sellPrice) throws SQLException {
        DbConnection db = DbConnection.getInstance();
        Stock stock;
        try (PreparedStatement ps = db.prepareStatement("insert into stocks (label, sell_price) values (?, ?) returning id")) {
            ps.setString(1, label);
            ps.setDouble(2, sellPrice);
            ResultSet rs = ps.executeQuery();
            rs.next();
            stock = new Stock(rs.getInt(1), label, sellPrice);
            db.commit();
        } catch (SQLException e) {
            db.rollback();
            throw e;
        }
        notifyObjectListeners(100, stock);
        ObjectEventRegistry.getInstance().notifyObjectListeners(100, stock);
        return stock;
    }
}
