package unnamed;

/** A client group (table {@code client_groups}). */
public class Group {
    public int id;
    public String name;

    /**
     * Only the name, so Swing renderers and string joins show just it.
     */
    @Override
    public String toString() {
        return name;
    }
}
