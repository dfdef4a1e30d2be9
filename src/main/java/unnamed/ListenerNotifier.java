package unnamed;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps the listeners of each event type and tells them of the events fired. */
public class ListenerNotifier {

    /**
     * The concurrent map and copy-on-write lists let listeners register while another thread
     * notifies.
     */
    private final Map<Integer, List<ObjectListener>> listeners = new ConcurrentHashMap<Integer, List<ObjectListener>>();

    public ListenerNotifier() {
    }

    public void addObjectListener(ObjectListener listener, int eventType) {
        // computeIfAbsent creates each list once; a listener added twice is called twice.
        listeners.computeIfAbsent(eventType, k -> new CopyOnWriteArrayList<ObjectListener>()).add(listener);
    }

    public void notifyObjectListeners(int eventType, Object object) {
        List<ObjectListener> list = listeners.get(eventType);
        if (list != null) {
            // Iterates a snapshot, so a listener added during notification waits for the next
            // event.
            for (ObjectListener listener : list) {
                listener.objectChanged(eventType, object);
            }
        }
    }

    /** Fires the event here and program-wide ({@link ObjectEventRegistry}) once the thread's transaction commits. */
    public void notifyAfterCommit(int eventType, Object object) {
        // Local listeners run first, then the program-wide registry, both only after the commit.
        DbConnection.getInstance().afterCommit(() -> {
            notifyObjectListeners(eventType, object);
            ObjectEventRegistry.getInstance().notifyObjectListeners(eventType, object);
        });
    }
}
