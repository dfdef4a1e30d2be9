package unnamed;

import ro.ixsanix.restaurant.logic.RestLogic;

/** What the running program shares between its parts. */
public class AppContext {

    private static final AppContext INSTANCE = new AppContext();

    /**
     * Not set in this class. It stays null until another part assigns it.
     */
    public RestLogic restLogic;

    public static AppContext getInstance() {
        return INSTANCE;
    }
}
