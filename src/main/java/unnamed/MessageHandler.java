package unnamed;

/** Takes the text messages a WebSocket receives. */
public interface MessageHandler {
    /**
     * Called once per text message, with its text.
     */
    void handleMessage(String message);
}
