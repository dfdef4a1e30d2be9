package unnamed;

/** A location (table {@code locations}), the customer of the day's receipts without CUI. */
public class Locatie {
    public String nume;
    /** the SAGA partner code of this location's receipts without CUI; the global one if empty */
    public String genericClientCode;
    /** the gestiune whose warehouses the location's sales are taken from */
    public int idGestiune;
}
