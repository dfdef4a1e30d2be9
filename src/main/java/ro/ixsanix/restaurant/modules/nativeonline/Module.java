/*
 * Wires the NativeOnline service: it reads the port parameters from the arguments, gives the
 * service singleton its RestLogic and database connection, subscribes it to section events and to
 * stock created and changed events, then initialises and starts it. The module also contributes
 * the NativeOnlineMain page, whose window-title prefix is set here from the -name argument.
 */
package ro.ixsanix.restaurant.modules.nativeonline;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.restaurant.modules.nativeonline.gui.NativeOnlineMain;
import ro.ixsanix.stocks.StockLogic;

import unnamed.NativeOnlineService;
import unnamed.SectionListener;
import unnamed.StockCreatedListener;
import unnamed.StockChangedListener;
import unnamed.StartableModule;
import unnamed.PageDescriptor;
import unnamed.ListenerNotifier;
import unnamed.AddressJson;
import unnamed.DbConnection;
import unnamed.SectionRegistry;

public class Module extends ListenerNotifier implements StartableModule {

	@Override
	public final Collection getPages() {
		Vector vector;
		(vector = new Vector()).add(new PageDescriptor(
				"ro.ixsanix.restaurant.modules.nativeonline.gui.NativeOnlineMain",
				"NativeOnline"
		));
		return vector;
	}


	@Override
	public final void start(String[] args, Hashtable moduleServices) {
        // Without the flag the default string is used; the replace below removes every "/dev/", so
        // "/dev/ttyS0=4800=1=casier1=eager" becomes "ttyS0=4800=1=casier1=eager".
        String parameters = AddressJson.getArgument("-nativeonlineParams", args, "/dev/ttyS0=4800=1=casier1=eager");
        parameters = parameters.replace("/dev/", "");
        // The title falls back to the stripped parameter string when -name is not given.
        final String objectTitle = AddressJson.getArgument("-name", args, parameters);
        final NativeOnlineService nativeOnlineService = NativeOnlineService.getInstance();
        nativeOnlineService.restLogic = RestLogic.getInstance();
        nativeOnlineService.dbConnection = DbConnection.getInstance();
        NativeOnlineMain.titlePrefix = objectTitle;
        SectionRegistry.getInstance().addObjectListener(new SectionListener(nativeOnlineService), 2);
        StockLogic.getInstance().addObjectListener(new StockCreatedListener(nativeOnlineService), 100);
        StockLogic.getInstance().addObjectListener(new StockChangedListener(nativeOnlineService), 101);

        // Parameters, collaborators and listeners are all in place before init and start are
        // called.
        nativeOnlineService.parameters = parameters;
        nativeOnlineService.init();
        nativeOnlineService.start();
	}
    
}
