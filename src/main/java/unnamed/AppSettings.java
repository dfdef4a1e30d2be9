package unnamed;

/** The program's configuration values, read from the settings ({@link SettingsStore}) when asked for. */
public class AppSettings {

    /** the SAGA partner code of the clients of receipts without CUI (setting contaSagaExportIesiriCodClientGeneric) */
    public String genericClientCode;
    /** the warehouse account suffix of lines with no warehouse (setting defaultMagazieCode) */
    public String defaultMagazieCode;
    /** the own company applies "TVA la incasare" (setting vatOnCollection) */
    public boolean vatOnCollection;

    public static AppSettings getInstance() {
        SettingsStore store = SettingsStore.getInstance();
        AppSettings settings = new AppSettings();
        settings.genericClientCode = store.getString("contaSagaExportIesiriCodClientGeneric");
        settings.defaultMagazieCode = store.getString("defaultMagazieCode");
        settings.vatOnCollection = store.getBoolean("vatOnCollection");
        return settings;
    }
}
