package unnamed;

import ro.ixsanix.stocks.TIP_STOCK_DEVER;

/** An article type (table {@code tip_articol}): its accounts and the kind of stock it is. */
public class TipArticol {
    public int id;
    public String label;
    /** the sales account root */
    public String contDebit;
    /** the stock account root, used for purchases */
    public String contCredit;
    /**
     * The tip_stock column holds it as text, e.g. MARFA.
     */
    public TIP_STOCK_DEVER tipStock;
}
