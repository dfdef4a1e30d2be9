package unnamed;

import ro.ixsanix.utils.Utils;

/** A group of products (a category: a row of {@code subcategories}); the blank group (id 0) is the "all" entry. */
public class ProductGroup {
    public int id;
    public String label;

    public ProductGroup() {
    }

    public ProductGroup(int id, String label) {
        this.id = id;
        this.label = label;
    }

    /** The same group; the blank group also matches the combos' "all" entry. */
    @Override
    public boolean equals(Object o) {
        if (o instanceof ProductGroup) {
            return ((ProductGroup) o).id == id;
        }
        // Lets a combo match the blank group with its "all" entry. hashCode is the id, so groups
        // that are equal hash alike.
        return id == 0 && Utils.ALL_ENTRY.equals(o);
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return label;
    }
}
