package unnamed;

/** A sales agent (table {@code agents}). */
public class Agent {
    public int id;
    public String name;

    @Override
    public String toString() {
        // The name is what combos and lists show for an agent.
        return name;
    }
}
