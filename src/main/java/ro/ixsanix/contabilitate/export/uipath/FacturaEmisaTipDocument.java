package ro.ixsanix.contabilitate.export.uipath;

/** The kinds of sales documents exported; the code is SAGA's TIP (B = bon fiscal, empty = factura). */
public enum FacturaEmisaTipDocument {
    /**
     * Two kinds share each code, so a code does not map back to a single kind.
     */
    BON_FISCAL_CU_CUI("B"), FACTURA_CU_BON_FISCAL(""), FACTURA_FARA_BON_FISCAL(""), BON_FISCAL_FARA_CUI("B");

    private final String cod;

    FacturaEmisaTipDocument(String cod) {
        this.cod = cod;
    }

    public String getCod() {
        return cod;
    }
}
