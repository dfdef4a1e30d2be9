/*
 * Registers the web application folder ./webapps/meniupda/ under the /meniupda context on the
 * Jetty server passed in the module services table.
 */
package ro.ixsanix.restaurant.modules.meniupda;

import java.io.IOException;
import java.util.Collection;
import java.util.Hashtable;

import org.mortbay.jetty.Server;

import ro.prinezo.utils.noarch.Logger;

import unnamed.StartableModule;

public class Module implements StartableModule {

	@Override
	public final Collection getPages() {
		return null;
	}

	@Override
	public final void start(String[] args, Hashtable hashtable) {
        try {
            // If the "Runtime_Jetty_Key" entry is absent, the call below fails on null and the
            // final catch only logs it.
            Server server = (Server) hashtable.get("Runtime_Jetty_Key");
            server.addWebApplication("/meniupda","./webapps/meniupda/");
        } catch (IllegalArgumentException e) {
            Logger.logException(this, e);
        } catch (IOException e) {
            Logger.logException(this, e);
        } catch (Exception e) {
            Logger.logException(this, e);
        }
	}
}
