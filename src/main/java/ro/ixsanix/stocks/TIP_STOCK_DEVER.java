package ro.ixsanix.stocks;

/** The kind of stock an article type stands for. */
public enum TIP_STOCK_DEVER {
    /**
     * isMarfa compares tip_stock text with these names, so renaming a constant breaks the match.
     */
    NESETAT, MARFA, SERVICIU, PRODUS_FINIT, MATERIE_PRIMA
}
