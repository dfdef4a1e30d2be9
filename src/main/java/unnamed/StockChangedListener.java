package unnamed;

import ro.ixsanix.stocks.Stock;

/** A stock changed (StockLogic event 101, the stock): its products go to the cash register again. */
public class StockChangedListener implements ObjectListener {

    private final NativeOnlineService service;

    public StockChangedListener(NativeOnlineService service) {
        this.service = service;
    }

    @Override
    public void objectChanged(int eventType, Object object) {
        // The event's object must be a Stock; its id picks the products to send again.
        service.productsChanged(((Stock) object).getId());
    }
}
