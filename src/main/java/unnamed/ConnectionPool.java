package unnamed;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * The thread's database connection ({@link DbConnection}, one per thread) with the DAOs built on it: a DAO is built
 * once per connection through its {@code (DbConnection)} constructor and looked up again by its class.
 */
public class ConnectionPool {

    private static final ConnectionPool INSTANCE = new ConnectionPool();

    /**
     * Keyed by connection, then by DAO class name; guarded by this object's lock.
     */
    private final Map<DbConnection, Map<String, Object>> daos = new HashMap<DbConnection, Map<String, Object>>();

    public static ConnectionPool getInstance() {
        return INSTANCE;
    }

    /** The calling thread's connection. */
    public DbConnection checkOut() {
        return DbConnection.getInstance();
    }

    /** The DAO of {@code daoClass} built on {@code connection}, or null when none is stored yet. */
    public synchronized Object lookup(Class daoClass, DbConnection connection) {
        Map<String, Object> built = daos.get(connection);
        // Looked up by class name, the key that store() uses.
        return built == null ? null : built.get(daoClass.getName());
    }

    /** Builds the DAO {@code daoClassName} on {@code connection} and keeps it. */
    public synchronized void store(String daoClassName, DbConnection connection) {
        try {
            // The DAO class needs a public (DbConnection) constructor, else IllegalStateException.
            Object dao = Class.forName(daoClassName).getConstructor(DbConnection.class).newInstance(connection);
            // Storing the same class again replaces the earlier DAO.
            daos.computeIfAbsent(connection, c -> new HashMap<String, Object>()).put(daoClassName, dao);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void commit() throws SQLException {
        DbConnection.getInstance().commit();
    }

    public void rollback() throws SQLException {
        DbConnection.getInstance().rollback();
    }

    /** Ends the thread's connection and forgets its DAOs. */
    public synchronized void release() {
        DbConnection connection = DbConnection.getInstance();
        // The DAOs are dropped before the connection closes, so none stays tied to a closed
        // connection.
        daos.remove(connection);
        connection.release();
    }
}
