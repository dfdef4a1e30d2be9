package unnamed;

import ro.ixsanix.stocks.Stock;

/** A stock was created (StockLogic event 100, the stock): its products go to the cash register. */
public class StockCreatedListener implements ObjectListener {

    private final NativeOnlineService service;

    public StockCreatedListener(NativeOnlineService service) {
        this.service = service;
    }

    @Override
    public void objectChanged(int eventType, Object object) {
        // The event's object must be a Stock; its id picks the products to send.
        service.productsChanged(((Stock) object).getId());
    }
}
