package unnamed;

/** A section of the catalogue: a row of {@code categories} (its subcategories are the menu categories). */
public class Section {
    public int id;
    public String label;
    public int type;

    @Override
    public String toString() {
        // Lists and combo boxes show a section by its label.
        return label;
    }
}
