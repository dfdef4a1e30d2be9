package unnamed;

/** A county (table {@code judete}); code as "RO-B". */
public class Judet {
    /**
     * Kept as given, with no check of the "RO-B" form.
     */
    public String code;
}
