package unnamed;

/** A serving (a row of {@code serviri}: felul 1, felul 2, desert ...). */
public class Serving {
    public final int id;
    public final String label;

    public Serving(int id, String label) {
        this.id = id;
        this.label = label;
    }

    @Override
    public String toString() {
        // Lists and combo boxes show a serving by its label.
        return label;
    }
}
