package unnamed;

/** A line of an order ({@code order_items}), or of the preorder (not yet sent: id 0, its quantity in preorderQuantity). */
public class OrderElement {
    /**
     * 0 until the line is stored.
     */
    public int id;
    public int productId;
    public String name;
    public double quantity;
    /**
     * The quantity still waiting in the preorder. quantity is what the order already holds.
     */
    public double preorderQuantity;
    /** the unit price of the line */
    public double price;
    public double unitPrice;
    /** the serving (felul), 0 for none */
    public int servingId;
    /** the platter the line belongs to, 0 for none */
    public int plateauId;
    public String details;
    /** sent to the kitchen (marcaj) */
    public boolean printed;
    public boolean selectionLocked;
    public boolean selected;
}
