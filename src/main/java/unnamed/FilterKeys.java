package unnamed;

/** Keys of the filter Hashtables of the logic queries. */
public class FilterKeys {
    /**
     * The values are the literal map keys; changing one changes every lookup.
     */
    public static final String DATE_FROM = "dateFrom";
    public static final String DATE_TO = "dateTo";
    public static final String ORDER_MODE = "orderMode";
    public static final String ID_CLIENT = "idClient";
    public static final String INVOICE_TYPE = "invoiceType";
}
