package unnamed;

/** A user ({@code useri}) who has authorized an action. */
public class AuthorizedUser {
    public final int id;
    public final String name;

    public AuthorizedUser(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
