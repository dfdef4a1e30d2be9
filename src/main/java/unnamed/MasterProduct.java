package unnamed;

/** The catalogue product whose name the sales lines take. */
public class MasterProduct {
    /**
     * LookupCache fills only this, from products.label.
     */
    public String name;
}
