package unnamed;

/** The catalogue: sections, categories and products. Fires section events. */
public class SectionRegistry extends ListenerNotifier {

    private static final SectionRegistry INSTANCE = new SectionRegistry();

    public static SectionRegistry getInstance() {
        return INSTANCE;
    }
}
