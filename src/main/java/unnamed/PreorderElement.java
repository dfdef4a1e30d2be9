package unnamed;

/** A product and a whole quantity of a preorder. */
public class PreorderElement {
    public String name;
    /**
     * An int, so a preorder quantity never has a fraction.
     */
    public int quantity;
}
