package unnamed;

/** The program-wide object events (the same event numbers the logic classes fire). */
public class ObjectEventRegistry extends ListenerNotifier {

    /**
     * Created together with the class, so getInstance needs no lock.
     */
    private static final ObjectEventRegistry INSTANCE = new ObjectEventRegistry();

    public static ObjectEventRegistry getInstance() {
        return INSTANCE;
    }
}
