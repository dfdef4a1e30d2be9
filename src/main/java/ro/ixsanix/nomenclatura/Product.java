/*
 * Holds an immutable product id and name; toString returns only the name, so Swing lists and combo
 * boxes holding products display it.
 */
package ro.ixsanix.nomenclatura;

/** A product of the catalogue (table {@code products}). */
public class Product {

    private final int id;
    private final String name;

    public Product(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
