package unnamed;

import java.util.Collection;
import java.util.Hashtable;

/** A module that the launcher starts: its pages are shown as tabs of the main window. */
public interface StartableModule {

    /** The module's pages ({@link PageDescriptor}), or null. */
    Collection getPages();

    /** {@code args}: the module's {@code -name value} pairs, then the global ones. */
    void start(String[] args, Hashtable context);
}
