package ro.ixsanix.restaurant.logic;

/** The program's logic singleton. */
public class RestLogic {

    private static final RestLogic INSTANCE = new RestLogic();

    public static RestLogic getInstance() {
        return INSTANCE;
    }

    /** Resolves scanned barcodes; installed by the productbarcodeclient module. */
    public unnamed.ProductBarcodeHandler productBarcodeHandler;
}
