package unnamed;

/**
 * A PLU of the fiscal cash register, as {@code NativeOnlineDao.toProduct} builds it: barcode, name (18 upper-case
 * characters), price and quantity as the register takes them ("-1", "3000"), department, group, VAT code, and the
 * last number ({@code 3000}). The register gets the fields in this order.
 */
public class Product {

    /**
     * The only mutable field; it may be set after construction.
     */
    public int id;
    public final String barcode;
    public final String name;
    public final String price;
    public final String quantity;
    public final String department;
    public final String group;
    public final String vatCode;
    public final int maxQuantity;

    /**
     * The arguments follow the order in which the register receives the fields; keep the two in
     * step when adding one.
     */
    public Product(String barcode, String name, String price, String quantity, String department, String group,
            String vatCode, int maxQuantity) {
        this.barcode = barcode;
        this.name = name;
        this.price = price;
        this.quantity = quantity;
        this.department = department;
        this.group = group;
        this.vatCode = vatCode;
        this.maxQuantity = maxQuantity;
    }
}
