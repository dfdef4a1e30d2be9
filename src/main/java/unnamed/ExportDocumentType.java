package unnamed;

/** The kinds of supplier invoices (facturi.tip_factura is the ordinal). */
public enum ExportDocumentType {
    /**
     * tip_factura stores the ordinal, so reordering or inserting constants changes the kind of
     * stored invoices.
     */
    Factura, BorderouAchizitii, BonFiscal
}
