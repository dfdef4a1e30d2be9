package unnamed;

/** Where a WebSocket connects. */
public interface SocketUrlSource {
    /**
     * The full address the WebSocket connects to.
     */
    String getUrl();
}
