package ro.ixsanix.stocks;

import unnamed.ListenerNotifier;

/** The stocks. Fires 100 when a stock is created and 101 when one changes. */
public class StockLogic extends ListenerNotifier {

    private static final StockLogic INSTANCE = new StockLogic();

    public static StockLogic getInstance() {
        return INSTANCE;
    }
}
