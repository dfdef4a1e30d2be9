package unnamed;

/** The order screen's settings ({@code settings}, the defaults when not set). */
public class OrderConfig {
    /** the order action asks for a user with the right (default false) */
    public boolean requireAuthorization = "true".equals(SettingsStore.getInstance().getString("requireAuthorization"));
    /** quantities may change after the bill (default false) */
    public boolean allowChangesAfterBill = "true".equals(SettingsStore.getInstance().getString("allowChangesAfterBill"));
    /** quantities may be reduced (default true) */
    public boolean orderEditEnabled = !"false".equals(SettingsStore.getInstance().getString("orderEditEnabled"));
}
