package unnamed;

/** Exports to memshare the objects of the events of one channel. */
public class ExportListener implements ObjectListener {

    private final MemshareExporter exporter;
    private final ExportType exportType;

    public ExportListener(MemshareExporter exporter, ExportType exportType) {
        this.exporter = exporter;
        this.exportType = exportType;
    }

    @Override
    public void objectChanged(int eventType, Object object) {
        // eventType is not looked at; everything this listener receives goes to its one channel.
        exporter.export(exportType, object);
    }
}
