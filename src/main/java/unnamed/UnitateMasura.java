package unnamed;

/** A unit of measure. */
public class UnitateMasura {
    /**
     * Only the name: no id or conversion is kept here.
     */
    public String nume;
}
