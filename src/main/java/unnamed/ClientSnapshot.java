package unnamed;

/** A client as it was exported (JSON), table {@code client_snapshots}. */
public class ClientSnapshot {
    public int idClient;
    /**
     * The client as exported, held as JSON text.
     */
    public String json;
}
