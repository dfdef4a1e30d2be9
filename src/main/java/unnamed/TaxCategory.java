package unnamed;

/** A VAT category (a row of {@code tva}). */
public class TaxCategory {
    /**
     * The key of the category's row in tva.
     */
    public int id;
    public String categoryName;
}
