package unnamed;

/** The test database: system properties db.host, db.port, db.name (defaults: the local one of .ci/setup). */
public class TestDb {

    /** The launcher XML's {@code <database>} element for the test database. */
    public static String element() {
        // Same defaults as connect, written as single-quoted attributes.
        return "<database host='" + System.getProperty("db.host", "127.0.0.1") + "' port='"
                + System.getProperty("db.port", "5432") + "' name='" + System.getProperty("db.name", "restaurant")
                + "' user='restaurant' password='restaurant'/>";
    }

    /** Connects the program to the test database, as the launcher does. */
    public static void connect() throws Exception {
        DbConnection.connect(System.getProperty("db.host", "127.0.0.1"), System.getProperty("db.port", "5432"),
                System.getProperty("db.name", "restaurant"), "restaurant", "restaurant");
    }
}
