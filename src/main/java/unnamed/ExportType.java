package unnamed;

/** The memshare export channels: the object events of the program, with the numbers its code fires them under. */
public enum ExportType {
    /**
     * Each number must equal the event number its objects are fired under.
     */
    SECTION(2),
    STOCK_CREATED(100),
    STOCK_CHANGED(101);

    public final int eventType;

    ExportType(int eventType) {
        this.eventType = eventType;
    }

    /** The channel of that name (case ignored), or null. */
    public static ExportType fromName(String name) {
        for (ExportType type : values()) {
            // name must not be null; surrounding spaces are ignored.
            if (type.name().equalsIgnoreCase(name.trim())) {
                return type;
            }
        }
        return null;
    }
}
