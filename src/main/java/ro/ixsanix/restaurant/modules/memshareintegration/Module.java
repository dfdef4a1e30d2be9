/*
 * Reads connection settings and two level titles from the command-line arguments, connects to the
 * memshare service, and then subscribes one export listener per requested channel to the object
 * event registry. The start sequence stops early, with no listeners added, when either title is
 * missing or when the connection check after init fails. Every listener added here shares the
 * single MemshareExporter held in its static instance field.
 */
package ro.ixsanix.restaurant.modules.memshareintegration;

import java.util.Collection;
import java.util.Hashtable;

import ro.prinezo.utils.noarch.Logger;

import unnamed.ExportListener;
import unnamed.ExportType;
import unnamed.MemshareConnection;
import unnamed.MemshareExporter;
import unnamed.StartableModule;
import unnamed.ObjectEventRegistry;
import unnamed.AddressJson;
import unnamed.MainWindow;
import unnamed.Dialogs;

public class Module implements StartableModule {

	@Override
	public final Collection getPages() {
		return null;
	}

	@Override
	public final void start(String[] args, Hashtable hashtable) {

        final String URL = AddressJson.getArgument("-ipserver", args);
        final String USERNAME = AddressJson.getArgument("-username", args);
        final String password = AddressJson.getArgument("-password", args);
        final String OWNER = AddressJson.getArgument("-owner", args);
        final String L1_TITLE = AddressJson.getArgument("-levelOneTitle", args);
        final String L2_TITLE = AddressJson.getArgument("-levelTwoTitle", args);
        // The channels argument defaults to an empty string, so a missing flag still reaches the
        // split below without a null; splitting "" yields one empty name, which is handed to
        // fromName like any other.
        final String EXPORT_CHANNELS = AddressJson.getArgument("-exportchannels", args, "");
        MemshareConnection.connect(URL, USERNAME, password, OWNER);
        if(L1_TITLE==null || L2_TITLE==null){
            Dialogs.showError(MainWindow.frame, "Setati level one si two - Modul MemshareIntegration", "Modulul nu poate fi pornit");
            Logger.logDebug(this, "Modul MemshareIntegration levelOneTitle / levelTwoTitle nesetat - nu se face export");
            return;
        }
        MemshareConnection.setLevelOneTitle(L1_TITLE);
        MemshareConnection.setLevelTwoTitle(L2_TITLE);
        // The titles are stored before init is called, and the connection is judged only after
        // init, not right after connect.
        MemshareConnection.init();

        if (!MemshareConnection.isConnected()) {
            final String message = "Not connected to memshare !";
            System.out.println(message);
            Logger.logDebug(this, message);
            return;
        }

        // Channel names are separated by hyphens, e.g. "a-b" gives the two names "a" and "b", each
        // looked up with fromName.
        final String[] channels = EXPORT_CHANNELS.split("-");

        // The exporter is created lazily and then reused, so a second start call attaches new
        // listeners to the same exporter instead of a new one.
        if (MemshareExporter.instance == null) {
            MemshareExporter.instance = new MemshareExporter();
        }
        final MemshareExporter memshareExporter = MemshareExporter.instance;

        for (String channelName : channels) {
            final ExportType exportType;
            if ((exportType = ExportType.fromName(channelName)) != null) {
                if (exportType != null) {
                    ObjectEventRegistry.getInstance().addObjectListener(new ExportListener(memshareExporter, exportType), exportType.eventType);
                }
            } else {
                // An unknown name is only logged, and the loop goes on with the remaining
                // channels.
                Logger.logDebug(memshareExporter, "ExportType '" + channelName + "' not defined\n");
            }
        }
        
		return;
	}
}
