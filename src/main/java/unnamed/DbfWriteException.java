package unnamed;

/** A record or a column a {@link DbfTable} cannot take. */
public class DbfWriteException extends RuntimeException {

    public DbfWriteException(Exception cause) {
        // The cause's message becomes its own, and the cause is kept.
        super(cause.getMessage(), cause);
    }
}
