package unnamed;

/** A DAO whose prepared statements are built once on its connection. */
public interface DaoInterface {
    void buildPreparedStatements();
}
