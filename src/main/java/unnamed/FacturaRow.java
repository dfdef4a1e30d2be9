package unnamed;

/** A supplier invoice of the invoice list, with its document number. */
public class FacturaRow {
    /**
     * Public fields; FacturiLogic.getFacturi fills idFactura.
     */
    public int idFactura;
    public int idDocument;
}
