package unnamed;

import java.util.List;

import ro.ixsanix.restaurant.modules.productbarcodeclient.ProductBarcodeClientLogic;
import ro.ixsanix.restaurant.modules.productbarcodeserver.ProductBarcodeBean;

/** Resolves a scanned barcode through the product barcode server (installed in RestLogic by productbarcodeclient). */
public class ProductBarcodeHandler {

    /** The products of {@code barcode} (unknown: empty); the server's exception is thrown here. */
    public List<ProductBarcodeBean> lookupBarcode(String barcode) throws Exception {
        // Nothing is cached or caught here; every call goes to ProductBarcodeClientLogic.
        return ProductBarcodeClientLogic.getInstance().lookupBarcode(barcode);
    }
}
