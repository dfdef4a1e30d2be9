package unnamed;

/** The program's configuration values, read from the settings ({@link SettingsStore}) when asked for. */
public class AppSettings {

    /** the SAGA partner code of the clients of receipts without CUI (setting contaSagaExportIesiriCodClientGeneric) */
    public String genericClientCode;
    /** the warehouse account suffix of lines with no warehouse (setting defaultMagazieCode) */
    public String defaultMagazieCode;
    /** the own company applies "TVA la incasare" (setting vatOnCollection) */
    public boolean vatOnCollection;
    /** the line end of the UiPath CSV files (setting lineSeparator, CRLF by default) */
    public String lineSeparator;
    /** the program's data folder, under the working directory (setting dataDir, "data") */
    public String dataDir;
    /** Aleph formats of the partner names in the UiPath files: args id, lastname, firstname / id, companyname */
    public String persFizicaIdFormat;
    public String persJuridicaIdFormat;
    public String persJuridicaFaraCuiIdFormat;
    /** UiPath purchase / sales entries as totals per account, VAT and article type instead of one row a line */
    public boolean exportIntrariTotals;
    public boolean exportIesiriTotals;
    /** "group key format=line key format" of the cash receipts (Aleph args tipplata, locatie, nrdoc, data) */
    public String monetarKeyFormats;
    /** the client name of the day's receipts without CUI (Aleph args location, table) */
    public String bonFiscalClientFormat;

    /**
     * Builds a new object and rereads every setting on each call, so a changed setting is seen on
     * the next call.
     */
    public static AppSettings getInstance() {
        SettingsStore store = SettingsStore.getInstance();
        AppSettings settings = new AppSettings();
        settings.genericClientCode = store.getString("contaSagaExportIesiriCodClientGeneric");
        settings.defaultMagazieCode = store.getString("defaultMagazieCode");
        // No default here. What a missing key gives depends on SettingsStore.
        settings.vatOnCollection = store.getBoolean("vatOnCollection");
        settings.lineSeparator = orDefault(store.getString("lineSeparator"), "\r\n");
        settings.dataDir = orDefault(store.getString("dataDir"), "data");
        settings.persFizicaIdFormat = orDefault(store.getString("persFizicaIdFormat"), "#{lastname} #{firstname}");
        settings.persJuridicaIdFormat = orDefault(store.getString("persJuridicaIdFormat"), "#{companyname}");
        settings.persJuridicaFaraCuiIdFormat = orDefault(store.getString("persJuridicaFaraCuiIdFormat"), "#{companyname}");
        settings.exportIntrariTotals = store.getBoolean("exportIntrariTotals");
        settings.exportIesiriTotals = store.getBoolean("exportIesiriTotals");
        // By default receipts are grouped by payment type, and each line is keyed by payment type,
        // location and date.
        settings.monetarKeyFormats = orDefault(store.getString("monetarKeyFormats"), "#{tipplata}=#{tipplata} #{locatie} #{data}");
        settings.bonFiscalClientFormat = orDefault(store.getString("bonFiscalClientFormat"), "#{location}");
        return settings;
    }

    /**
     * Only null takes the default. Any other stored value, even an empty one, is returned as it
     * is.
     */
    private static String orDefault(String value, String defaultValue) {
        return value == null ? defaultValue : value;
    }
}
