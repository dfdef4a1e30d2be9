package ro.ixsanix.stocks;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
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

    /**
     * Creates a stock (a row of {@code stocks}) with this label, sell price and unit, for the product
     * {@code productId} (linked in {@code produse_finite}; -1: none); 100 is fired with it, here and program-wide,
     * once the caller commits.
     */
    public void createStock(int productId, String label, Double sellPrice, Integer idUnit) throws SQLException {
        DbConnection db = DbConnection.getInstance();
        Stock stock;
        // A null price comes back as 0, so the Stock always gets a number.
        try (PreparedStatement insert = db.prepareStatement("insert into stocks (label, sell_price, id_unit)"
                + " values (?, ?, ?) returning id, coalesce(sell_price, 0)");
                PreparedStatement link = db.prepareStatement(
                        "insert into produse_finite (id_product, id_stock) values (?, ?)")) {
            insert.setString(1, label);
            // A null price or unit is stored as SQL NULL.
            insert.setObject(2, sellPrice, Types.DOUBLE);
            insert.setObject(3, idUnit, Types.INTEGER);
            ResultSet rs = insert.executeQuery();
            // An insert with `returning` yields exactly one row.
            rs.next();
            stock = new Stock(rs.getInt(1), label, rs.getDouble(2));
            // -1 leaves the stock without a product link.
            if (productId != -1) {
                link.setInt(1, productId);
                link.setInt(2, stock.getId());
                link.executeUpdate();
            }
        }
        // Reached only when both statements succeeded. An SQLException leaves nothing to fire.
        notifyAfterCommit(100, stock);
    }

    /**
     * Sets the sell price and unit of the stock (null: kept); when they change, 101 is fired with the stock, here and
     * program-wide, once the caller commits.
     */
    public void updateStock(int stockId, Double sellPrice, Integer idUnit) throws SQLException {
        // A null parameter keeps the column through coalesce. The `is distinct from` test matches
        // no row when nothing would change, so no 101 is fired. Prices compare after rounding to 2
        // decimals: 9.999 against a stored 10.00 is no change.
        try (PreparedStatement update = DbConnection.getInstance().prepareStatement("update stocks set"
                + " sell_price = coalesce(?::numeric(12, 2), sell_price), id_unit = coalesce(?::integer, id_unit)"
                + " where id = ? and (sell_price, id_unit) is distinct from (coalesce(?::numeric(12, 2), sell_price),"
                + " coalesce(?::integer, id_unit)) returning label, sell_price")) {
            update.setObject(1, sellPrice, Types.DOUBLE);
            update.setObject(2, idUnit, Types.INTEGER);
            update.setInt(3, stockId);
            // Parameters 4 and 5 repeat 1 and 2, because each placeholder is bound separately.
            update.setObject(4, sellPrice, Types.DOUBLE);
            update.setObject(5, idUnit, Types.INTEGER);
            ResultSet rs = update.executeQuery();
            // No row means the stock does not exist or nothing changed.
            if (rs.next()) {
                notifyAfterCommit(101, new Stock(stockId, rs.getString(1), rs.getDouble(2)));
            }
        }
    }

    /** The stocks; {@code all}: also the inactive ones (all are kept active here). */
    public Vector<Stock> getStocks(boolean all) {
        Vector<Stock> stocks = new Vector<Stock>();
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement(
                "select id, label, id_tip_articol, id_unit from stocks order by id")) {
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    // A NULL article type or unit reads as 0 through getInt.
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
                // False when the stock is missing or has no article type, since the inner join
                // then gives no row. The match is by enum name.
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
            // All ids go in one query as an SQL integer array. Products without a stock are absent
            // from the map. If a product has several rows, the last one read wins.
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

    /** The stock's sale price with VAT at {@code date} (its current price). */
    public double getPretVanzareCuTva(int idStock, java.util.Date date) {
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement("select coalesce(sell_price, 0) from stocks where id = ?")) {
            ps.setInt(1, idStock);
            try (ResultSet rs = ps.executeQuery()) {
                // A missing stock or a null price gives 0.
                return rs.next() ? rs.getDouble(1) : 0;
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Copy-on-write, so syncStock can iterate while listeners are being added.
     */
    private final java.util.List<unnamed.StockSyncListener> stockSyncListeners = new java.util.concurrent.CopyOnWriteArrayList<unnamed.StockSyncListener>();

    /** Registers {@code l}: it is told when a NIR is saved and when a stock is created (100) or changed (101). */
    public void addStockSyncListener(unnamed.StockSyncListener l) {
        stockSyncListeners.add(l);
        // One listener serves both events, so both creation and change trigger refreshStock.
        unnamed.ObjectListener changed = (type, o) -> l.refreshStock();
        addObjectListener(changed, 100);
        addObjectListener(changed, 101);
    }

    /** Tells the stock-sync listeners that the stocks changed. */
    public void syncStock() {
        for (unnamed.StockSyncListener l : stockSyncListeners) {
            l.refreshStock();
        }
    }

    /** The quantity received so far of each stock (the lines of the NIRs), by stock id. */
    public Map<Integer, Double> getStockStatus() {
        Map<Integer, Double> status = new HashMap<Integer, Double>();
        try (PreparedStatement ps = DbConnection.getInstance().prepareStatement(
                "select id_stock, sum(cant) from nir_entries where not factura_only group by id_stock")) {
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    status.put(rs.getInt(1), rs.getDouble(2));
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return status;
    }
}
