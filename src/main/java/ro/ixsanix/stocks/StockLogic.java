package ro.ixsanix.stocks;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import unnamed.DbConnection;
import unnamed.ListenerNotifier;

/** The stocks. Fires 100 when a stock is created and 101 when one changes. */
public class StockLogic extends ListenerNotifier {

    private static final StockLogic INSTANCE = new StockLogic();

    public static StockLogic getInstance() {
        return INSTANCE;
    }

    /** The stocks; {@code all}: also the inactive ones (all are kept active here). */
    public Vector<Stock> getStocks(boolean all) {
        Vector<Stock> stocks = new Vector<Stock>();
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement(
                "select id, label, id_tip_articol, id_unit from stocks order by id")) {
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    stocks.add(new Stock(rs.getInt(1), rs.getString(2), rs.getInt(3), rs.getInt(4)));
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return stocks;
    }

    /** Whether the stock {@code idStock} is merchandise (its article type's stock kind is MARFA). */
    public boolean isMarfa(int idStock) {
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement("select tip_articol.tip_stock from stocks"
                + " inner join tip_articol on stocks.id_tip_articol = tip_articol.id where stocks.id = ?")) {
            ps.setInt(1, idStock);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() && TIP_STOCK_DEVER.MARFA.name().equals(rs.getString(1));
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The stock of each of the products that has one ({@code produse_finite}), by product id. */
    public Map<Integer, Integer> getStockIdsForProducts(Integer[] productIds) {
        Map<Integer, Integer> stocks = new HashMap<Integer, Integer>();
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement(
                "select id_product, id_stock from produse_finite where id_product = any (?)")) {
            ps.setArray(1, ps.getConnection().createArrayOf("integer", productIds));
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    stocks.put(rs.getInt(1), rs.getInt(2));
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return stocks;
    }
}
