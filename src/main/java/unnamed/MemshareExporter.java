package unnamed;

import ro.prinezo.utils.noarch.Logger;

/** Sends objects to memshare as JSON (the program's Gson), on the connection of {@link MemshareConnection}. */
public class MemshareExporter {

    public static MemshareExporter instance;

    public void export(ExportType exportType, Object object) {
        String json = AddressJson.gson.toJson(object);
        // The enum name is the channel. A failed send is only logged, with the JSON; the caller is
        // not told.
        if (!MemshareConnection.send(exportType.name(), exportType.eventType, json)) {
            Logger.logWarning(this, "Export memshare nereusit: " + exportType + " " + json);
        }
    }
}
