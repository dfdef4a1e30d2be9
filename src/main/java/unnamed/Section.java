package unnamed;

/** A section of the catalogue (table {@code sections}). */
public class Section {
    public int id;
    public String label;
    public int type;

    @Override
    public String toString() {
        return label;
    }
}
