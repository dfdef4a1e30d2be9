package ro.prinezo.efactura.api;

/**
 * Stand-in for the invoice line of the e-Factura API library (not served by any registry): only what
 * {@code InvoiceLineWrapper} reads, its product name and its index on the invoice.
 */
public class InvoiceLine {

    private final int index;
    private final String productName;

    public InvoiceLine(int index, String productName) {
        this.index = index;
        this.productName = productName;
    }

    public int getIndex() {
        return index;
    }

    public String getProductName() {
        return productName;
    }
}
