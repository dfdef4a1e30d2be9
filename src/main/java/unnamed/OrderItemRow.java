package unnamed;

/** A line of the order lines report: its order, product, quantity, value with VAT and VAT rate (a fraction). */
public class OrderItemRow {
    public String comanda;
    public Object vanzare;
    public int idProduct;
    public Double cantitate;
    public Double valoareCuTva;
    /**
     * A fraction: 0.19 means 19 percent.
     */
    public Double cotaTva;
}
