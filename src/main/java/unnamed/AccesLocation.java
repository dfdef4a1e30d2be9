package unnamed;

/** A location (a row of {@code locations}): a room, a terrace, a gate. */
public class AccesLocation {
    public int id;
    public String label;
    public int type;

    public String toString() {
        return label;
    }
}
