package unnamed;

/** The rights a user may hold ({@code useri_drepturi.drept}). */
public class Permissions {

    /**
     * The single shared instance. The right's text must match the values stored in
     * useri_drepturi.drept.
     */
    private static final Permissions INSTANCE = new Permissions();

    public static Permissions getInstance() {
        return INSTANCE;
    }

    /** The right to issue the bill of a table's order. */
    public final String orderActionRight = "nota_plata";
}
