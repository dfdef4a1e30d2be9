package unnamed;

/** A page of a module: its panel class, created by name, and the title of its tab. */
public class PageDescriptor {

    /**
     * Both values are fixed at construction; the descriptor never changes.
     */
    private final String className;
    private final String title;

    public PageDescriptor(String className, String title) {
        this.className = className;
        this.title = title;
    }

    public String getClassName() {
        return className;
    }

    public String getTitle() {
        return title;
    }
}
