package unnamed;

/** A page: the launcher calls doStuff() to build it and onDestroy() when the program closes. */
public interface PanelInitializer {
    void doStuff();

    /**
     * Called when the program closes, to release what doStuff set up.
     */
    void onDestroy();
}
