package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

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
        return id == 0 && LoggerFactory$1.ALL_ENTRY.equals(o);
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
