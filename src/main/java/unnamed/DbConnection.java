package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

/** The PostgreSQL connection of the calling thread (no auto-commit); the schema is applied when the program connects. */
public class DbConnection {

    private static String url;
    private static String user;
    private static String password;
    private static final ThreadLocal<DbConnection> CURRENT = new ThreadLocal<DbConnection>();

    private final Connection connection;
    private final java.util.List<Runnable> afterCommit = new java.util.ArrayList<Runnable>();

    private DbConnection(Connection connection) {
        this.connection = connection;
    }

    /** Sets the database of the program and applies {@code schema.sql} to it. */
    public static void connect(String host, String port, String name, String dbUser, String dbPassword)
            throws SQLException, IOException {
        String newUrl = "jdbc:postgresql://" + host + ":" + port + "/" + name;
        // The same URL as before means the schema is not applied again.
        boolean applied = newUrl.equals(url);
        url = newUrl;
        user = dbUser;
        password = dbPassword;
        if (applied) {
            return; // once a database: its tables may be in use by now
        }
        try (InputStream in = DbConnection.class.getResourceAsStream("/schema.sql");
                Connection c = DriverManager.getConnection(url, user, password);
                Statement st = c.createStatement()) {
            // The whole file runs as one execute on a connection in its default auto-commit mode,
            // so it takes effect at once.
            st.execute(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    public static DbConnection getInstance() {
        // One connection per thread, opened on first use; connect must have run first so url is
        // set.
        DbConnection db = CURRENT.get();
        if (db == null) {
            try {
                Connection c = DriverManager.getConnection(url, user, password);
                c.setAutoCommit(false);
                db = new DbConnection(c);
            } catch (SQLException e) {
                throw new IllegalStateException(e);
            }
            CURRENT.set(db);
        }
        return db;
    }

    public PreparedStatement prepareStatement(String sql) {
        try {
            return connection.prepareStatement(sql);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs {@code action} once the current transaction is committed; a rollback drops it. */
    public void afterCommit(Runnable action) {
        afterCommit.add(action);
    }

    public void commit() throws SQLException {
        // If the commit throws, the actions stay queued.
        connection.commit();
        // Copied and cleared before running, so an action that registers another does not change
        // the list being run; the new one waits for the next commit.
        Runnable[] actions = afterCommit.toArray(new Runnable[0]);
        afterCommit.clear();
        for (Runnable action : actions) {
            action.run();
        }
    }

    public void rollback() throws SQLException {
        // Cleared first, so the actions are dropped even if the rollback throws.
        afterCommit.clear();
        connection.rollback();
    }

    /** Ends the thread's connection: what is not committed is rolled back. */
    public void release() {
        // Removed before closing, so the next getInstance on this thread opens a new connection
        // even if close fails.
        CURRENT.remove();
        try {
            connection.close();
        } catch (SQLException e) {
            ro.prinezo.utils.noarch.Logger.logException(this, e);
        }
    }
}
