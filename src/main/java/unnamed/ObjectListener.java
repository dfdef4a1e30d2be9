package unnamed;

/** Told of an object event ({@link ListenerNotifier}): the event type and the object it is about. */
public interface ObjectListener {
    /**
     * eventType lets one listener that is registered for several events tell them apart.
     */
    void objectChanged(int eventType, Object object);
}
