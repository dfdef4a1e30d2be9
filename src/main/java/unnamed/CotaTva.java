package unnamed;

/** A VAT rate, as a fraction (0.19). */
public class CotaTva {
    /**
     * A fraction: 19% is 0.19, not 19.
     */
    public double value;
}
