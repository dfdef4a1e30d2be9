package unnamed;

/** Told by {@code StockLogic} when the stocks change (a NIR saved, a stock created or changed). */
public interface StockSyncListener {
    /**
     * No details are passed; the listener reloads what it needs.
     */
    void refreshStock();
}
