package unnamed;

/** A warehouse (table {@code magazii}): the analytic suffixes of its accounts and its SAGA groups. */
public class Magazie {
    /**
     * Filled in LookupCache, by column name from magazii.
     */
    public String cod;
    public String contMarfuri;
    public String contMateriiPrime;
    public String salesGroup;
    public String purchaseGroup;
}
