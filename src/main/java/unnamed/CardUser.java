package unnamed;

/** A staff member with a badge (a row of {@code useri}). */
public class CardUser {
    public int id;
    public String name;

    /**
     * The name is what lists show for the user.
     */
    public String toString() {
        return name;
    }
}
