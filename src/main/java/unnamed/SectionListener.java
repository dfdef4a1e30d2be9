package unnamed;

/** A section changed (SectionRegistry event 2): the products go to the cash register again. */
public class SectionListener implements ObjectListener {

    private final NativeOnlineService service;

    public SectionListener(NativeOnlineService service) {
        this.service = service;
    }

    @Override
    public void objectChanged(int eventType, Object object) {
        // -1 rather than a stock id, since a section change is not tied to one stock.
        service.productsChanged(-1);
    }
}
